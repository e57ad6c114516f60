/*
 * Shows the signed-in user's own QR code and scans other codes through a capture screen. The code
 * is fetched from the server right away and then every 60 seconds while the screen is resumed.
 * Each fetched code is turned back into JSON, drawn into a 200 by 200 bitmap and shown, then
 * checked with the server. A successful check fetches the areas to authorize, which may pass
 * through a question screen, a multi-choice area dialog and an area post before a final auth call.
 * The area map, keyed by code id, keeps area lists across the question screen's round trip and
 * drops an entry once the final call succeeds. The timer is created in onResume and cancelled in
 * onPause, so each refresh cycle is tied to one resume.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.AreaJson;
import cn.edu.gartadex.jwtapp.bean.AuthAreaJson;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.QRCodeJson;
import cn.edu.gartadex.jwtapp.util.AreaUtil;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QRcodeActivity extends BaseActivity {
    @BindView(R.id.qrcode_img)
    ImageView qrcodeImg;
    @BindView(R.id.scene_main_rl)
    RelativeLayout mMainLayout;
    @BindView(R.id.scene_head_ll)
    LinearLayout mHeadLayout;
    @BindView(R.id.scene_qr_ll)
    LinearLayout mQRLayout;
    @BindView(R.id.scene_head_iv)
    ImageView mHeadIv;
    @BindView(R.id.scene_head_name_tv)
    TextView mNameTv;
    @BindView(R.id.scene_head_id_tv)
    TextView mIdTv;
    @BindView(R.id.scene_qr_refresh_tv)
    TextView mRefreshTv;
    @BindView(R.id.scene_blank_view)
    View mBlankView;
    @BindView(R.id.qrcode_scan_btn)
    Button mScanBtn;
    @BindViews({R.id.scene_head_star, R.id.scene_head_star1, R.id.scene_head_star2,
            R.id.scene_head_star3, R.id.scene_head_star4})
    ImageView[] mStarIvs;

    /**
     * Latest encoded code image; encodeAsBitmap recycles it before drawing the next one, and it
     * stays null when encoding fails.
     */
    private Bitmap bitmap;
    /**
     * Task of the current refresh schedule; each refreshQRcode call cancels it and replaces it.
     */
    private MyTimerTask timerTask;
    /**
     * Created anew in each onResume and cancelled in onPause, because a cancelled Timer cannot
     * schedule tasks again.
     */
    private Timer timer;
    /**
     * Area values still waiting for authorization, keyed by code id; getArea adds entries and
     * setMemCode removes them after success.
     */
    private HashMap<String, String[]> area;
    /**
     * Checked state of the area dialog now shown, one entry per offered area, rebuilt by each
     * chooseArea call.
     */
    private boolean[] flags;
    /**
     * Partial-star images indexed by the ones digit of the activity degree; showStar picks
     * starIds[degree % 10] for the first star that is not full.
     */
    int[] starIds = {R.mipmap.star00, R.mipmap.star01, R.mipmap.star02, R.mipmap.star03,
            R.mipmap.star04, R.mipmap.star05, R.mipmap.star06, R.mipmap.star07,
            R.mipmap.star08, R.mipmap.star09};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound views are used right after it, so
        // they must be in place by the time the base onCreate returns.
        setContentView(R.layout.activity_qrcode);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Screen variant: 3 shows the personal header with avatar, stars and masked id, and any
        // other value (0 when absent) shows the plain scene background.
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        switch (id) {
            case 3:
                mHeadLayout.setVisibility(View.VISIBLE);
                // The gender picks both the placeholder and the error image, so a failed avatar
                // download still falls back to the matching default head.
                boolean isMale = MyApplication.getInstance().getUserGender() ==
                        MyApplication.Gender.Man;
                String headUrl = MyApplication.getInstance().getUser_2().getHeadPic();
                if (StringUtils.isNotNull(headUrl)){
                    Picasso.with(this).load(headUrl)
                            .placeholder(isMale ? R.mipmap.head_man : R.mipmap.head_woman)
                            .error(isMale ? R.mipmap.head_man : R.mipmap.head_woman)
                            .into(mHeadIv);
                } else if (isMale) {
                    mHeadIv.setImageResource(R.mipmap.head_man);
                } else {
                    mHeadIv.setImageResource(R.mipmap.head_woman);
                }
                mBlankView.setVisibility(View.GONE);
                mRefreshTv.setVisibility(View.GONE);
                mQRLayout.setBackground(null);
                int degree = MyApplication.getInstance().getUser_2().getActiveDegree();
                showStar(degree);
                mMainLayout.setBackgroundResource(android.R.color.white);
                mScanBtn.setBackgroundResource(R.mipmap.scene_scan2_btn);
                mNameTv.setText(MyApplication.getInstance().getUser_2().getName());
                String idStr = MyApplication.getInstance().getUser_2().getIdNum();
                // Keeps the first four characters and everything from index 14 on, so an
                // 18-character id shows its first 4 and last 4 characters with six asterisks
                // between; the id needs at least 14 characters.
                mIdTv.setText(idStr.substring(0, 4) + "******" + idStr.substring(14));
                break;
            default:
                mHeadLayout.setVisibility(View.GONE);
                mBlankView.setVisibility(View.VISIBLE);
                mRefreshTv.setVisibility(View.VISIBLE);
                mQRLayout.setBackgroundResource(R.mipmap.scene_qr_bg);
                mMainLayout.setBackgroundResource(R.mipmap.scene_01_bg);
                mScanBtn.setBackgroundResource(R.mipmap.scene_scan_btn);
        }
        headbarTitle.setText(title);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        // Created here, once per activity, so area lists survive across resumes and the question
        // screen's round trip.
        area = new HashMap<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh timer each resume, since onPause cancels the previous one for good.
        timer = new Timer();
        refreshQRcode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timer.cancel stops further runs but does not interrupt a run already in progress.
        timer.cancel();
    }

    @OnClick({R.id.qrcode_scan_btn, R.id.qrcode_img})
    public void onClick(View view) {
        // Both bound views route here; the view id chooses between scanning and the full-screen
        // code.
        switch (view.getId()) {
            case R.id.qrcode_scan_btn:
                startScanner();
                break;
            case R.id.qrcode_img:
                showBigImg();
                break;
            default:
        }
    }

    private void startScanner() {
        // Unlocked orientation, empty prompt and a 15000 ms timeout; the result comes back through
        // onActivityResult under the integrator's request code, which the requestCode != 1 branch
        // handles.
        new IntentIntegrator(this).setOrientationLocked(false).setPrompt("")
                .setTimeout(15000).setCaptureActivity(CustomScanActivity.class).initiateScan();
    }

    /**
     * Fills five star views from a degree capped at 50: the tens give full stars and the ones
     * digit picks a partial image for the next star. For 37, n is 3 and end is 7, so stars 0 to 2
     * are full, star 3 shows starIds[7] and star 4 is empty; for 50, n is 5 and all five are full
     * because i never equals n.
     */
    private void showStar(int degree) {
        if (degree > 50) {
            degree = 50;
        }
        int n = degree / 10;
        int end = degree % 10;
        for (int i = 0; i < 5; i++) {
            if (i < n) {
                mStarIvs[i].setImageResource(R.mipmap.star10);
            } else if (i == n) {
                mStarIvs[i].setImageResource(starIds[end]);
            } else {
                mStarIvs[i].setImageResource(R.mipmap.star00);
            }
        }
    }

    private void showBigImg() {
        // Inflated without a parent because the popup window hosts it.
        View mContentView = getLayoutInflater().inflate(R.layout.popupwindow_full_qrcode, null);
        // Full-screen and focusable (last argument true), so the popup takes touches until it is
        // dismissed.
        final PopupWindow popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Lets the popup extend past the screen's edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.qrcode_rootview), Gravity.NO_GRAVITY,
                0, 0);
        ImageView qr = (ImageView) mContentView.findViewById(R.id.big_qrImg);
        LinearLayout rootView = (LinearLayout) mContentView.findViewById(R.id.popupwindow);
        // A tap anywhere on the popup's root closes it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Shows a copy of the bitmap the last refresh produced, as the next refresh recycles it. It
        // is still null if no code has been encoded yet.
        qr.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
    }

    /**
     * Starts a schedule that fetches a code now and then every 60 * 1000 = 60000 ms; when no user
     * is logged in it opens the login screen instead and schedules nothing.
     */
    private void refreshQRcode() {
        if (LoginManager.getInstance().isLogined()) {
            // Cancels the task from an earlier schedule so only one task runs for this activity.
            if (timerTask != null)
                timerTask.cancel();
            timerTask = new MyTimerTask();
            timer.schedule(timerTask, 0, 60 * 1000);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 belongs to the question screen started in getArea; any other code is
        // treated as a possible scan result.
        if (requestCode != 1) {
            // Returns null when the request code is not the integrator's, which falls through to
            // the else branch.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                // Contents are null when the scan was cancelled or timed out.
                if (scanResult.getContents() != null) {
                    String s = scanResult.getContents();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // Scanned text must be QRCodeJson JSON; anything else makes Jackson throw
                        // an IOException, which is only logged.
                        QRCodeJson qrCodeJson = mapper.readValue(s, QRCodeJson.class);
                        // Types 0 to 3 go to their handlers, with type 2 split on the auth flag;
                        // other types are ignored.
                        switch (qrCodeJson.getQrType()) {
                            case 0:
                                toAuthLogin(qrCodeJson.getCodeId());
                                break;
                            case 1:
                                requestUesrInfo(qrCodeJson.getCodeId());
                                break;
                            case 2:
                                if (qrCodeJson.getAuth() == 0) {
                                    scanDevice(qrCodeJson.getCodeId());
                                } else {
                                    toQAAuth(qrCodeJson.getCodeId());
                                }
                                break;
                            case 3:
                                bindInfo(qrCodeJson.getCodeId());
                                break;
                            default:
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            // The question screen returns the code id and whether an area choice is still needed.
            if (resultCode == RESULT_OK && intent != null) {
                Bundle b = intent.getExtras();
                String id = b.getString("codeid");
                int check = b.getInt("ifCheck");
                if (check == 1) {
                    // Uses the areas that getArea stored for this code.
                    chooseArea(id, area.get(id));
                } else {
                    setMemCode(id);
                }
            } else {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the Timer's background thread; getCode only starts a request, whose result arrives
     * on the main thread.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            getCode();
        }
    }

    /**
     * Requests the user's current code with the stored token. On the main thread it turns the
     * response back into JSON with Jackson, so the image carries the same JSON format that
     * onActivityResult parses from scans. After showing the image it asks the server about the new
     * code id.
     */
    private void getCode() {
        final Parameter parameter = ParameterUtil.getParameter();
        String token = MyApplication.getInstance().getUser_2().getToken();
        parameter.setToken(token);
        RetrofitManager.getInstance(15).getUserQRCode(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QRCodeJson>(this, null) {
                    @Override
                    public void onHandleSuccess(QRCodeJson qrCodeJson) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            String s = mapper.writeValueAsString(qrCodeJson);
                            encodeAsBitmap(s);
                            // Sets the freshly encoded bitmap, or null when encoding failed.
                            qrcodeImg.setImageBitmap(bitmap);
                            checkScanner(qrCodeJson.getCodeId());
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only a successful response goes on to fetch the areas; the request is disposed when the
     * activity is destroyed.
     */
    private void checkScanner(final String code) {
        RetrofitManager.getInstance().getMemcachedCode(ParameterUtil.getParameterWithData(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Void>(this, null) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {
                        getArea(code);
                    }
                });
    }

    /**
     * Stores the areas first so the question screen's result can find them, then takes one of
     * three paths: auth 1 opens the question screen with request code 1, otherwise check 1 opens
     * the area dialog, otherwise it goes straight to the final auth call.
     */
    private void getArea(final String code) {
        RetrofitManager.getInstance(15).getAuthArea(ParameterUtil.getParameterWithData(code))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AuthAreaJson>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<AuthAreaJson>(this, null) {
                    @Override
                    public void onHandleSuccess(AuthAreaJson authAreaJson) {
                        area.put(code, authAreaJson.getArea());
                        if (authAreaJson.getAuth() == 1) {
                            Intent intent = new Intent(QRcodeActivity.this,
                                    QAActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(QAActivity.CODE_ID, code);
                            bundle.putInt("ifCheck", authAreaJson.getCheck());
                            bundle.putInt(QAActivity.FROM_WHICH, QAActivity.FROM_QR);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } else if (authAreaJson.getCheck() == 1) {
                            chooseArea(code, authAreaJson.getArea());
                        } else {
                            setMemCode(code);
                        }
                    }
                });
    }

    /**
     * Posts the chosen area values for the code, with the progress dialog handed to the observer;
     * only on success does it make the final auth call and show a toast.
     */
    private void postArea(final String code, final String[] values) {
        AreaJson areaJson = new AreaJson();
        areaJson.setCodeId(code);
        areaJson.setArea(values);
        progressDialog.setMessage("正在授权...");
        RetrofitManager.getInstance(20).postArea(ParameterUtil.getParameterWithData(areaJson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {
                        setMemCode(code);
                        Toast.makeText(QRcodeActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Final auth call for a code; on success the code's pending area entry is dropped.
     */
    private void setMemCode(final String code) {
        RetrofitManager.getInstance(15).hasAuth(ParameterUtil.getParameterWithData(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, null) {
                    @Override
                    public void onHandleSuccess(Void v) {
                        area.remove(code);
                    }
                });
    }

    /**
     * Shows display labels from AreaUtil while keeping the raw values in a parallel array, so
     * flags[j] and values[j] refer to the same area.
     */
    private void chooseArea(final String code, String[] forChoose) {
        List<String> items = new ArrayList<>();
        for (String item : forChoose) {
            items.add(AreaUtil.getValue(item));
        }
        final String[] values = forChoose;
        final String[] content = items.toArray(new String[0]);
        // All unchecked at first; a new array per dialog so earlier choices do not carry over.
        flags = new boolean[values.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择授权范围");
        builder.setMultiChoiceItems(content, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                flags[i] = b;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                List<String> temp = new ArrayList<>();
                // For values {a, b, c} with flags {true, false, true}, temp becomes {a, c}; with
                // nothing checked an empty array is still posted.
                for (int j = 0; j < flags.length; j++) {
                    if (flags[j]) {
                        temp.add(values[j]);
                    }
                }
                postArea(code, temp.toArray(new String[0]));
            }
        }).setNegativeButton("取消授权", null);
        builder.show();
    }

    /**
     * Recycles the previous bitmap first, which is why showBigImg works from a copy. It then
     * encodes the content as a 200 by 200 QR matrix and converts it to a bitmap. Any encoding
     * error is logged and leaves bitmap null.
     */
    private void encodeAsBitmap(String content) {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        MultiFormatWriter mfwriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = mfwriter.encode(content, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(bitMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
