/*
 * Finishes a registration whose identity fields arrive as Intent extras and whose passport image
 * is read from DataHolder under "photoFront", adding the email, password and mailed verification
 * code typed here. Tapping the code button posts the mailbox to a code endpoint; on response code
 * 1 it disables the button and runs a once-a-second countdown on a scheduled executor, which
 * shares the fields scheduledFuture and second with onDestroy. The register button needs the code
 * button to have been tapped first (isdown), then validates the fields and posts everything. On
 * code 1 the user is logged in through UserUtil and a popup leads to the main screen.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;
import cn.edu.gartadex.jwtapp.activity.account.AccontBaseActvity;
import cn.edu.gartadex.jwtapp.activity.account.AppManager;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.util.AppExecutors;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MRegisterActivity extends AccontBaseActvity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout ll_go_login;
    private EditText et_email, et_passwd, et_verification_code;
    private TextView btn_get_verification_code;
    /**
     * Handle to the running countdown, kept so onDestroy and the countdown itself can cancel it.
     */
    private ScheduledFuture<?> scheduledFuture;
    private LinearLayout ll_xie;
    private CheckBox cb_agree_licence, cbEyeCloseOpen;
    /**
     * Set to true when the code button is tapped, before any request or email check, so it records
     * the tap rather than a sent code.
     */
    private boolean isdown = false;
    /**
     * Seconds left in the countdown; the countdown puts it back to 60 when it reaches 0.
     */
    private int second = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registers);

        initView();

    }

    @Override
    protected void onDestroy() {
        if (scheduledFuture != null) {
            // cancel(true) stops further ticks, so no countdown runnable is posted to the UI after
            // the activity is gone.
            scheduledFuture.cancel(true);
        }
        super.onDestroy();
    }

    private void initView() {
        ll_go_login = findViewById(R.id.ll_go_login);
        et_email = findViewById(R.id.et_email);
        et_passwd = findViewById(R.id.et_passwd);
        btn_get_verification_code = findViewById(R.id.btn_get_verification_code);
        ll_xie = findViewById(R.id.ll_xie);
        cb_agree_licence = findViewById(R.id.cb_agree_licence);
        et_verification_code = findViewById(R.id.et_verification_code);
        cbEyeCloseOpen = findViewById(R.id.cb_eye_close_open);
        // Checking the eye box shows the password as plain text; see onCheckedChanged.
        cbEyeCloseOpen.setOnCheckedChangeListener(this);


        ll_go_login.setOnClickListener(view -> {
            startActivity(new Intent(MRegisterActivity.this, MLoginActivity.class));
            // finish drops this screen, so Back from the login screen does not return to a
            // half-filled form.
            finish();
        });

        findViewById(R.id.btn_register).setOnClickListener(view -> {


            // The register request is only sent after the code button has been tapped at least
            // once in this activity.
            if (!isdown) {
                ToastUtil.showToast("Get the authentication code first！", 1);
            } else {
                String email = et_email.getText().toString().trim();
                String passwd = et_passwd.getText().toString().trim();
                String verCode = et_verification_code.getText().toString().trim();
                if (checkInfo(email, passwd, verCode)) {
                    register(email, passwd, verCode);
                }
            }

        });

        //获取验证码
        findViewById(R.id.btn_get_verification_code).setOnClickListener(v -> {
            // Set before getVerificationCode validates the email, so an invalid email still
            // unlocks the register button's checks.
            isdown = true;
            getVerificationCode();
        });


        /*******服务协议********/
        ll_xie.setOnClickListener(v -> {

            // Opens the service agreement page in the in-app web view, passing the title and
            // address as extras.
            Intent intent = new Intent(this, SimpleWebViewActivity.class).putExtra("title", "用户协议").putExtra("url", "https://app.example:8443/portal/protocol.html");
            startActivity(intent);
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            et_passwd.setInputType(InputType.TYPE_CLASS_TEXT);
            et_passwd.setSelection(et_passwd.getText().length());
        } else {
            et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_passwd.setSelection(et_passwd.getText().length());
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: empty mail, empty
     * password, mail format, password pattern, empty code. With an empty email and an empty
     * password, only "Mailbox cannot be empty" shows.
     */
    private boolean checkInfo(String mail, String passwd, String verCode) {
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("Mailbox cannot be empty！", 1);
            return false;
        }
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast("Password cannot be empty！", 1);
            return false;
        }
        if (!AppUtills.isEmail(mail)) {
            ToastUtil.showToast("The mailbox format is incorrect！", 1);
            return false;
        }
        if (!PatternUtil.testPassword(passwd)) {
            ToastUtil.showToast("Password must be 6 to 18 digits combined with letters！", 1);
            return false;
        }
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.showToast("Verification code cannot be empty！", 1);
            return false;
        }
        return true;
    }

    /**
     * Email-only variant used before requesting a code, when no password or code is needed yet.
     */
    private boolean checkInfo(String mail) {
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.showToast("Mailbox cannot be empty！", 1);
            return false;
        }

        if (!AppUtills.isEmail(mail)) {
            ToastUtil.showToast("The mailbox format is incorrect！", 1);
            return false;
        }
        return true;

    }


    private void getVerificationCode() {

        String mail = et_email.getText().toString().trim();
        String passwd = et_passwd.getText().toString().trim();
        if (checkInfo(mail)) {
            // Every path through the callbacks below hides this dialog before anything else.
            showProgressDialog("Verification Code Acquisition");
            Map<String, String> map = new HashMap();
            map.put("mailBox", mail);
            HTTPUtil.post("https://app.example:8443/portal/foreignUser/registerCode", map, new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    String json = response.body();
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // Only code 1 starts the countdown, and only 141 gets an error toast; any
                        // other code, or a body that fails to parse, ends with just the dialog
                        // hidden.
                        if (code == 1) {
                            ToastUtil.showToast("Verification code sent successfully！", 0);
                            // The button stays disabled until downCount reaches zero and enables
                            // it again.
                            btn_get_verification_code.setEnabled(false);
                            downCount();
                        } else if (code == 141) {
                            ToastUtil.showToast("Mailbox already exists！", 1);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {

                    hideProgressDialog();
                    ToastUtil.showToast("server time-out！", 1);
                }
            });
        }
    }

    private void register(String mail, String passwd, String verCode) {
        showProgressDialog("Register now");

        Map<String, Object> map = new HashMap<>();

        // These four values come from the Intent that started this screen; a missing extra puts
        // null in the map.
        map.put("provePhotoIcon",getIntent().getByteArrayExtra("provePhotoIcon"));
        map.put("sueName",getIntent().getStringExtra("sueName"));
        map.put("givenName",getIntent().getStringExtra("givenName"));
        map.put("passportNo",getIntent().getStringExtra("passportNo"));
        map.put("mailBox", mail);
        map.put("mailCode", verCode);
        map.put("password", passwd);
        // The stored client id, or the empty default when none has been saved.
        map.put("lastDeviceUuid", SharedPreferencesUtil.getString(this, "xClientId", ""));
        // The passport image that MRegisterTwoActivity stored under this key before moving on.
        map.put("passportNoPhotoIcon",DataHolder.getInstance().getData("photoFront"));

        HTTPUtil.post("https://app.example:8443/portal/foreignUser/register", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {

                hideProgressDialog();

                try {

                    JSONObject jsonObject = new JSONObject(response.body());

                    // Code 1 means success; 143, 141 and 144 get their own toasts and any other
                    // code gets the generic failure toast.
                    if (jsonObject.optInt("code") == 1) {
                        /*注册成功*/
                        //登录
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        // getJSONObject throws when "data" is missing, which lands in the catch
                        // with "Server response error" after the dialog is hidden.
                        UserUtil.loginSuccesss(jsonObject1);

                        // The password field serves only as the anchor view for the full-screen
                        // popup.
                        showPopupWindow(et_passwd);
                    } else if (jsonObject.optInt("code") == 143) {
                        ToastUtil.showToast("Verification code does not exist!", 1);
                    } else if (jsonObject.optInt("code") == 141) {
                        ToastUtil.showToast("Mailbox registered!", 1);
                    } else if (jsonObject.optInt("code") == 144) {
                        ToastUtil.showToast("Verification Code Failure!", 1);
                    } else {
                        ToastUtil.showToast("register has failed!", 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("Server response error！", 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("server time-out！", 1);
            }
        });
    }


    /**
     * With a period of 1000 ms and no initial delay, the first tick shows "60s" and leaves second
     * at 59. The 60th tick, about 59 seconds in, sets "1s" and then drops second to 0 in the same
     * runnable, so it at once cancels, resets second to 60, restores "OBTAIN" and enables the
     * button.
     */
    private void downCount() {


        // Ticks run on an executor thread, so each one is posted to the UI thread before it
        // touches the button.
        scheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleAtFixedRate(() -> runOnUiThread(() -> {

            btn_get_verification_code.setTextColor(getResources().getColor(R.color.colorHint));
            btn_get_verification_code.setText(second + "s");
            second--;
            if (second == 0) {
                scheduledFuture.cancel(true);
                second = 60;
                btn_get_verification_code.setTextColor(getResources().getColor(R.color.colorInputText));
                btn_get_verification_code.setText("OBTAIN");
                btn_get_verification_code.setEnabled(true);
            }

        }), 0, 1000, TimeUnit.MILLISECONDS);
    }


    private void showPopupWindow(View view) {

        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_help, null);
        // Sizes of -1 make the popup fill the screen, and the true argument makes it focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);

        TextView tv_queding = contentView.findViewById(R.id.tv_queding);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("Registration is successful! Your information needs to wait for police officers to review, without affecting the use of basic functions!");
        tv_queding.setText("OK");

        tv_queding.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivity(new Intent(MRegisterActivity.this,MilitarymainActivity.class));
            // The main screen is started first, then finishAllActivity clears the login and
            // registration screens.
            AppManager.getAppManager().finishAllActivity();

        });
        popupWindow.setOutsideTouchable(true);
        // Skips showing when the activity is finishing, since the popup needs the activity's
        // window.
        if (!isFinishing())
            popupWindow.showAsDropDown(view);

    }
}
