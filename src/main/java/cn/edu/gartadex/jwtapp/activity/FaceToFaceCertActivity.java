/*
 * Shows the signed-in user's avatar, name, phone and static QR code, and scans codes shown by
 * others to send them to login, mutual-verification, device, statistics, department, payment or
 * admin-authorization flows. onResume checks for real-name level 1 first. When the user has it,
 * initView, initListener, initUserInfo and initQRCode run in that order, because the last three
 * read the views that initView binds. A scan starts in scanQrCode and comes back through
 * onActivityResult. resolveQrcodeContent then sorts the text by URL prefix, JSON keys, URI host or
 * AES decryption and passes it to a per-type handler, which either posts to a server and toasts
 * the result or opens FaceHintActivity for face verification. All user data is read from the User
 * singleton, and successful actions are reported through addOperate.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AesUtil;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HMACSHA256;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.MQTTResolveUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:面对面认证
 */
public class FaceToFaceCertActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FaceToFaceCertActivity";
    /**
     * These view references are bound only in initView, which onResume calls once the real-name
     * check passes. Until then they are null, so listeners and QR rendering must run after
     * initView.
     */
    private RelativeLayout rlBack;
    private CircleImageView civUserAvatar;
    private TextView tvUserTelephone;
    private TextView tvUserName;
    private ImageView ivFaceQrcodeScan;
    private ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here. The layout is inflated only from onResume, after the
        // real-name check passes.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from IdCardAuthenticationActivity checks the
        // level again. Once the level is 1 or more, the layout is inflated, listeners are bound
        // and the user info and QR code are redrawn each time the activity returns to the
        // foreground.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        } else {
            initView();
            initListener();
            initUserInfo();
            initQRCode();
        }
    }

    private void initView() {
        // setContentView must come before the findViewById calls. A later resume inflates a new
        // view tree, which is why every field is looked up again below.
        setContentView(R.layout.activity_face_to_face_cert);
        rlBack = findViewById(R.id.rl_back);
        civUserAvatar = findViewById(R.id.civ_user_avatar);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserTelephone = findViewById(R.id.tv_user_telephone);
        ivFaceQrcodeScan = findViewById(R.id.iv_face_qrcode_scan);
        ivQrcode = findViewById(R.id.iv_qrcode);
    }

    private void initListener() {
        // Both clickable views report to this activity's onClick, which tells them apart by view
        // id.
        rlBack.setOnClickListener(this);
        ivFaceQrcodeScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity, the scan icon opens the scanner, and any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_face_qrcode_scan:
                //扫描二维码
                scanQrCode();
                break;
            default:
                break;
        }
    }

    private void initUserInfo() {
        // The avatar is loaded through Glide only when a head-picture URL is present; otherwise
        // the CircleImageView keeps what the layout gives it. Name and telephone are set as they
        // are, so a null value shows as empty text.
        User user = User.getInstance();
        if (!TextUtils.isEmpty(user.getHeadPic())) {
            Glide.with(this).load(user.getHeadPic()).into(civUserAvatar);
        }
        tvUserName.setText(user.getName());
        tvUserTelephone.setText(user.getTelephone());
    }

    /**
     * 使用zxing 自定义二维码扫描界面
     */
    private static final int REQUEST_SCANCODE = 49374; //扫描码

    private void scanQrCode() {
        // Opens the custom QrcodeScanActivity through the ZXing integrator with a blank prompt,
        // orientation left free and a 15000 ms (15 s) timeout. The result comes back to
        // onActivityResult under REQUEST_SCANCODE.
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setRequestCode(REQUEST_SCANCODE)
                .setCaptureActivity(QrcodeScanActivity.class)
                .setPrompt("")
                .setTimeout(15000)
                .initiateScan(); // 初始化扫描
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This method processes results only for the scan request code.
        if (requestCode == REQUEST_SCANCODE) {
            // The integrator pulls the scanned text out of the result intent. If parsing gives
            // null, the result is passed to the superclass.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                //结果
                String content = scanResult.getContents();
                // Null contents means the scan gave no text, for example when the user backed out,
                // so only a cancel toast is shown.
                if (content == null) {
                    ToastUtil.showToast("取消扫描", 1);
                } else {
                    // Non-null text of any format goes to the classifier below, which decides what
                    // kind of code it is.
                    resolveQrcodeContent(content);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initQRCode() {
        // The static code is drawn as a QR bitmap whose width and height are taken straight from
        // the ImageView's layout params as pixel sizes. Any exception while encoding is caught,
        // and the user sees a failure toast instead of an image.
        String data = User.getInstance().getStaticCode();
        try {
            //参1：二维码数据，参2：二维码图片格式，参3：二维码宽度(像素)，参4：二维码高度
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap scaleWriteBitmap = barcodeEncoder.encodeBitmap(data, BarcodeFormat.QR_CODE,
                    ivQrcode.getLayoutParams().width, ivQrcode.getLayoutParams().height);
            ivQrcode.setImageBitmap(scaleWriteBitmap);
        } catch (Exception e) {
            ToastUtil.showToast("二维码生成失败", 1);
        }
    }

    /**
     * Scanned text is sorted in a fixed order: first the scan-login URL prefix, then JSON, then an
     * https URI on the admin host, and finally AES decryption for payment codes. Each branch
     * checks real-name level 1 again before doing anything.
     */
    private void resolveQrcodeContent(String content) {
        System.out.println("二维码内容：" + content);
        System.out.println(content.indexOf("https://open.sample-eid.example/code/scanCode/login") + "====" + "二维码内容：" + content);
        // This prefix branch always ends with a return, so scan-login URLs never reach JSON
        // parsing.
        if (content.startsWith("https://open.sample-eid.example/code/scanCode/login")) {
            Uri imageUri = Uri.parse(content);
            // uuid and face are read from the query string, and either is null when its parameter
            // is missing.
            String uuid = imageUri.getQueryParameter("uuid");
            String face = imageUri.getQueryParameter("face");
            // If the level is below 1, the user gets the certification prompt and the code is
            // dropped; after certifying, they must scan again.
            if (User.getInstance().getRealNameLevel() < 1) {
                goRealNameLevel1(this);
                return;
            } else {
                // Without the MODUL_SMDL module, the project website opens in a browser and a
                // toast asks for an update. The same fallback follows every versionCheck below.
                if (AppInfoUtil.versionCheck(this, "MODUL_SMDL")) {
                    // A missing face parameter is treated like face=1. So only an explicit value
                    // other than 1, such as 0, skips face verification and authorizes directly.
                    if (face == null || face.equals("1")) {
                        //face = 1 或缺省 二维码需要人脸验证
                        Intent intent = new Intent(this, FaceHintActivity.class);
                        // FaceHintActivity receives the from tag codeLogin with the uuid, and face
                        // verification continues there.
                        intent.putExtra("from", "codeLogin");
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    } else {
                        // face = 0 二维码不需要人脸验证
                        Map<String, Object> params = new HashMap<>();
                        // Direct authorization posts the QR's uuid and the user's token to the
                        // scan-login endpoint, without the scanned query string.
                        params.put("uuid", uuid);
                        params.put("token", User.getInstance().getToken());
                        HTTPUtil.post("https://open.sample-eid.example/code/scanCode/login",
                                params, new HTTPUtil.CallBack() {
                                    @Override
                                    public void onSuccess(Response<String> data) {
                                        String json = data.body();
                                        JSONObject jsonObject = null;
                                        try {
                                            // A response body that is not JSON counts as a failed
                                            // authorization and asks for a rescan.
                                            jsonObject = new JSONObject(json);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast("授权失败，请重新扫码！", 1);
                                            return;
                                        }
                                        // Success requires code 1. A missing code reads as 0
                                        // through optInt and counts as failure, and the server's
                                        // message is toasted instead.
                                        if (jsonObject.optInt("code") == 1) {
                                            ToastUtil.showToast("授权成功!", 0);
                                        } else {
                                            ToastUtil.showToast(jsonObject.optString("message"), 1);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> data) {
                                        // Any transport error is reported as a server timeout,
                                        // whatever its actual cause.
                                        ToastUtil.showToast("服务器超时！", 1);
                                    }
                                });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.sample-eid.example/");
                    intent.setData(content_url);
                    startActivity(intent);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                }
            }
            System.out.println(face + "====" + "二维码内容：" + uuid);
            return;
        }
        try {
            // Text that is not a JSON object throws here and lands in the catch below. That is how
            // URL and encrypted codes reach the admin and AES branches.
            JSONObject jsonObject = new JSONObject(content);
            boolean isV1 = jsonObject.has("qrType");
            boolean isV2 = jsonObject.has("type");
            // type is checked before qrType, so an object with both keys, e.g.
            // {"type":"A1","qrType":0}, is handled as V2.
            if (isV2) {
                //V2二维码
                if (User.getInstance().getRealNameLevel() < 1) {
                    goRealNameLevel1(this);
                } else {
                    handleV2QrType(content);
                }
            } else if (isV1) {
                //V1二维码
                if (User.getInstance().getRealNameLevel() < 1) {
                    goRealNameLevel1(this);
                } else {
                    handleV1QrType(content);
                }
            } else {
                // A valid JSON object with neither key is rejected as an invalid code.
                ToastUtil.showToast("二维码格式无效！", 1);
            }

        } catch (JSONException e) {
            // An admin code is recognised only by the https scheme and the exact admin host. Its
            // path and query are not checked here.
            Uri adminUri = Uri.parse(content);
            if ("https".equals(adminUri.getScheme())
                    && "policehc.sample-eid.example".equals(adminUri.getHost())) {
                //管理员审核
                if (User.getInstance().getRealNameLevel() < 1) {
                    goRealNameLevel1(this);
                } else {
                    adminVerify(content);
                }
            } else {
                //解密二维码
                String result = AesUtil.getInstance().decrypt(content);
                if (result != null) {
                    // The decrypted plaintext, not the scanned text, goes to the payment handler.
                    idCardPayment(result);
                } else {
                    ToastUtil.showToast("二维码格式无效！", 1);
                }
            }
        }
    }

    /**
     * Shows a prompt that cannot be cancelled, so the user must either dismiss it or open
     * IdCardAuthenticationActivity. The dialog closes on either button, and when the user comes
     * back onResume checks the level again. The passed activity hosts the dialog and is the
     * intent's source, but startActivity runs on this activity.
     */
    public void goRealNameLevel1(Activity mContext) {
        new AlertDialog.Builder(mContext)
                .setMessage("此功能需要进行1级实名认证才能使用！")
                .setNegativeButton("暂不认证", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即认证", (dialog, which) -> {
                    startActivity(new Intent(mContext, IdCardAuthenticationActivity.class));
                })
                .setCancelable(false)
                .show();
    }

    /**
     * V1 codes are dispatched on the integer qrType: 0 for scan login, 1 for mutual
     * authentication, 2 for device login and 3 for statistics binding; any other value does
     * nothing. Every type needs codeId, so a code without it throws before the switch. The
     * exception is only printed, and the user gets no feedback.
     */
    private void handleV1QrType(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int type = jsonObject.getInt("qrType");
            String codeId = jsonObject.getString("codeId");
            // The comparison is on the parsed int, so values outside 0 to 3 reach the empty
            // default case without any toast.
            switch (type) {
                case 0:
                    //0登录业务
                    if (AppInfoUtil.versionCheck(this, "MODUL_SMDL")) {
                        //扫码登陆
                        scanLogin(codeId);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case 1:
                    //1互相授权
                    if (AppInfoUtil.versionCheck(this, "MODUL_MDMRZ")) {
                        //互相认证
                        eachOtherAuthentication(codeId);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case 2:
                    //2网吧上网
                    if (AppInfoUtil.versionCheck(this, "MODUL_SFSBSB")) {
                        // auth is read only for type 2. A value of 0 authorizes directly; any
                        // other value goes through FaceHintActivity with the codeId under the tag
                        // v1ScanDevice. A missing auth field throws and is only printed.
                        if (jsonObject.getInt("auth") == 0) {
                            //无需人脸识别
                            scanDevice(codeId);
                        } else {
                            //需要人脸识别
                            Intent intent = new Intent(this, FaceHintActivity.class);
                            intent.putExtra("from", "v1ScanDevice");
                            intent.putExtra("codeId", codeId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case 3:
                    //3人数统计
                    policeStatistics(codeId);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the codeId as data, with the user's token, to the memcache endpoint while a progress
     * dialog is shown; both callbacks hide the dialog. On code 1 the login is recorded through
     * addOperate with the codeId as its uuid. Any other code shows a retry toast, and a body that
     * is not JSON or has no code is only printed.
     */
    private void scanLogin(String codeId) {
        //显示加载框
        showProgressDialog("正在授权登录");
        //扫码登陆
        Parameter parameter = new Parameter();
        // Only versionCode, token and data are set here. deviceToken, current, size, kernel,
        // longitude and latitude are sent with whatever values Parameter holds by default.
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(codeId);
        Map<String, Object> params = new HashMap<>();
        // token is left out of the map when it is null. Every other key is always put, even with a
        // null value.
        if (parameter.getToken() != null) {
            params.put("token", parameter.getToken());
        }
        params.put("deviceToken", parameter.getDeviceToken());
        params.put("current", parameter.getCurrent());
        params.put("size", parameter.getSize());
        params.put("kernel", parameter.getKernel());
        params.put("versionCode", parameter.getVersionCode());
        params.put("longitude", parameter.getLongitude());
        params.put("latitude", parameter.getLatitude());
        params.put("data", parameter.getData());
        HTTPUtil.post("https://app.sample-eid.example:8443/api/memcache/setMemcachedInfo",
                params, new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        try {
                            String json = data.body();
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 1) {
                                // The record is written only after the server confirms, so a
                                // failed login leaves no operation entry.
                                addOperate("示例单位甲", "V1第三方扫码登录", codeId);
                                ToastUtil.showToast("授权成功！", 0);
                            } else {
                                ToastUtil.showToast("授权失败，请重新扫码！", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", 1);
                    }
                });
    }

    /**
     * Asks for the other party's name, telephone and idNum by listing those fields under area. The
     * map is wrapped in a Parameter and flattened with ParameterUtil.toMap, unlike the hand-built
     * maps in scanLogin and scanDevice.
     */
    private void eachOtherAuthentication(String codeId) {
        //显示加载框
        showProgressDialog("正在等待对方授权");
        //互相认证
        Map<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("auth", 1);
        uploadMap.put("check", 0);
        uploadMap.put("codeId", codeId);
        uploadMap.put("type", 1);
        // The area list names the fields requested. They match the three keys read back from data
        // in the response below.
        List<String> list = new ArrayList();
        list.add("name");
        list.add("telephone");
        list.add("idNum");
        uploadMap.put("area", list);
        Parameter<Map> parameter = new Parameter();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(uploadMap);
        HTTPUtil.post("https://app.sample-eid.example:8443/api/info/userInfo",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        try {
                            String json = data.body();
                            JSONObject jsonObject = new JSONObject(json);
                            // On code 1 the three fields from data are shown in a dialog. If any
                            // of them is missing, JSONException is thrown and only printed, so no
                            // dialog appears.
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String name = dataObject.getString("name");
                                String telephone = dataObject.getString("telephone");
                                String idNum = dataObject.getString("idNum");
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FaceToFaceCertActivity.this);
                                builder.setTitle("用户信息")
                                        .setMessage("姓名：" + name + "\n手机号：" + telephone + "\n身份证号：" + idNum)
                                        .setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            } else {
                                ToastUtil.showToast("请求授权失败，请重新扫描！", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", 1);
                    }
                });
    }

    /**
     * Builds the same request as scanLogin but sends it to the scanDevice endpoint. On code 1 the
     * device login is recorded with the codeId as uuid.
     */
    private void scanDevice(String codeId) {
        //显示加载框
        showProgressDialog("正在授权登录");
        Parameter parameter = new Parameter();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(codeId);
        Map<String, Object> params = new HashMap<>();
        // As in scanLogin, a null token is left out, while the other keys are always sent.
        if (parameter.getToken() != null) {
            params.put("token", parameter.getToken());
        }
        params.put("deviceToken", parameter.getDeviceToken());
        params.put("current", parameter.getCurrent());
        params.put("size", parameter.getSize());
        params.put("kernel", parameter.getKernel());
        params.put("versionCode", parameter.getVersionCode());
        params.put("longitude", parameter.getLongitude());
        params.put("latitude", parameter.getLatitude());
        params.put("data", parameter.getData());
        HTTPUtil.post("https://app.sample-eid.example:8443/api/info/scanDevice",
                params, new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        try {
                            String json = data.body();
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 1) {
                                addOperate("示例单位乙", "网吧实名上网", codeId);
                                ToastUtil.showToast("授权成功！", 0);
                            } else {
                                ToastUtil.showToast("授权失败，请重新扫码！", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", 1);
                    }
                });
    }

    /**
     * Binds the scanned codeId to the user's idNum through a Parameter flattened by
     * ParameterUtil.toMap. A code-1 response must contain data.dataCode; if it is missing, the
     * exception is only printed.
     */
    private void policeStatistics(String codeId) {
        //显示加载框
        showProgressDialog("二维码识别中");
        Map<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("codeId", codeId);
        uploadMap.put("idNum", User.getInstance().getIdNum());
        Parameter<Map> parameter = new Parameter();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(uploadMap);
        HTTPUtil.post("https://app.sample-eid.example:8443/api/bind/bindInfo",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        try {
                            String json = data.body();
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String dataCode = dataObject.getString("dataCode");
                                // 000 means the code was bound and is recorded with the user's eid
                                // as uuid. 001 means it was already bound. Any other value is
                                // treated as an invalid code.
                                switch (dataCode) {
                                    case "000":
                                        //扫码成功
                                        addOperate("示例单位丙", "警员推广", User.getInstance().getEid());
                                        ToastUtil.showToast("扫码成功！", 0);
                                        break;
                                    case "001":
                                        //已关联
                                        ToastUtil.showToast("扫码失败，请勿重复关联！", 1);
                                        break;
                                    default:
                                        ToastUtil.showToast("扫码失败，二维码无效！", 1);
                                }
                            } else {
                                ToastUtil.showToast("扫码失败，请重新扫码！", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> data) {
                        //隐藏加载框
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", 1);
                    }
                });
    }

    /**
     * V2 codes are dispatched on the string type. A1, A2 and A3 need MODUL_SMDL and A4 needs
     * MODUL_MDMRZ. Any other type does nothing visible. Each handler gets the raw JSON text and
     * parses it again.
     */
    private void handleV2QrType(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String type = jsonObject.getString("type");
            switch (type) {
                case "A1":
                    //部门账号获取
                    if (AppInfoUtil.versionCheck(this, "MODUL_SMDL")) {
                        handleV2DepGetQrType(result);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case "A2":
                    //部门账号推送
                    if (AppInfoUtil.versionCheck(this, "MODUL_SMDL")) {
                        handleV2DepPushQrType(result);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case "A3":
                    //部门账号展示
                    if (AppInfoUtil.versionCheck(this, "MODUL_SMDL")) {
                        handleV2DepShowQrType(result);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                case "A4":
                    //身份认证
                    if (AppInfoUtil.versionCheck(this, "MODUL_MDMRZ")) {
                        handleV2PersonQrType(result);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.sample-eid.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With face "0", a signed type-61 message is sent to the publish endpoint. With face "1", the
     * flow goes to FaceHintActivity with the dept and the raw contents. Any other face value is
     * ignored, and a missing face or dept key throws and is only printed.
     */
    private void handleV2DepGetQrType(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String face = jsonObject.getString("face");
            switch (face) {
                case "0":
                    //无需人脸识别
                    String from = User.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    List<String> withList = new ArrayList<>();
                    withList.add(result);
                    // ts is the current epoch time in milliseconds as a decimal string. The same
                    // string is both signed and sent.
                    String ts = "" + new Date().getTime();
                    // The signed text joins from, to, the type 61, the raw QR JSON and ts in that
                    // order, with no separators. The key is the SHA-256 string of the user's mid
                    // with its first 32 characters removed, so a 64-character hex digest leaves
                    // its last 32. Changing any part or its order changes the signature.
                    String sign = HMACSHA256.sha256_HMAC(from + to + "61" + result + ts,
                            MQTTResolveUtil.getSHA256(User.getInstance().getMid()).substring(32));
                    // The hex HMAC is converted back to raw bytes and Base64-encoded. A
                    // 64-character hex HMAC gives 32 bytes and 44 Base64 characters, plus the line
                    // terminator that Base64.DEFAULT adds. Input that is not hex throws
                    // DecoderException, which is caught at the end of the method before any dialog
                    // appears.
                    sign = Base64.encodeToString(Hex.decodeHex(sign.toCharArray()), Base64.DEFAULT);
                    // The progress dialog is shown only after the signature is built, so a signing
                    // failure never leaves a dialog open.
                    showProgressDialog("信息发送中");
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", from);
                    params.put("to", to);
                    params.put("type", "61");
                    // with is a one-element list that holds the QR JSON as it was scanned.
                    params.put("with", withList);
                    params.put("ts", ts);
                    params.put("sign", sign);
                    HTTPUtil.post("https://pub.sample-eid.example:8883",
                            params, new HTTPUtil.CallBack() {
                                @Override
                                public void onSuccess(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    try {
                                        String json = data.body();
                                        JSONObject responseObject = new JSONObject(json);
                                        String code = responseObject.getString("code");
                                        // Response codes are strings: 000 means accepted, and 001
                                        // to 004 name the part the server rejected. Any other code
                                        // only hides the dialog.
                                        switch (code) {
                                            case "000":
                                                //服务器接收成功
                                                String[] names = jsonObject.getString("dept").split("/");
                                                if (names.length >= 3) {
                                                    addOperate(names[0], names[1], names[2]);
                                                }
                                                ToastUtil.showToast("授权成功！", 0);
                                                break;
                                            case "001":
                                                //数据出错
                                                ToastUtil.showToast("数据出错！", 1);
                                                break;
                                            case "002":
                                                //数字签名出错
                                                ToastUtil.showToast("数字签名出错！", 1);
                                                break;
                                            case "003":
                                                //用户信息出错
                                                ToastUtil.showToast("用户信息出错！", 1);
                                                break;
                                            case "004":
                                                //单位信息出错
                                                ToastUtil.showToast("单位信息出错！", 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    ToastUtil.showToast("服务器超时！", 1);
                                }
                            });
                    break;
                case "1":
                    //人脸识别
                    Intent intent = new Intent(this, FaceHintActivity.class);
                    intent.putExtra("from", "deptA1");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", result);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the A1 handler, but signs and sends message type 62 and uses the
     * tag deptA2 for face verification.
     */
    private void handleV2DepPushQrType(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String face = jsonObject.getString("face");
            switch (face) {
                case "0":
                    //无需人脸识别
                    String from = User.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    List<String> withList = new ArrayList<>();
                    withList.add(result);
                    String ts = "" + new Date().getTime();
                    // The type inside the signed text is 62 here, and it must stay equal to the
                    // type field put below.
                    String sign = HMACSHA256.sha256_HMAC(from + to + "62" + result + ts,
                            MQTTResolveUtil.getSHA256(User.getInstance().getMid()).substring(32));
                    sign = Base64.encodeToString(Hex.decodeHex(sign.toCharArray()), Base64.DEFAULT);
                    showProgressDialog("信息发送中");
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", from);
                    params.put("to", to);
                    params.put("type", "62");
                    params.put("with", withList);
                    params.put("ts", ts);
                    params.put("sign", sign);
                    HTTPUtil.post("https://pub.sample-eid.example:8883",
                            params, new HTTPUtil.CallBack() {
                                @Override
                                public void onSuccess(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    try {
                                        String json = data.body();
                                        JSONObject responseObject = new JSONObject(json);
                                        String code = responseObject.getString("code");
                                        switch (code) {
                                            case "000":
                                                //服务器接收成功
                                                String[] names = jsonObject.getString("dept").split("/");
                                                if (names.length >= 3) {
                                                    addOperate(names[0], names[1], names[2]);
                                                }
                                                ToastUtil.showToast("授权成功！", 0);
                                                break;
                                            case "001":
                                                //数据出错
                                                ToastUtil.showToast("数据出错！", 1);
                                                break;
                                            case "002":
                                                //数字签名出错
                                                ToastUtil.showToast("数字签名出错！", 1);
                                                break;
                                            case "003":
                                                //用户信息出错
                                                ToastUtil.showToast("用户信息出错！", 1);
                                                break;
                                            case "004":
                                                //单位信息出错
                                                ToastUtil.showToast("单位信息出错！", 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    ToastUtil.showToast("服务器超时！", 1);
                                }
                            });
                    break;
                case "1":
                    //人脸识别
                    Intent intent = new Intent(this, FaceHintActivity.class);
                    // The tag deptA2 tells FaceHintActivity this is the push flow, not the get or
                    // show flow.
                    intent.putExtra("from", "deptA2");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", result);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow with message type 63. On acceptance, the user must also agree before
     * DeptA3QrCodeDisplayActivity opens with the dept's first path segment and the server's
     * message.
     */
    private void handleV2DepShowQrType(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String face = jsonObject.getString("face");
            switch (face) {
                case "0":
                    //无需人脸识别
                    String from = User.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    List<String> withList = new ArrayList<>();
                    withList.add(result);
                    String ts = "" + new Date().getTime();
                    // The type 63 inside the signed text must match the type field put below.
                    String sign = HMACSHA256.sha256_HMAC(from + to + "63" + result + ts,
                            MQTTResolveUtil.getSHA256(User.getInstance().getMid()).substring(32));
                    sign = Base64.encodeToString(Hex.decodeHex(sign.toCharArray()), Base64.DEFAULT);
                    showProgressDialog("信息发送中");
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", from);
                    params.put("to", to);
                    params.put("type", "63");
                    params.put("with", withList);
                    params.put("ts", ts);
                    params.put("sign", sign);
                    HTTPUtil.post("https://pub.sample-eid.example:8883",
                            params, new HTTPUtil.CallBack() {
                                @Override
                                public void onSuccess(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    try {
                                        String json = data.body();
                                        JSONObject responseObject = new JSONObject(json);
                                        String code = responseObject.getString("code");
                                        switch (code) {
                                            case "000":
                                                //服务器接收成功
                                                String name = jsonObject.getString("dept").split("/")[0];
                                                String message = responseObject.getString("message");
                                                String[] names = jsonObject.getString("dept").split("/");
                                                if (names.length >= 3) {
                                                    addOperate(names[0], names[1], names[2]);
                                                }
                                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FaceToFaceCertActivity.this);
                                                builder.setMessage(name + " 将获取您的身份信息")
                                                        .setPositiveButton("同意", (dialog, which) -> {
                                                            Intent intent = new Intent(FaceToFaceCertActivity.this, DeptA3QrCodeDisplayActivity.class);
                                                            intent.putExtra("dept", name);
                                                            intent.putExtra("message", message);
                                                            startActivity(intent);
                                                        })
                                                        .setNegativeButton("取消", (dialog, which) -> {
                                                            dialog.dismiss();
                                                        });
                                                builder.show();
                                                break;
                                            case "001":
                                                //数据出错
                                                ToastUtil.showToast("数据出错！", 1);
                                                break;
                                            case "002":
                                                //数字签名出错
                                                ToastUtil.showToast("数字签名出错！", 1);
                                                break;
                                            case "003":
                                                //用户信息出错
                                                ToastUtil.showToast("用户信息出错！", 1);
                                                break;
                                            case "004":
                                                //单位信息出错
                                                ToastUtil.showToast("单位信息出错！", 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> data) {
                                    //隐藏加载框
                                    hideProgressDialog();
                                    ToastUtil.showToast("服务器超时！", 1);
                                }
                            });
                    break;
                case "1":
                    //人脸识别
                    Intent intent = new Intent(this, FaceHintActivity.class);
                    // The tag deptA3 sends the face path to the show flow, with the same dept and
                    // contents extras as A1 and A2.
                    intent.putExtra("from", "deptA3");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", result);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * A4 codes always go through face verification. Only eid is taken from the code and passed to
     * FaceHintActivity under the tag v2Person; a code without eid is only printed.
     */
    private void handleV2PersonQrType(String result) {
        try {
            String eid = new JSONObject(result).getString("eid");
            //人脸识别
            Intent intent = new Intent(this, FaceHintActivity.class);
            intent.putExtra("from", "v2Person");
            intent.putExtra("eid", eid);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The decrypted text must be a JSON object whose pay field holds a JSON object as text.
     * getString returns that text, and it is parsed a second time. Both codeId and BK_TYPE are
     * required, or the exception is only printed.
     */
    private void idCardPayment(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String payString = jsonObject.getString("pay");
            JSONObject payJson = new JSONObject(payString);
            String codeId = payJson.getString("codeId");
            String bkType = payJson.getString("BK_TYPE");
            // gz_Type needs MODUL_QZJF and bk_Type needs MODUL_SFZJF. Any other BK_TYPE does
            // nothing.
            if ("gz_Type".equals(bkType)) {
                if (AppInfoUtil.versionCheck(this, "MODUL_QZJF")) {
                    //增加操作记录
                    //传入uuid 就是二维码里的codeId
                    addOperate("示例单位甲", "犬证缴费", codeId);

                    Intent intent = new Intent(this, IdCardPayActivity.class);
                    intent.putExtra("codeId", codeId);
                    // IdCardPayActivity gets the same codeId with a type extra that tells it which
                    // of the two payment kinds this is.
                    intent.putExtra("type", "gz_Type");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.sample-eid.example/");
                    intent.setData(content_url);
                    startActivity(intent);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                }
            } else if ("bk_Type".equals(bkType)) {
                if (AppInfoUtil.versionCheck(this, "MODUL_SFZJF")) {
                    //增加操作记录
                    //传入uuid 就是二维码里的codeId
                    addOperate("示例单位甲", "身份证缴费", codeId);

                    Intent intent = new Intent(this, IdCardPayActivity.class);
                    intent.putExtra("codeId", codeId);
                    intent.putExtra("type", "bk_Type");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.sample-eid.example/");
                    intent.setData(content_url);
                    startActivity(intent);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void adminVerify(String result) {
        if (AppInfoUtil.versionCheck(this, "MODUL_JWFC")) {
            // The uuid is whatever follows the last '=' in the scanned URL, so ...?a=1&uuid=abc
            // gives abc. If there is no '=', lastIndexOf returns -1 and the whole text becomes the
            // uuid.
            int index = result.lastIndexOf("=");
            String uuid = result.substring(index + 1);
            // Confirming sends the user to FaceHintActivity with the tag JWFCADMIN and the uuid as
            // codeId. Cancelling only shows a toast and dismisses the dialog.
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("授权")
                    .setMessage("授权登陆警务蜂巢！")
                    .setNegativeButton("取消", (dialog, which) -> {
                        ToastUtil.showToast("取消授权", 1);
                        dialog.dismiss();
                    })
                    .setPositiveButton("授权", (dialog, which) -> {
                        Intent intent = new Intent(this, FaceHintActivity.class);
                        intent.putExtra("from", "JWFCADMIN");
                        intent.putExtra("codeId", uuid);
                        startActivity(intent);
                    })
                    .create();
            alertDialog.show();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.sample-eid.example/");
            intent.setData(content_url);
            startActivity(intent);
            ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
        }
    }

    /*
     * 上报用户操作记录
     * */
    private void addOperate(String departmentName, String type, String uuid) {
        // Sends an operation record and ignores the outcome. Both callbacks are empty, so network
        // or server failures are dropped and never affect the calling flow. The time is formatted
        // as yyyy-MM-dd HH:mm:ss, 19 characters, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = sdf.format(new Date(System.currentTimeMillis()));
        String idNum = User.getInstance().getIdNum();
        // idCard falls back to the eid when the ID number is null or empty.
        if (TextUtils.isEmpty(idNum)) {
            idNum = User.getInstance().getEid();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        // personnelStatus is sent as the User singleton returns it, with no conversion.
        params.put("personnelStatus", User.getInstance().getEmphasisPerStatus());
        params.put("departmentName", departmentName);
        params.put("idCard", idNum);
        params.put("type", type);
        params.put("times", times);
        HTTPUtil.post("https://app.sample-eid.example:8443/api/operate/addOperate", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> data) {

            }

            @Override
            public void onError(Response<String> data) {

            }
        });
    }

}
