/*
 * Collects identity-card photos and a hand-held photo for several account flows, chosen by the
 * "type" intent extra, then either uploads them or passes them to the next screen. Tapping the
 * front or reverse card image runs an OCR scan in ZOcrActivity with the TRECAPI engine, which is
 * started in onResume and released in onDestroy. onActivityResult cuts the framed area from
 * CaptureActivity.takeBitmap and, using the type field set before the scan, fills either the name,
 * address and number or the validity dates. The hand-held photo goes through the system camera and
 * then a crop intent, chained by request codes REQ_CODE and jian, and both temp files are deleted
 * afterwards. On submit, type 1 checks the OCR fields against User and posts everything to the
 * server, while types 2, 6 and 33 store the three photos in DataHolder and open the next activity.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.ocr.ZOcrActivity;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.bean.OccupationModel;
import cn.edu.gartadex.jwtapp.bean.OpeningUpModel;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.lzy.okgo.model.Response;
import com.turui.ocr.scanner.CaptureActivity;
import com.turui.ocr.scanner.engine.InfoCollection;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one switch in onClick handles back, submit and the three
 * image taps.
 */
public class OpeningOneActivity extends AccontBaseActvity implements View.OnClickListener {

    private ImageView imgFront, imgReverse, imgHand;
    private byte[] photoFront;//手持证件照
    private byte[] idPASide;//身份证正面照
    private byte[] idPBSide;//身份证反面照
    /**
     * Says which card side the next OCR result belongs to: 1 for the front and 2 for the reverse,
     * set just before startIDScan. onActivityResult reads it to decide which fields to fill.
     */
    private int type = 0;
    private LinearLayout ln_hand;
    /**
     * One engine instance for the activity's life: started in initEngine on every onResume,
     * configured and handed to ZOcrActivity in startIDScan, and released in onDestroy.
     */
    private TRECAPI engineDemo = new TRECAPIImpl();
    private static final int REQUEST_ID_SCAN = 11;
    private static final int REQUEST_BANK_SCAN = 12;
    private static final int REQUEST_ID_SCANs = 111;
    /**
     * REQ_CODE marks the camera capture result and jian the crop result; onActivityResult chains
     * them, camera first and then crop.
     */
    private static final int REQ_CODE = 112;
    private static final int jian = 113;
    /**
     * The identity fields start empty and are filled only from OCR results; the type 1 submit
     * treats an empty value as not yet scanned.
     */
    private String idNo = "";
    private String cifName = "";
    private String activityStart = "";
    private String activityEnd = "";
    private String idAddress = "";
    private TextView title;
    public static final String[] LOCATION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
    /**
     * Set by getPermissions and getpermisson; the click handlers launch the camera or scanner only
     * when it is true at the moment they check it.
     */
    private Boolean iscarme = false;
    private DataHolder dh = DataHolder.getInstance();
    //The time key to get
    private static final String TimeKey = "";

