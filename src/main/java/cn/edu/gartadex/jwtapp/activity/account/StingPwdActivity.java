/*
 * Collects an SMS verification code and a six-digit numeric password typed twice into secure
 * inputs, then posts them with the customer details from the OpeningUpModel extra to open an
 * account. A repeating task fetches a random factor and journal number, stores both in the model
 * and sets the factor as the cipher key of both inputs; submit sends that stored pair with the
 * inputs' outputs. A successful code request starts a one-second countdown that keeps the request
 * button disabled for 60 ticks. On response code 9 the session User is filled in, both timers
 * stop, other activities are finished and the account home opens.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OpeningUpModel;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.cfca.mobile.sipcryptor.CodeException;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; onClick dispatches on view id to back, code request, help popup and
 * submit.
 */
public class StingPwdActivity extends AccontBaseActvity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvPwd, tv_top, tvHelp;
    private EditText etCode;//验证码
    private Button btnGetVerificationCode, btnEnter;
    private PassGuardEdit editTextpassword;
    private PassGuardEdit editTextpassword2;
    /**
     * timer drives the code countdown and is created anew on each successful code request; timera
     * drives the random-factor refresh. Both are cancelled in onDestroy and on a code 9 reply.
     */
    private Timer timer, timera;

    //加密初始元素
    private String cipherKey = "12313";
    /**
     * Non-empty, so setConf always passes it with the signature to setPublicKey.
     */
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";

    //是否使用数字密码键盘
    private boolean useDigitKeyBoard = false;
    /**
     * Countdown value shown on the button; lowered by one each tick and put back to 60 when it
     * reaches 0.
     */
    private int second = 60;
    /**
     * Read from the "model" intent extra and later given messageTaskId, randJnlNo, random, the
     * code and the outputs; it must be present, as initView reads its phone number at once.
     */
    private OpeningUpModel model;
    /**
     * Never set back to false, yet the submit check still passes once both values are non-null.
     */
    private boolean randFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sting_pwd);
        // Must come before initView, which uses the model for the phone text and the refresh.
        model = (OpeningUpModel) getIntent().getSerializableExtra("model");
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvPwd = (TextView) findViewById(R.id.tv_pwd);
        tv_top = (TextView) findViewById(R.id.tv_top);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        editTextpassword = (PassGuardEdit) findViewById(R.id.editTextpassword);
        editTextpassword2 = (PassGuardEdit) findViewById(R.id.editTextpassword2);

        rlBack.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        tvHelp.setOnClickListener(this);

        tv_top.setText("修改密码需要短信确认，验证码已发送至手机：");
        setConf(editTextpassword);
        setConf(editTextpassword2);
        tvPwd.setText(model.getMobilePhone()+"," + "请按提示操作。");

        // 定时刷新加密随机因子
        timera = new Timer();
        // Runs at once (delay 0), then every 120000 ms (2 minutes). Each success replaces the
        // cipher key of both inputs and the randJnlNo/random later sent on submit. Errors keep the
        // previous values; after one, submit is refused while they are still unset.
        timera.schedule(new TimerTask() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("randType", "1");
                HTTPUtils.post("https://api.example/msyh/bank/GenerateRand", params, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {

                        // RandJnlNo is stored first; if getString throws on a missing key, the
                        // steps after it are skipped.
                        model.setRandJnlNo(data.getJSONObject("data").getString("RandJnlNo"));
                        model.setRandom(data.getJSONObject("data").getString("Random"));
                        // Both inputs get the same Random, the value also sent as "random" on
                        // submit.
                        editTextpassword.setCipherKey(data.getJSONObject("data").getString("Random"));
                        editTextpassword2.setCipherKey(data.getJSONObject("data").getString("Random"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        randFailed = true;
                    }
                });
            }
        }, 0, 120000);
    }

    @Override
    public void onClick(View v) {
        // Unmatched ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_get_verification_code:
                getVerificationCode();
                break;
            case R.id.tv_help:
                showPopupWindow(tvHelp);
                break;
            case R.id.btn_enter:
                // checkRule and the secure inputs can throw CodeException; it is only printed, and
                // the click ends with no message.
                try {
                    // Checks run in order: password rules, non-empty code, then the encryption
                    // pair; the first to fail shows its message and stops.
                    if (!checkRule(editTextpassword, editTextpassword2)) {
                        return;
                    }
                    if (etCode.getText().toString().trim().length() == 0) {
                        ToastT("请输入验证码!");
                        return;
                    }
                    if (randFailed && (model.getRandJnlNo() == null || model.getRandom() == null)) {
                        ToastT("加密因子获取失败，请稍后重试!");
                        return;
                    }
                    model.setMessageCode(etCode.getText().toString().trim());
                    // The outputs are kept in the model and read again below for the request
                    // parameters.
                    model.setPwdResult(editTextpassword.getOutput1());
                    model.setPwdResultConfirm(editTextpassword2.getOutput1());

                    Map<String, String> params = new HashMap<>();
                    params.put("cifName", model.getCifName());
                    params.put("idNo", model.getIdNo());
                    params.put("mobilePhone", model.getMobilePhone());
                    params.put("tAcNo", model.gettAcNo());
                    params.put("messageTaskId", model.getMessageTaskId());
                    params.put("messageCode", model.getMessageCode());
                    params.put("randJnlNo", model.getRandJnlNo());
                    params.put("random", model.getRandom());
                    params.put("pwdResult", editTextpassword.getOutput1());
                    params.put("pwdResultConfirm", editTextpassword2.getOutput1());
                    params.put("idPNo", model.getIdPNo());
                    params.put("districtCode", model.getDistrictCode());
                    params.put("street", model.getStreet());
                    params.put("occupation", model.getOccupation());
                    params.put("occupationRemark", model.getOccupationRemark());
                    params.put("company", model.getCompany());
                    // The bank name comes from the session User, not from the model.
                    params.put("bankName", User.getInstance().getAcName());
                    // The dialog is hidden in both callbacks before any result is handled.
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.example/msyh/bank/AccountOpen", params, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            hideProgressDialog();
                            // optInt returns 0 when "code" is missing or not a number, so such a
                            // reply also shows the failure toast; 8 opens OpeningToastActivity
                            // with type 1, 9 is success, any other code shows the server message.
                            if (data.optInt("code") == 0) {
                                ToastT("请求失败!");
                            } else if (data.optInt("code") == 8) {
                                Intent intent = new Intent(StingPwdActivity.this, OpeningToastActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else if (data.optInt("code") == 9) {
                                // Both timers stop before leaving, so no countdown tick or refresh
                                // runs after success.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                if (timera != null) {
                                    timera.cancel();
                                }
                                // Stores the same code, 9, as the user's account status.
                                User.getInstance().setAcStatic(data.getInt("code"));
                                User.getInstance().setProtocolAcNo(data.getJSONObject("data").getString("EProtocolAcNo"));
                                User.getInstance().setEAcNo(data.getJSONObject("data").getString("EAcNo"));
                                User.getInstance().setAcPhone(model.getMobilePhone());
                                // A new account starts with this fixed status string and a zero
                                // balance of "0.00".
                                User.getInstance().setAcctExceptionStatus("0000000000");
                                User.getInstance().setAvailableAmount("0.00");
                                User.getInstance().setTAcNo(model.gettAcNo());
                                // Other activities are finished first, then the account home is
                                // started and this one closes.
                                AppManager.getAppManager().finishAllActivity();
                                Intent intent = new Intent(StingPwdActivity.this, AccountMainActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                ToastT(data.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });

                } catch (CodeException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Null-tolerant; closes the secure keyboard of the given input.
     */
    public void hideKeyBoard(PassGuardEdit edit) {
        if (edit != null) {
            edit.StopPassGuardKeyBoard();
        }
    }

    /**
     * Shows a full-screen focusable popup below the view with four help lines; tapping the ln_all
     * container dismisses it, and setOutsideTouchable lets outside touches close it too.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tv_context = contentView.findViewById(R.id.tv_context);
        TextView tv_1 = contentView.findViewById(R.id.tv_1);
        TextView tv_2 = contentView.findViewById(R.id.tv_2);
        TextView tv_3 = contentView.findViewById(R.id.tv_3);
        TextView tv_4 = contentView.findViewById(R.id.tv_4);
        tvTitle.setText("获取不到验证码？");
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);
        tv_3.setVisibility(View.VISIBLE);
        tv_context.setText("1.请确认该预留手机号是否为当前使用手机号。");
        tv_1.setText("2.查看是否设置了短信拦截");
        tv_2.setText("3.由于运营商网路原因，可能存在延迟，请耐心等待或稍后再试。");
        tv_3.setText("4.若银行预留手机号已停用，请联系银行客服出理。");
        contentView.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Applied to both inputs in initView: digits only on a number pad, at most 6, shown in clear
     * text, encrypted. initPassGuardKeyBoard is called last, after every option and the keys are
     * set.
     */
    private void setConf(PassGuardEdit edit) {
        //监听控件外部触摸
        edit.setWatchOutside(true);
        edit.setShowPassword(true);//开启明文显示
        edit.setSymbolKeyboardDisplay(false);//关闭符号键盘
        edit.setEncrypt(true);//开启控件安全输入框
        edit.setButtonPress(true);//开启点击震动
        edit.setMaxLength(6);//控制控件最大输入长度
        edit.setInputRegex("[0-9]");//控制控件输入数字
        edit.useNumberPad(true);
        edit.setCipherKey(cipherKey);//设置控件随机因子
        //公钥数据不为空时采用公钥加密方式
        if (publicKey != null && !"".equals(publicKey)) {
            edit.setPublicKey(0, publicKey, signature);//设置公钥和签名
        }
        //初始化键盘
        edit.initPassGuardKeyBoard();

    }

    /**
     * Returns false with a long toast if the first input holds fewer than 6 characters or the two
     * differ; the second input's length is covered by the equality test. On success only the first
     * input's keyboard is closed.
     */
    private boolean checkRule(PassGuardEdit editTextPass, PassGuardEdit editTextRepeatPass) throws CodeException {
        if (editTextPass.length() < 6) {
            Toast.makeText(this, "请输入6位数密码", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!editTextPass.inputEqualsWith(editTextRepeatPass)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            return false;
        }
        hideKeyBoard(editTextpassword);
        return true;
    }

    /**
     * Requests an SMS with template C01 for the model's phone. Only code 1 counts as sent: it
     * disables the button, starts the countdown and keeps MessageTaskId for submit; any other code
     * shows the server message.
     */
    private void getVerificationCode() {
        showProgressDialog("验证码获取中");
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", model.getMobilePhone());
        params.put("templateId", "C01");
        HTTPUtils.post("https://api.example/msyh/bank/GetPhoneCode", params, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                hideProgressDialog();
                if (data.optInt("code") == 1) {
                    btnGetVerificationCode.setEnabled(false);
                    downCount();
                    // Runs after the countdown has started; a missing MessageTaskId throws here,
                    // leaving the button already disabled for the countdown.
                    model.setMessageTaskId(data.getJSONObject("data").getString("MessageTaskId"));
                } else {
                    ToastT(data.optString("message"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Ticks every 1000 ms from the start, updating on the UI thread. With second at 60 the button
     * shows 60s, 59s down to 1s; after 1s second becomes 0, the timer stops, second is reset to 60
     * and the button is restored and enabled.
     */
    private void downCount() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                        btnGetVerificationCode.setText(second + "s");
                        second--;
                        if (second == 0) {
                            timer.cancel();
                            second = 60;
                            btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorInputText));
                            btnGetVerificationCode.setText(R.string.register_get_verification_code);
                            btnGetVerificationCode.setEnabled(true);

                        }
                    }
                });

            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timera != null) {
            timera.cancel();
        }
    }

}
