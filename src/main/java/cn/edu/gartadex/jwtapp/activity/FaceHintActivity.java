/*
 * Runs a face-liveness scan and then, based on the "from" intent extra, either strong face
 * authentication or a real-name face comparison against remote HTTP services. The start button
 * launches SilentLivenessActivity for a result. onActivityResult sends a successful scan to
 * strongAuthentication or saveFaceData, and turns the listed error codes into toasts or a
 * permission request. Both paths read the captured image from SilentLivenessImageHolder and post
 * it through HTTPUtil. Their response handlers may chain further posts: a device or QR login, a
 * signed message publish, or opening another activity. The fields nationality and from are set in
 * onCreate and steer the UI language, the request shape and every branch; addOperate records
 * successful authorizations.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.TrafficSplashActivity;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HMACSHA256;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.MQTTResolveUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

import java.io.ByteArrayOutputStream;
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
 * Implements View.OnClickListener itself, so the back area and the start button share the single
 * onClick switch on view id.
 */
public class FaceHintActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FaceHintActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private Button btnStartCheck;
    private TextView tv_title,tv_tips,tv_tips_name;
    /**
     * Loaded from SharedPreferences in initView. Only the exact value "china" selects the Chinese
     * texts, the token-wrapped requests and the User singleton. Any other value, including the ""
     * default when nothing is stored, takes the English texts and the Users singleton.
     */
    private String nationality;
    /**
     * The launch source from the "from" intent extra, read once in onCreate. It picks the
     * follow-up in onActivityResult and the branch in both response handlers; getStringExtra
     * yields null when the extra is absent.
     */
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because initListener attaches this activity to
        // views that initView looks up; initFrom only reads the intent.
        super.onCreate(savedInstanceState);
        initView();
        initFrom();
        initListener();
    }
    private void initView() {
        // The layout supplies the texts used for "china". For any other nationality, the four
        // views below get fixed English strings instead.
        setContentView(R.layout.activity_face_hint);
        rlBack = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_tips = findViewById(R.id.tv_tips);
        tv_tips_name = findViewById(R.id.tv_tips_name);
        btnStartCheck = findViewById(R.id.btn_start_check);
        nationality = SharedPreferencesUtil.getString(FaceHintActivity.this, "nationality", "");
        if (!"china".equals(nationality)) {
            tv_title.setText("Face Recognition");
            tv_tips.setText("Hold face straight, look directly at the phone and ensure you have enough light");
            tv_tips_name.setText("You will need to confirm that this account belongs to you");
            btnStartCheck.setText("Beginning Face Scan");
        }
    }
    private void initFrom() {
        // The value stays fixed for the activity's lifetime; every later check compares against it
        // with equals or a string switch.
        from = getIntent().getStringExtra("from");
    }


    private void initListener() {
        // Both views route to this activity's onClick, which tells them apart by id.
        rlBack.setOnClickListener(this);
        btnStartCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                // Closes the screen without starting a scan; nothing else is pending at this
                // point.
                finish();
                break;
            case R.id.btn_start_check:
                // Request code 0 matches the code used again after a permission grant. The outcome
                // arrives in onActivityResult, which ignores the request code.
                Intent intent = new Intent(this, SilentLivenessActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode alone. Under RESULT_OK, the first seven sources go to
        // strongAuthentication, the next seven to saveFaceData, and any other source does nothing.
        switch (resultCode) {
            case RESULT_OK:
                //进行金融认证和其他需要进行需要较高安全级别的活体检测，进行前端界面跳转
                switch (from) {
                        case "faceToFaceAuthentication":
                        case "v1ScanDevice":
                        case "deptA1":
                        case "deptA2":
                        case "deptA3":
                        case "JWFCADMIN":
                        case "v2Person":
                            strongAuthentication();
                            break;
                        case "level2":
                        case "changeTextPassword":
                        case "changeGesturePassword":
                        case "inviteCertExplain":
                        case "invitedCertExplain":
                        case "codeLogin":
                        case "traffic":
                            saveFaceData();
                            break;
                        default:
                            break;
                }
                break;
            // Each non-OK code listed here shows a toast from a string resource, with duration 1,
            // the value of Toast.LENGTH_LONG. Codes not listed fall to default and do nothing;
            // this includes RESULT_CANCELED, which is 0.
            case 8:
            case 17:
            case 18:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license),1);
                break;
            case 6:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_expire),1);
                break;
            case 7:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_package_name),1);
                break;
            case 4:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_license_not_found),1);
                break;
            case 20:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_network_timeout),1);
                break;
            case 21:
                ToastUtil.showToast(getResources().getString(R.string.invalid_arguments),1);
                break;
            case 5:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_state),1);
                break;
            case 15:
                ToastUtil.showToast(getResources().getString(R.string.txt_detect_fail),1);
                break;
            case 9:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_timeout),1);
                break;
            // On API 23 and above this asks for camera and external storage with request code 0,
            // and onRequestPermissionsResult relaunches the scan if camera is granted. Below API
            // 23 there are no runtime requests, so only the toast is shown.
            case 2:
                //判断系统版本
                if(Build.VERSION.SDK_INT >= 23){
                    //申请权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }else{
                    //执行异常，当前手机无摄像头或者无法获得摄像头权限，请不要使用此功能！
                    ToastUtil.showToast(getResources().getString(R.string.txt_no_permission),1);
                }
                break;
            case 3:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_permission),1);
                break;
            case 10:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_model),1);
                break;
            case 11:
                ToastUtil.showToast(getResources().getString(R.string.txt_error_model_not_found),1);
                break;
            case 14:
                ToastUtil.showToast(getResources().getString(R.string.error_server),1);
                break;
            case 12:
                ToastUtil.showToast(getResources().getString(R.string.error_api_key_secret),1);
                break;
            default:
                break;
        }
    }
    /**
     * Crops and compresses the captured face, then posts it to the face-auth endpoint chosen by
     * nationality; the reply goes to handleStrongAuthenticationResponse. The progress dialog
     * opened here is closed on every exit: the early return and each callback.
     */
    private void strongAuthentication() {
        showProgressDialog("检测成功，强认证中");
        Bitmap bitmap = null;
        // Image bytes and face box come from the static SilentLivenessImageHolder. If the bytes
        // are null or empty, bitmap stays null and the early-return branch runs.
        byte[] data = SilentLivenessImageHolder.getImageData();
        if (null != data && data.length > 0) {
            Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
            Rect rect = SilentLivenessImageHolder.getFaceRect();

            //按人脸框裁剪，四周留出边距
            int left = rect.left < 0 ? 0 : rect.left;
            // Clamping the face box to the bitmap before padding keeps every createBitmap argument
            // inside the image, even when the detected box runs past an edge.
            int top = rect.top < 0 ? 0 : rect.top;
            int right = rect.right > bit.getWidth() ? bit.getWidth() : rect.right;
            int bottom = rect.bottom > bit.getHeight() ? bit.getHeight() : rect.bottom;
            // The crop pads the clamped face box by 30 px on the left, 70 px above, 30 px on the
            // right (60 - 30) and 10 px below (80 - 70), within the bitmap. For example, face rect
            // (100,150)-(300,400) gives x=70, y=80, w=260, h=330, which covers x 70..330 and y
            // 80..410.
            int x = Math.max(0, left - 30);
            int y = Math.max(0, top - 70);
            bitmap = Bitmap.createBitmap(bit, x, y, (Math.min(bit.getWidth(), right + 30) - x), (Math.min(bit.getHeight(), bottom + 10) - y));
        }
        // No image was available. The dialog must be closed here, because no network callback will
        // run to close it.
        if (bitmap == null) {
            hideProgressDialog();
            ToastUtil.showToast(getResources().getString(R.string.txt_detect_fail), Toast.LENGTH_LONG);
            return;
        }
        // Shrinks the upload to roughly 30 KB or less; see bitmap2Bytes for the quality steps.
        byte[] img = bitmap2Bytes(bitmap);
        // Domestic requests wrap the data in a Parameter with the app version code and session
        // token, converted by ParameterUtil.toMap. Foreign requests post a bare map with no token.
        if ("china".equals(nationality)) {
            Map<String, Object> data1 = new HashMap<>();
            data1.put("pic", img);
            // These version strings are fixed here, while saveFaceData sends the SDK's own version
            // as picVersion.
            data1.put("picVersion", "1.4");
            data1.put("cardVersion", "3050");
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(data1);
            HTTPUtil.post("https://app.idservice.example:8443/service/authenticate/v2/faceAuth", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {

                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    handleStrongAuthenticationResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                }
            });
        } else {
            Map<String, Object> data1 = new HashMap<>();
            data1.put("pic", img);
            // The foreign user is identified by the Users singleton's mailbox, under the key
            // exactly as written.
            data1.put("emial", Users.getInstance().getMailBox());
            HTTPUtil.post("https://app.idservice.example:8443/service/authenticate/v2/forignFaceAuth", data1, new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    handleStrongAuthenticationResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
                }
            });
        }
    }

    //bitmap转bytes数组
    private byte[] bitmap2Bytes(Bitmap bm) {
        // Re-encodes as JPEG at falling quality until the output is small enough. The first
        // compress at 100 only seeds the size check.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Integer division means the loop stops once the output is under 31744 bytes. Inside the
        // loop, passes encode at 100, 95, 90 and so on; the last pass runs at quality 5, since 0
        // ends the loop. For example, 80 KB at 100 and 28 KB at 95 gives two passes and returns
        // the 95 output.
        while (baos.toByteArray().length / 1024 > 30 && quality > 0) {    //循环判断如果压缩后图片是否大于30kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);//按quality压缩，把压缩后的数据存放到baos中
            quality -= 5;//每次都减少5
        }
        return baos.toByteArray();
    }

    /**
     * Handles the strong-auth reply by its integer code: 1 continues per source, 100 is only
     * logged, 113 shows a retry toast and -1 opens LoginActivity. Any other code leaves the
     * activity open silently. JSON errors and hex decode errors share one failure toast.
     */
    private void handleStrongAuthenticationResponse(Response<String> response) {
        try {
            String result = response.body();
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    // Device authorization reuses the same image, cropped with the same padding as
                    // strongAuthentication. It adds name, ID number and the scanned codeId extra,
                    // then sends them to the device endpoint.
                    if (this.from.equals("v1ScanDevice")) {
                        showProgressDialog("正在授权登录");
                        String codeId = getIntent().getStringExtra("codeId");
                        Bitmap bitmap = null;
                        byte[] data = SilentLivenessImageHolder.getImageData();
                        if (null != data && data.length > 0) {
                            Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Rect rect = SilentLivenessImageHolder.getFaceRect();

                            int left = rect.left < 0 ? 0 : rect.left;
                            int top = rect.top < 0 ? 0 : rect.top;
                            int right = rect.right > bit.getWidth() ? bit.getWidth() : rect.right;
                            int bottom = rect.bottom > bit.getHeight() ? bit.getHeight() : rect.bottom;
                            int x = Math.max(0, left - 30);
                            int y = Math.max(0, top - 70);
                            // Unlike strongAuthentication, this path has no null check on bitmap
                            // before passing it to bitmap2Bytes.
                            bitmap = Bitmap.createBitmap(bit, x, y, (Math.min(bit.getWidth(), right + 30) - x), (Math.min(bit.getHeight(), bottom + 10) - y));
                        }
                        byte[] img = bitmap2Bytes(bitmap);
                        Map<String, Object> data1 = new HashMap<>();
                        data1.put("pic", img);
                        data1.put("picVersion", "1.4");
                        data1.put("cardVersion", "3050");
                        data1.put("name", User.getInstance().getName());
                        data1.put("idCard", User.getInstance().getIdNum());
                        data1.put("codeId", codeId);
                        Parameter<Map> parameter = new Parameter<>();
                        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
                        parameter.setToken(User.getInstance().getToken());
                        parameter.setData(data1);
                        // This callback closes the dialog opened just above. On code 1 it records
                        // the operation and finishes; on any other code it only toasts, so the
                        // user can scan again.
                        HTTPUtil.post("https://app.idservice.example:8443/service/info/oAuthForDevice", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                hideProgressDialog();
                                try {
                                    String result = response.body();
                                    JSONObject jsonObject1 = new JSONObject(result);
                                    int code = jsonObject1.getInt("code");
                                    if (1 == code) {
                                        addOperate("示例甲公司", "网吧实名上网", codeId);
                                        FaceHintActivity.this.finish();
                                        ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.showToast("授权失败，请重新扫码！", Toast.LENGTH_LONG);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                hideProgressDialog();
                                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                            }
                        });
                    } else if (this.from.equals("JWFCADMIN")) {
                        // QR login posts codeId as uuid with the session token. No progress dialog
                        // is opened on this path, so neither callback closes one. A non-1 code is
                        // shown as an expired-code message.
                        String codeId = getIntent().getStringExtra("codeId");
                        Map<String, Object> data1 = new HashMap<>();
                        data1.put("uuid", codeId);
                        data1.put("token", User.getInstance().getToken());
                        HTTPUtil.post("https://qr.idservice.example/qrCode/qrCodeLogin", data1, new HTTPUtil.CallBack() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String result = response.body();
                                    JSONObject jsonObject1 = new JSONObject(result);
                                    int code = jsonObject1.getInt("code");
                                    if (1 == code) {
                                        addOperate("示例乙公司", "警务蜂巢", codeId);
                                        ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                        FaceHintActivity.this.finish();
                                    } else {
                                        ToastUtil.showToast("二维码已过期，请刷新二维码重新扫描！", Toast.LENGTH_LONG);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                            }
                        });
                    } else {
                        //强认证成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        // This local shadows the field: it holds the sender's eid. The launch
                        // source therefore has to be read as this.from, or as
                        // FaceHintActivity.this.from inside callbacks.
                        String from = null;
                        String to = null;
                        String mid;
                        String dynamicsCode = data.getString("dynamicsCode");
                        String type = null;
                        List<String> with = new ArrayList<>();
                        String sign = null;
                        // eid and mid come from User for "china" and from Users otherwise; mid is
                        // used only to derive the HMAC key.
                        if ("china".equals(nationality)) {
                            from = User.getInstance().getEid();
                            mid = User.getInstance().getMid();
                        } else {
                            from = Users.getInstance().getEid();
                            mid = Users.getInstance().getMid();
                        }
                        // ts is epoch milliseconds as a decimal string. It is computed once, so
                        // the signed text and the posted ts field hold the same value.
                        String ts = new Date().getTime() + "";
                        // The cases cover exactly the five strong-auth sources left after
                        // v1ScanDevice and JWFCADMIN returned above. Every path reaching the
                        // request below therefore has to, type and sign set.
                        switch (this.from) {
                            case "deptA1":
                                // The destination is "dept/" plus the dept extra. contents must be
                                // a JSON string holding cid, or getString throws and the outer
                                // catch shows the failure toast.
                                to = "dept/" + getIntent().getStringExtra("dept");
                                String contents = getIntent().getStringExtra("contents");
                                //消息类型
                                type = "61";

                                JSONObject jsonObject1 = new JSONObject(contents);
                                String cid = jsonObject1.getString("cid");
                                //内容
                                with.add(contents);
                                // with carries contents, cid and dynamicsCode in that order, the
                                // same order they appear in the signed text.
                                with.add(cid);
                                // The signed text is from+to+type+contents+cid+dynamicsCode+ts;
                                // for example, "E" "dept/D" "61" "{..}" "C" "K" "T" becomes
                                // "Edept/D61{..}CKT". The key is getSHA256(mid) from index 32 on.
                                // The hex HMAC is decoded to bytes, then Base64-encoded; malformed
                                // hex raises DecoderException, caught at the end.
                                with.add(data.getString("dynamicsCode"));
                                //签名
                                sign = Base64.encodeToString(Hex.decodeHex(HMACSHA256
                                                         .sha256_HMAC(from + to + type + contents + cid + data.getString("dynamicsCode") + ts, MQTTResolveUtil
                                        .getSHA256(mid).substring(32)).toCharArray()), Base64
                                                                                                      .DEFAULT);
                                break;
                            // Identical to deptA1 except for message type "62".
                            case "deptA2":
                                to = "dept/" + getIntent().getStringExtra("dept");
                                String contents2 = getIntent().getStringExtra("contents");
                                //消息类型
                                type = "62";

                                JSONObject jsonObject2 = new JSONObject(contents2);
                                String cid2 = jsonObject2.getString("cid");
                                //内容
                                with.add(contents2);
                                with.add(cid2);
                                with.add(data.getString("dynamicsCode"));
                                //签名
                                sign = Base64.encodeToString(Hex.decodeHex(HMACSHA256
                                                         .sha256_HMAC(from + to + type + contents2 + cid2 + data.getString("dynamicsCode") + ts, MQTTResolveUtil
                                        .getSHA256(mid).substring(32)).toCharArray()), Base64
                                                                                                      .DEFAULT);
                                break;
                            case "deptA3":
                                // Identical to deptA1 except for type "63"; after a successful
                                // publish, deptA3 alone shows a consent dialog.
                                to = "dept/" + getIntent().getStringExtra("dept");
                                String contents3 = getIntent().getStringExtra("contents");
                                //消息类型
                                type = "63";
                                JSONObject jsonObject3 = new JSONObject(contents3);
                                String cid3 = jsonObject3.getString("cid");
                                //内容
                                with.add(contents3);
                                with.add(cid3);
                                with.add(data.getString("dynamicsCode"));
                                //签名
                                sign = Base64.encodeToString(Hex.decodeHex(HMACSHA256
                                                         .sha256_HMAC(from + to + type + contents3 + cid3 + data.getString("dynamicsCode") + ts, MQTTResolveUtil
                                        .getSHA256(mid).substring(32)).toCharArray()), Base64
                                                                                                      .DEFAULT);
                                break;
                            case "v2Person":
                                // Person targets end in "/NEED_CERT". Here with holds only
                                // dynamicsCode, and the signed text is
                                // from+to+type+dynamicsCode+ts.
                                to = "person/" + getIntent().getStringExtra("eid") + "/NEED_CERT";
                                //消息类型
                                type = "5";
                                //内容
                                with.add(dynamicsCode);
                                sign = Base64.encodeToString(Hex.decodeHex(HMACSHA256.sha256_HMAC(from + to + type + dynamicsCode + ts, MQTTResolveUtil.getSHA256(mid).substring(32)).toCharArray()), Base64.DEFAULT);
                                break;
                            case "faceToFaceAuthentication":
                                // Same as v2Person, except that the target suffix is "/NO_BACK".
                                to = "person/" + getIntent().getStringExtra("eid") + "/NO_BACK";
                                //消息类型
                                type = "5";
                                //内容
                                with.add(dynamicsCode);
                                sign = Base64.encodeToString(Hex.decodeHex(HMACSHA256.sha256_HMAC(from + to + type + dynamicsCode + ts, MQTTResolveUtil.getSHA256(mid).substring(32)).toCharArray()), Base64.DEFAULT);
                                break;
                        }
                        // Closed in both callbacks of the publish request below.
                        showProgressDialog("信息发送中");

                        Map<String, Object> data1 = new HashMap<>();
                        data1.put("from", from);
                        data1.put("to", to);
                        data1.put("type", type);
                        data1.put("with", with);
                        data1.put("ts", ts);
                        data1.put("sign", sign);
                        // The anonymous callback can capture only effectively final locals, and
                        // from is assigned twice above, so a final copy is made for addOperate.
                        String finalFrom = from;
                        HTTPUtil.post("https://pub.idservice.example:8883", data1, new HTTPUtil.CallBack() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                hideProgressDialog();
                                try {
                                    String result = response.body();
                                    JSONObject jsonObject = new JSONObject(result);
                                    // This endpoint's code is read as text, such as "000", unlike
                                    // the integer codes of the other endpoints.
                                    String status = jsonObject.getString("code");
                                    switch (status) {
                                        case "000":
                                            if (FaceHintActivity.this.from.equals("deptA3")) {
                                                String contents3 = getIntent().getStringExtra("contents");
                                                String dept = null;
                                                JSONObject jsonObject3 = new JSONObject(contents3);
                                                // dept is the first "/" segment of the contents'
                                                // dept field. For "A/B/C", the dialog names "A", and
                                                // a "china" user also gets addOperate("A","B","C").
                                                // With only "A/B", no record is made.
                                                dept = jsonObject3.getString("dept").split("/")[0];
                                                String message = jsonObject.getString("message");
                                                if ("china".equals(nationality)) {
                                                    String[] split = jsonObject3.getString("dept").split("/");
                                                    if (split.length > 2) {
                                                        addOperate(split[0], split[1], split[2]);
                                                    }
                                                }
                                                String finalDept = dept;
                                                AlertDialog.Builder builder = new AlertDialog.Builder(FaceHintActivity.this);
                                                // Agree opens DeptA3QrCodeDisplayActivity with dept
                                                // and the reply's message; Cancel just dismisses.
                                                // Both finish this activity, so it stays open only
                                                // while the dialog is showing.
                                                builder.setMessage(finalDept + " " + "将获取您的身份信息").setPositiveButton("同意",  (dialog, id) -> {
                                                                Intent intent = new Intent(FaceHintActivity.this, DeptA3QrCodeDisplayActivity.class);
                                                                intent.putExtra("dept", finalDept);
                                                                intent.putExtra("message", message);
                                                                startActivity(intent);
                                                                FaceHintActivity.this.finish();
                                                            })
                                                            .setNegativeButton("取消",  (dialog, id) -> {
                                                                dialog.dismiss();
                                                                FaceHintActivity.this.finish();
                                                            });
                                                builder.show();
                                            } else if (FaceHintActivity.this.from.equals("v2Person")) {
                                                if ("china".equals(nationality)) {
                                                    addOperate("示例乙公司", "身份互证", finalFrom);
                                                }
                                                ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                                FaceHintActivity.this.finish();
                                            } else if (FaceHintActivity.this.from.equals("faceToFaceAuthentication")) {
                                                if ("china".equals(nationality)) {
                                                    addOperate("示例乙公司", "身份互证", finalFrom);
                                                }
                                                ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                                FaceHintActivity.this.finish();
                                            } else {
                                                if ("china".equals(nationality)) {
                                                    String contents3 = getIntent().getStringExtra("contents");
                                                    JSONObject jsonObject3 = new JSONObject(contents3);
                                                    String[] split = jsonObject3.getString("dept").split("/");
                                                    if (split.length > 2) {
                                                        addOperate(split[0], split[1], split[2]);
                                                    }
                                                }
                                                ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                                FaceHintActivity.this.finish();
                                            }
                                            break;
                                        // Each known error code toasts and closes. An unknown code
                                        // falls to default, and the activity stays open with no
                                        // message.
                                        case "001":
                                            ToastUtil.showToast("数据出错！", Toast.LENGTH_LONG);
                                            FaceHintActivity.this.finish();
                                            break;
                                        case "002":
                                            ToastUtil.showToast("数字签名出错！", Toast.LENGTH_LONG);
                                            FaceHintActivity.this.finish();
                                            break;
                                        case "003":
                                            ToastUtil.showToast("用户信息出错！", Toast.LENGTH_LONG);
                                            FaceHintActivity.this.finish();
                                            break;
                                        case "004":
                                            ToastUtil.showToast("单位信息出错！", Toast.LENGTH_LONG);
                                            FaceHintActivity.this.finish();
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                hideProgressDialog();
                                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                            }
                        });
                    }
                    break;
                case 100:
                    LogUtil.e(TAG,"请求体JSON字符串格式异常！");
                    break;
                case 113:
                    ToastUtil.showToast("认证失败，请重试！", Toast.LENGTH_LONG);
                    break;
                case -1:
                    // The login screen opens on top without finishing this activity.
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("认证失败，请重试！", Toast.LENGTH_LONG);
        } catch (DecoderException e) {
            e.printStackTrace();
            ToastUtil.showToast("认证失败，请重试！", Toast.LENGTH_LONG);
        }
    }

    /**
     * Sends the raw, uncropped image bytes, with the SDK version as picVersion, to the real-name
     * face endpoint; handleUploadFaceDataResponse handles the reply.
     */
    private void saveFaceData() {
        showProgressDialog("检测成功，人脸对比中");
        byte[] imageData = SilentLivenessImageHolder.getImageData();
        Map<String, Object> data = new HashMap<>();
        data.put("pic", imageData);
        data.put("picVersion", SilentLivenessApi.getVersion());
        data.put("cardVersion", "3050");
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.idservice.example:8443/service/authenticate/v2/faceRealName", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleUploadFaceDataResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * On code 1, it acts by source: it raises the real-name level, opens a follow-up screen, or
     * performs a third-party login. Codes 100, 113 and -1 behave as in the strong-auth handler,
     * and JSON errors are only logged.
     */
    private void handleUploadFaceDataResponse(Response<String> response) {
        try {
            String result = response.body();
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    ToastUtil.showToast("认证成功！", Toast.LENGTH_SHORT);
                    // Setting level 2 changes only the in-memory User singleton; nothing here
                    // persists it.
                    if (from.equals("level2")) {
                        //一级到二级
                        User.getInstance().setRealNameLevel(2);
                        finish();
                    } else if (from.equals("changeTextPassword")) {
                        //跳转到修改密码界面
                        finish();
                        startActivity(new Intent(this, ChangePasswordActivity.class));
                    } else if (from.equals("changeGesturePassword")) {
                        //跳转到手势密码界面
                        finish();
                        startActivity(new Intent(this, GestureSetActivity.class));
                    } else if (from.equals("inviteCertExplain")) {
                        //邀请方实名认证
                        User.getInstance().setRealNameLevel(2);
                        finish();
                        startActivity(new Intent(this, InviteCertActivity.class));
                    } else if (from.equals("invitedCertExplain")) {
                        //被邀请方实名认证
                        User.getInstance().setRealNameLevel(2);
                        finish();
                        startActivity(new Intent(this, InvitedCertActivity.class));
                    } else if (from.equals("codeLogin")) {
                        //第三方扫码登录
                        User.getInstance().setRealNameLevel(2);
                        System.out.println("第三方认证登录-------");
                        Map<String, Object> data = new HashMap<>();
                        data.put("uuid", getIntent().getStringExtra("uuid"));
                        data.put("token", User.getInstance().getToken());
                        HTTPUtil.post("https://open.idservice.example/code/scanCode/login", data, new HTTPUtil.CallBack() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String result1 = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("认证失败，请重试！", Toast.LENGTH_LONG);
                                    finish();
                                    return;
                                }
                                // optInt returns 0 when code is missing, which leads to the else
                                // branch; optString then yields "" if message is missing.
                                if (jsonObject.optInt("code") == 1) {
                                    addOperate("示例乙公司", "三方扫码登录", getIntent().getStringExtra("uuid"));
                                    ToastUtil.showToast("授权成功!", Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"), Toast.LENGTH_LONG);
                                }
                                finish();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                                finish();
                            }
                        });

                    } else if (from.equals("traffic")) {
                        // Traffic continues to its splash screen; the real-name level is left
                        // unchanged here.
                        startActivity(new Intent(this, TrafficSplashActivity.class));
                        finish();
                    }
                    break;
                case 100:
                    LogUtil.e(TAG,"请求体JSON字符串格式异常！");
                    break;
                case 113:
                    ToastUtil.showToast("认证失败，请重试！", Toast.LENGTH_LONG);
                    break;
                case -1:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                //请求被取消时grantResults为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SilentLivenessActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showToast("相机权限关闭，该功能无法使用!!", Toast.LENGTH_LONG);
                }
                return;
        }
    }

    /**
     * Records a completed authorization as fire-and-forget: both callbacks are empty, so failures
     * are neither shown nor retried. The record carries the person status and ID number from the
     * User singleton, plus a local timestamp.
     */
    private void addOperate(String departmentName, String type, String uuid) {
        // The pattern gives year-month-day with a 24-hour clock to the second, in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = sdf.format(new Date(System.currentTimeMillis()));
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", uuid);
        data.put("personnelStatus", User.getInstance().getEmphasisPerStatus());
        data.put("departmentName", departmentName);
        data.put("idCard", User.getInstance().getIdNum());
        data.put("type", type);
        data.put("times", times);
        HTTPUtil.post("https://app.idservice.example:8443/service/operate/addOperate", data, new HTTPUtil.CallBack() {

            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }
}