    /**
     * Temp files under the app's external files dir: cameraSavePath receives the full camera image
     * and mCropImageFile the cropped one, and both are deleted after the crop result is read.
     */
    private File mCropImageFile;
    private File cameraSavePath;
    private static final int SELECET_A_PICTURE_BANK = 14;
    private static final int SELECET_A_PICTURE_ID = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_one);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        imgFront = (ImageView) findViewById(R.id.img_front);
        title = (TextView) findViewById(R.id.title);
        imgReverse = (ImageView) findViewById(R.id.img_reverse);
        imgHand = (ImageView) findViewById(R.id.img_hand);
        ln_hand = (LinearLayout) findViewById(R.id.ln_hand);
        findViewById(R.id.btn_enter).setOnClickListener(this);
        imgFront.setOnClickListener(this);
        imgReverse.setOnClickListener(this);
        // For types 2, 6 and 33 the hand-held photo row is shown and made clickable, and
        // DataHolder.clData() is called. Any other type hides the row, so only the two card images
        // can be tapped.
        if (getIntent().getIntExtra("type", 0) == 2) {
            title.setText("重置密码申请");
            DataHolder.getInstance().clData();
            ln_hand.setVisibility(View.VISIBLE);
            imgHand.setOnClickListener(this);
        } else if (getIntent().getIntExtra("type", 0) == 6) {
            title.setText("更换手机号申请");
            DataHolder.getInstance().clData();
            ln_hand.setVisibility(View.VISIBLE);
            imgHand.setOnClickListener(this);
        } else if (getIntent().getIntExtra("type", 0) == 33) {
            title.setText("更换银行卡申请");
            DataHolder.getInstance().clData();
            ln_hand.setVisibility(View.VISIBLE);
            imgHand.setOnClickListener(this);

        } else {
            ln_hand.setVisibility(View.GONE);

        }
    }

    /**
     * Called from onResume, so the engine is started each time the activity returns to the
     * foreground. A timeout or failure status only shows a toast, and the screen stays usable.
     */
    private void initEngine() {
        engineDemo.TR_GetEngineTimeKey();

        TStatus tstatus = engineDemo.TR_StartUP(this, TimeKey);
        if (tstatus == TStatus.TR_TIME_OUT) {
            Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
        } else if (tstatus == TStatus.TR_FAIL) {
            Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        //Call TR_ClearUP, to free resources....
        engineDemo.TR_ClearUP();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initEngine();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // For type 1, all OCR fields must be filled, and the number and name must match
                // the logged-in User before the photos and fields are posted. The checks run in
                // order, so the first one that fails decides the toast.
                if (getIntent().getIntExtra("type", 0) == 1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("idNo", idNo);
                    params.put("cifName", cifName);
                    params.put("activityStart", activityStart);
                    params.put("activityEnd", activityEnd);
                    params.put("idAddress", idAddress);
                    // The card images go into the request as byte arrays produced by
                    // AppUtills.bitmapToBase64 in onActivityResult.
                    params.put("idPASide", idPASide);
                    params.put("idPBSide", idPBSide);//本人身份证反面照片
                    if (idAddress.equals("") | idNo.equals("") | cifName.equals("")) {
                        ToastT("请上传身份证正面!");
                } else if (activityStart.equals("") | activityEnd.equals("")) {
                        ToastT("请上传身份证反面!");
                    } else if (!idNo.equals(User.getInstance().getIdNum())) {
                        ToastT("请上传本人身份证!");
                } else if (!cifName.equals(User.getInstance().getName())) {
                        ToastT("请上传本人身份证!");
                    } else {
                        showProgressDialog("正在上传");
                        HTTPUtils.post("https://api.example/msyh/bank/PhotoUpload", params, new HTTPUtils.JCallBack() {
                            @Override
                            public void onSuccess(JSONObject response) throws JSONException {
                                hideProgressDialog();
                                OpeningUpModel re = new OpeningUpModel();
                                // Code 1 opens OpeningTwoActivity. When data.OccupationFlag is
                                // "Y", each entry of data.List becomes an OccupationModel, the
                                // list is passed as the "data" extra and the model gets a fixed
                                // district code; otherwise the district code is empty.
                                if (response.getInt("code") == 1) {
                                    Intent intent = new Intent(OpeningOneActivity.this, OpeningTwoActivity.class);
                                    if (response.getJSONObject("data").getString("OccupationFlag").equals("Y")) {
                                        List<OccupationModel> list = new ArrayList<>();
                                        for (int i = 0; i < response.getJSONObject("data").getJSONArray("List").length(); i++) {
                                            list.add(new OccupationModel(response.getJSONObject("data").getJSONArray("List").getJSONObject(i)));
                                        }
                                        re.setDistrictCode("420100");
                                        intent.putExtra("data", (Serializable) list);
                                    } else {
                                        re.setDistrictCode("");
                                    }
                                    re.setCifName(cifName);
                                    re.setIdNo(idNo);
                                    // IdPNo and the three flags come from the response; getString
                                    // throws JSONException if any of them is missing, and
                                    // onSuccess declares that exception rather than handling it.
                                    re.setIdPNo(response.getJSONObject("data").getString("IdPNo"));
                                    intent.putExtra("OccupationFlag", response.getJSONObject("data").getString("OccupationFlag"));
                                    intent.putExtra("CompanyFlag", response.getJSONObject("data").getString("CompanyFlag"));
                                    intent.putExtra("AddrFlag", response.getJSONObject("data").getString("AddrFlag"));
                                    intent.putExtra("model", re);
                                    startActivity(intent);
                                } else if (response.getInt("code") == 94) {
                                    ToastUtil.showToast("审核失败!", 1);
                                } else {
                                    ToastUtil.showToast(response.optString("message"), 1);
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // Hides the progress dialog before the timeout toast, as onSuccess
                                // does on its path.
                                hideProgressDialog();
                                ToastUtil.showToast("服务器超时！", 1);
                            }
                        });
                    }
                } else if (getIntent().getIntExtra("type", 0) == 2) {
                    if (photoFront == null || photoFront.length == 0) {
                        ToastT("请上传手持照");
                    } else if (idPASide == null || idPASide.length == 0) {
                        ToastT("请上传身份正面照");
                } else if (idPBSide == null || idPBSide.length == 0) {
                        ToastT("请上传身份反面照");
                    } else {
                        DataHolder.getInstance().setData("photoFront", photoFront);
                        DataHolder.getInstance().setData("idPASide", idPASide);
                        DataHolder.getInstance().setData("idPBSide", idPBSide);
                        startActivity(new Intent(OpeningOneActivity.this, PhoneCodeActivity.class).putExtra("type", 2));
                    }
                } else if (getIntent().getIntExtra("type", 0) == 6) {
                    if (photoFront == null || photoFront.length == 0) {
                        ToastT("请上传手持照");
                    } else if (idPASide == null || idPASide.length == 0) {
                        ToastT("请上传身份正面照");
                    } else if (idPBSide == null || idPBSide.length == 0) {
                        ToastT("请上传身份反面照");
                    } else {
                        DataHolder.getInstance().setData("photoFront", photoFront);
                        DataHolder.getInstance().setData("idPASide", idPASide);
                        DataHolder.getInstance().setData("idPBSide", idPBSide);
                        // Type 6 goes to ChangePhoneActivity, while types 2 and 33 go to
                        // PhoneCodeActivity.
                        startActivity(new Intent(OpeningOneActivity.this, ChangePhoneActivity.class).putExtra("type", 6));
                    }
                } else if (getIntent().getIntExtra("type", 0) == 33) {
                    if (photoFront == null || photoFront.length == 0) {
                        ToastT("请上传手持照");
                    } else if (idPASide == null || idPASide.length == 0) {
                        ToastT("请上传身份正面照");
                } else if (idPBSide == null || idPBSide.length == 0) {
                        ToastT("请上传身份反面照");
                    } else {
                        DataHolder.getInstance().setData("photoFront", photoFront);
                        DataHolder.getInstance().setData("idPASide", idPASide);
                        DataHolder.getInstance().setData("idPBSide", idPBSide);
                        startActivity(new Intent(OpeningOneActivity.this, PhoneCodeActivity.class).putExtra("type", 33));
                    }
                }
                break;
            case R.id.img_front:
                // type must be set before the scan starts, because the result arrives later in
                // onActivityResult and is routed by this field.
                type = 1;
                getPermissions();
                if (iscarme)
                    startIDScan();
                break;
            case R.id.img_reverse:
                type = 2;
                getPermissions();
                if (iscarme)
                    startIDScan();
                break;
            case R.id.img_hand:
                getPermissions();
                if (iscarme) {
                    // The camera is launched only if some activity can handle
                    // ACTION_IMAGE_CAPTURE; otherwise the tap does nothing.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        camera();
                    }
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }


    private void startIDScan() {
        // Limits the engine to TIDCARD2 and passes it, the engine id and MODE 1 to ZOcrActivity.
        // The result comes back under REQUEST_ID_SCAN, with resultCode RESULT_SCAN_IDCAD_OK on
        // success.
        engineDemo.TR_SetSupportEngine(TengineID.TIDCARD2);

        Intent i = new Intent(OpeningOneActivity.this, ZOcrActivity.class);
        i.putExtra(TRECAPI.class.getSimpleName(), engineDemo);
        i.putExtra(TengineID.class.getSimpleName(), TengineID.TIDCARD2);
        i.putExtra("MODE", 1);
        engineDemo.TR_SetParam(TParam.T_SET_RECMODE, 1);
        startActivityForResult(i, REQUEST_ID_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to cameraSavePath through EXTRA_OUTPUT, so the image is read from that
        // file and not from data. On API 24+ a FileProvider content URI is used, because file URIs
        // cannot be shared with other apps there.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            Uri mCutUri;
            // 从相机返回的数据
            if (Build.VERSION.SDK_INT >= 24) {
                mCutUri = FileProvider.getUriForFile(this, "cn.edu.gartadex.jwtapp", cameraSavePath);
            } else {
                mCutUri = Uri.fromFile(cameraSavePath);
            }
            crop(mCutUri);
        }
        // The crop result is handled whatever its resultCode. If the crop file cannot be decoded,
        // the hand image and photoFront stay as they were, and both temp files are deleted either
        // way.
        if (requestCode == jian) {
            String mCorpPath = mCropImageFile.getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(mCorpPath);
            if (bitmap != null) {
                imgHand.setImageBitmap(bitmap);
                // The hand-held photo is converted with bitmapToBase64s, while the card sides use
                // bitmapToBase64.
                photoFront = AppUtills.bitmapToBase64s(bitmap);
                System.out.println("photoFront======="+photoFront.length);
            }
            try {
                if (cameraSavePath != null) {
                    cameraSavePath.delete();

                }
                if (mCropImageFile != null) {
                    mCropImageFile.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Camera and crop results usually carry no data and stop here. Any other result with data
        // still passes through the cancel and scan checks below.
        if (data == null) {
            return;
        }
        // 0 is the platform's RESULT_CANCELED value.
        if (resultCode == 0) {
            Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show();
            return;
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_IDCAD_OK) {
            // The scanner returns an InfoCollection under "info", and getCropBitmap cuts the
            // framed card area out of the full scan image.
            InfoCollection icard = (InfoCollection) data.getExtras().getSerializable("info");
            Bitmap result_bitmap = getCropBitmap(icard);
            if (type == 1) {
                cifName = icard.getFieldString(TFieldID.NAME);
                idAddress = icard.getFieldString(TFieldID.ADDRESS);
                idNo = icard.getFieldString(TFieldID.NUM);
                imgFront.setImageBitmap(result_bitmap);
                idPASide = AppUtills.bitmapToBase64(result_bitmap);
            } else if (type == 2) {
                // Only periods accepted by AppUtills.checkBirthdays are parsed: the text is split
                // at "-" and each half at ".". For example, "2015.03.01-2035.03.01" gives
                // activityStart "20150301" and activityEnd "20350301". The reverse image and
                // idPBSide are stored only when the start half has three pieces, and the end is
                // set under its own check.
                if (AppUtills.checkBirthdays(icard.getFieldString(TFieldID.PERIOD))) {
                    String[] as = icard.getFieldString(TFieldID.PERIOD).split("-");
                    if (as.length == 2) {
                        String[] star = as[0].split("\\.");
                        if (star.length == 3) {
                            imgReverse.setImageBitmap(result_bitmap);
                            idPBSide = AppUtills.bitmapToBase64(result_bitmap);
                            activityStart = star[0] + star[1] + star[2];
                        }
                        String[] end = as[1].split("\\.");
                        if (end.length == 3) {
                            activityEnd = end[0] + end[1] + end[2];
                        }
                    }
                }
            }
        }
    }

    /**
     * positions holds left, top, right and bottom in the scan image; for example, [40, 60, 640,
     * 440] gives a 600 x 380 crop starting at (40, 60). Returns null when
     * CaptureActivity.takeBitmap is null, and Bitmap.createBitmap throws if the rectangle reaches
     * outside that bitmap.
     */
    private Bitmap getCropBitmap(InfoCollection infocard) {
        int Y1, X1, Y2, X2;
        //return the position of framing_rect relative to result image. (X1,Y1), (X2,Y2) respectively denote
        //the left-up coordinate and the right-down coordinate
        int[] positions = infocard.getFramingRectIntArr();

        X1 = positions[0];
        Y1 = positions[1];
        X2 = positions[2];
        Y2 = positions[3];
        Rect rect = new Rect(X1, Y1, X2, Y2);
        Bitmap result;
        if ((rect != null) && (CaptureActivity.takeBitmap != null)) {
            result = Bitmap.createBitmap(CaptureActivity.takeBitmap, rect.left, rect.top, (rect.right - rect.left), (rect.bottom - rect.top));
        } else {
            result = null;
        }
        return result;
    }


    /**
     * Checks only CAMERA. If it is granted, the flag is set directly; otherwise getpermisson
     * checks and requests the camera plus both storage permissions.
     */
    private void getPermissions() {
        int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (check != PackageManager.PERMISSION_GRANTED) {
            getpermisson();
        } else {
            iscarme = true;
        }
    }

    private void getpermisson() {//6.0权限
        if (XXPermissions.isHasPermission(this, LOCATION)) {
            iscarme = true;
        } else {
            // The request is asynchronous, so iscarme is updated in the callbacks. It becomes true
            // only if every requested permission was granted, and a permanent denial sends the
            // user to the app's permission settings.
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            iscarme = all;
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            iscarme = false;
                            if (never) {
                                XXPermissions.gotoPermissionSettings(OpeningOneActivity.this);
                            }
                        }
                    });
        }
    }

    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Always uses the same file name, so each capture overwrites the previous one.
        cameraSavePath = new File(getExternalFilesDir(null), "head.jpg");
        Uri uri;
        // On API 24+ the camera app gets a FileProvider URI with read and write grants, so it can
        // write the file.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "cn.edu.gartadex.jwtapp", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
//                        指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Starts the system crop action on the captured image. Setting "return-data" to false makes
     * the crop app write to EXTRA_OUTPUT instead of returning a bitmap in the intent, and the
     * result comes back under jian.
     */
    public void crop(Uri uri) {
        // Fixed file name, overwritten on each crop and deleted once onActivityResult has read it.
        mCropImageFile = new File(getExternalFilesDir(null), "crop_image.jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        //可以选择图片类型，如果是*表明所有类型的图片
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropImageFile));
        startActivityForResult(intent, jian);
    }
}
