/*
 * Lets the user photograph a bank card with the OCR engine, shows the cropped card image, and
 * uploads the recognised card number with that image. The engine is started on every onResume and
 * released in onDestroy. Tapping the card image sets the engine to bank-card recognition and opens
 * ZOcrActivity. onActivityResult fills tAcNo and CardImgData, and the confirm button needs tAcNo
 * before it posts them. A reply with code 1 forwards the model extra this screen was started with
 * to StingPwdActivity.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.ocr.ZOcrActivity;
import cn.edu.gartadex.jwtapp.bean.OpeningUpModel;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.lzy.okgo.model.Response;
import com.turui.ocr.scanner.CaptureActivity;
import com.turui.ocr.scanner.engine.InfoCollection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//银行卡拍照
public class OpeningThreeActivity extends AccontBaseActvity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private ImageView imgBlank;
    private Button btnEnter;

    /**
     * Passed as the key to TR_StartUP; a TR_TIME_OUT status from that call is reported as an
     * expired engine.
     */
    private final static String TimeKey = "";
    private TRECAPI engineDemo = new TRECAPIImpl();
    /**
     * Request code for the scan screen; onActivityResult branches on resultCode and does not
     * compare against this value.
     */
    private static final int REQUEST_BANK_SCAN = 12;

    /**
     * Card number read from a successful scan; while null or empty, the confirm button only shows
     * a prompt.
     */
    private String tAcNo;
    private byte[] CardImgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_three);
        InitView();
    }

    @Override
    protected void onDestroy() {
        engineDemo.TR_ClearUP();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the engine is started again after returning from the scan
        // screen; TR_ClearUP in onDestroy is the matching teardown.
        initEngine();
    }

    private void initEngine(){
        TStatus status = engineDemo.TR_StartUP(this,TimeKey);

        AppUtills.sout("引擎======" + status);

        // Only expiry and failure are shown to the user; any other status, success included,
        // produces just the log line above.
        if(status == TStatus.TR_TIME_OUT){
            Toast.makeText(getBaseContext(),"引擎过期",Toast.LENGTH_SHORT).show();
        }else if(status == TStatus.TR_FAIL){
            Toast.makeText(getBaseContext(),"引擎初始化失败",Toast.LENGTH_SHORT).show();
        }
    }

    private void InitView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        imgBlank = (ImageView) findViewById(R.id.img_blank);
        btnEnter = (Button) findViewById(R.id.btn_enter);

        rlBack.setOnClickListener(this);
        imgBlank.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_blank:
                startBankScan();
                break;
            case R.id.btn_enter:
                // Only the card number is checked here, and null and empty both count as not yet
                // scanned; a successful scan sets the number and the image data together.
                if(tAcNo == null || tAcNo.length()==0){
                    ToastT("请拍摄银行卡");
                }else {
                        Map mMap = new HashMap<>();
                        mMap.put("tAcNo", tAcNo);
                        mMap.put("CardImgData", CardImgData);

                        HTTPUtils.post("https://bank.example/msyh/bank/CardImgUpload", mMap, new HTTPUtils.JCallBack() {

                            @Override
                            public void onSuccess(JSONObject root) throws JSONException {
                                if (root.optInt("code") == 1) {
                                    // The model comes from this screen's own starting intent and
                                    // is passed on unchanged to the password screen.
                                    OpeningUpModel model = (OpeningUpModel) getIntent().getSerializableExtra("model");
                                    Intent intent = new Intent(OpeningThreeActivity.this, StingPwdActivity.class);
                                    intent.putExtra("model",model);
                                    startActivity(intent);
                                } else {
                                    ToastT(root.optString("message"));
                                }

                            }


                            @Override
                            public void onError(Response<String> response) {
                                // Any failed request shows the image-rejected message, whatever
                                // the cause.
                                ToastUtil.showToast("图片不合格请重新上传！", 1);
                            }
                        });
                }

                break;
        }
    }


    private void startBankScan(){
        // Bank-card recognition is selected on the engine before the engine is put into the intent
        // extras for the scan screen.
        engineDemo.TR_SetSupportEngine(TengineID.TIDBANK);
        Intent intent = new Intent(this, ZOcrActivity.class);

        intent.putExtra(TRECAPI.class.getSimpleName(), engineDemo);
        intent.putExtra(TengineID.class.getSimpleName(), TengineID.TIDBANK);//识别界面获取
        intent.putExtra("MODE",1);//1正常扫描界面

        engineDemo.TR_SetParam(TParam.T_SET_RECMODE,0);//识别模式 普通模式
        startActivityForResult(intent, REQUEST_BANK_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent ends handling before resultCode is checked, so a cancel that
        // returns no data shows no toast.
        if (data == null){
            return;
        }
        // 0 is Android's RESULT_CANCELED value.
        if(resultCode == 0){
            Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show();
        }else if (resultCode == ZOcrActivity.RESULT_SCAN_BANK_OK) {//识别成功
            Bundle bundle = data.getExtras();
            InfoCollection infoCollection = (InfoCollection)bundle.getSerializable("info");
            Bitmap bitmap = CaptureActivity.takeBitmap;
            // The displayed image and the uploaded data both come from cropping
            // CaptureActivity.takeBitmap, the frame the capture screen holds in a static field.
            bitmap = getCropBitmap(infoCollection);
            imgBlank.setImageBitmap(bitmap);
            tAcNo = infoCollection.getFieldString(TFieldID.TBANK_NUM);
            CardImgData = AppUtills.bitmapToBase64(bitmap);
        }
    }
    /**
     * Turns the framing array into a Rect and cuts that region out of the last captured frame. The
     * array is read as left, top, right, bottom, so [40, 100, 680, 500] gives a 640 by 400 bitmap
     * starting at (40, 100). Returns null when no captured frame exists, and createBitmap throws
     * if the region reaches past the frame's edges.
     */
    private Bitmap getCropBitmap(InfoCollection infoCollection){
        int[] photoLight = infoCollection.getFramingRectIntArr();
        Rect rect = new Rect(photoLight[0],photoLight[1],photoLight[2],photoLight[3]);
        if(rect!=null&&CaptureActivity.takeBitmap!=null){
            return Bitmap.createBitmap(CaptureActivity.takeBitmap,rect.left,rect.top,rect.right - rect.left,rect.bottom - rect.top);
        }else {
            return null;
        }
    }
}
