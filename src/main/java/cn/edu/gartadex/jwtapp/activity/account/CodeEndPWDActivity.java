/*
 * Confirms either a password unlock (type 4) or an account closing (type 7) with an SMS code and a
 * password typed into a PassGuardEdit. onCreate reads the type from the intent, sets the prompt
 * text and configures the password field. It also starts a timer that every two minutes fetches a
 * server random; the random's journal number and value go into dataMaps, and the value becomes the
 * field's cipher key. Requesting a code stores the returned MessageTaskId in dataMaps and starts a
 * 60-second countdown on the button. Confirming adds the code, account number and password output
 * to dataMaps and posts everything to the endpoint for the type; onDestroy cancels both timers.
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
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码
 */

public class CodeEndPWDActivity extends AccontBaseActvity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvPwd, tv_top;
    //输入验证码
    private EditText etCode;
    //获取验证码按钮
    private Button btnGetVerificationCode;
    //还收不到验证码
    private TextView tvHelp;
    //确认按钮
    private Button btnEnter;

    /**
     * Set up by setConf and checked by checkRule; its getOutput1 value is sent as pwdResult in
     * both confirm requests.
     */
    private PassGuardEdit editTextpassword;

    /*
     ** 定时获取随机数的Timer(TimerTask)
     * */
    private Timer randTimer;

    /**
     * Cipher key that setConf installs on the password field; each successful random request
     * replaces it with the server's Random value.
     */
    private String cipherKey = "12313"; //密钥KEY
    /**
     * setConf passes this and signature to setPublicKey only when it is non-null and non-empty.
     */
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103"; // 公钥明文
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";  // 签名


    //倒计时的秒数
    private int second = 60;
    /**
     * A new Timer is created by each downCount call; onDestroy cancels whichever one is current.
     */
    private Timer countDownTimer;
    //参数
    private Map dataMaps = new HashMap<>();
    //4 解锁密码  7 电子账号销户


    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_pwd);
        initView();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvPwd = findViewById(R.id.tv_pwd);
        tv_top = findViewById(R.id.tv_top);
        etCode = findViewById(R.id.et_code);
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code);
        tvHelp = findViewById(R.id.tv_help);
        btnEnter = findViewById(R.id.btn_enter);
        editTextpassword=findViewById(R.id.editTextpassword);
        rlBack.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        // Defaults to 0 when the extra is absent; for any type other than 4 or 7 the prompt keeps
        // its layout text and confirm sends nothing.
        type = getIntent().getIntExtra("type", 0);
        tvPwd.setText(User.getInstance().getAcPhone() + ",请按提示操作。");
        if (type == 4) {
            tv_top.setText("解锁密码需要短信确认，验证码已发送至手机：");

        } else if (type == 7) {
            tv_top.setText("销户需要短信确认，验证码已发送至手机：");
        }

        //     每2分钟调用获取随机数接口
        randTimer = new Timer();
        // Delay 0 and period 1000 * 60 * 2 = 120000 ms: the first random request goes out at once,
        // then every two minutes, on the Timer's background thread.
        randTimer.schedule(new TimerTask() {
            public void run() {
                //   获取随机数
                Map rand = new HashMap<>();
                rand.put("randType", "1");
                HTTPUtils.post("https://api.example/msyh/bank/GenerateRand", rand, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        // dataMaps is shared by this callback, getVerificationCode and the confirm
                        // handlers, so a later confirm request carries the journal number and
                        // random that match the cipher key set two lines down.
                        dataMaps.put("randJnlNo", result.getJSONObject("data").getString("RandJnlNo"));
                        dataMaps.put("random", result.getJSONObject("data").getString("Random"));
                        editTextpassword.setCipherKey(result.getJSONObject("data").getString("Random"));
                    }

                    // A failed random request is ignored, so dataMaps and the field keep whatever
                    // random they last held.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
            }
        }, 0, 1000 * 60 * 2);
        setConf(editTextpassword);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_help:
                showPopupWindow(tvHelp);
                break;
            case R.id.btn_get_verification_code:
                getVerificationCode();
                break;
            case R.id.btn_enter:
                // A code that is empty after trimming only shows a toast; no rule check or request
                // follows.
                if (etCode.getText().toString().trim().length() == 0) {
                    ToastT("请输入验证码!");
                } else if (type == 4) {
                    // On a rule mismatch checkRule clears the field and shows a toast; the return
                    // skips the request and leaves dataMaps unchanged.
                    if (!checkRule(editTextpassword)) return;
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                    // Besides these three keys, dataMaps already holds randJnlNo, random and
                    // messageTaskId if the earlier requests succeeded.
                    dataMaps.put("pwdResult", editTextpassword.getOutput1());
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.example/msyh/bank/TransPasswordUnlock", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            hideProgressDialog();
                            // Only code 1 counts as unlocked and closes this screen; any other
                            // code shows the server's message and keeps the screen open.
                            if (result.optInt("code") == 1) {
                                ToastT("解锁成功");
                                finish();
                            } else {
                                ToastT(result.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                } else if (type == 7) {
                    if (!checkRule(editTextpassword)) return;
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                    dataMaps.put("pwdResult", editTextpassword.getOutput1());
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.example/msyh/bank/PreCloseAccount", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            hideProgressDialog();
                            // Result codes: 1 sets account status 6 and closes every activity,
                            // including AccountMainActivity; 18, 19 and 21 close all activities
                            // with a reason; 20 and 22 open OpeningToastActivity with type 4 or 5
                            // and leave this screen open; 0 is a generic failure; any other code
                            // shows the server message.
                            if (result.optInt("code") == 1) {
                                ToastT("销户成功");
                                User.getInstance().setAcStatic(6);
                                AppManager.getAppManager().finishAllActivity();
                                AccountMainActivity.accountMainActivity.finish();
                                finish();
                            } else if (result.optInt("code") == 18) {
                                AppManager.getAppManager().finishAllActivity();
                                ToastT("该电子账户不支持销户");
                                finish();
                            } else if (result.optInt("code") == 19) {
                                AppManager.getAppManager().finishAllActivity();
                                ToastT("当前有交易操作");
                                finish();
                            } else if (result.optInt("code") == 20) {
                                startActivity(new Intent(CodeEndPWDActivity.this, OpeningToastActivity.class).putExtra("type", 4));
                                ToastT("销户处理中");
                            } else if (result.optInt("code") == 21) {
                                AppManager.getAppManager().finishAllActivity();
                                ToastT("请进行出金操作才能销户");
                                finish();
                            } else if (result.optInt("code") == 22) {
                                startActivity(new Intent(CodeEndPWDActivity.this, OpeningToastActivity.class).putExtra("type", 5));
                                ToastT("预销户成功");
                            } else if (result.optInt("code") == 0) {
                                ToastT("发起请求失败");
                            } else {
                                ToastT(result.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 显示获取不到验证码的帮助信息
     */
    private void showPopupWindow(View parent) {
        // Full-screen focusable popup; tapping its ln_all container dismisses it, and touches
        // outside are also allowed to close it.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_text, null);//加载popupwindow的布局
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//宽高
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_context = view.findViewById(R.id.tv_context);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        TextView tv_3 = view.findViewById(R.id.tv_3);
        TextView tv_4 = view.findViewById(R.id.tv_4);

        tv_title.setText("获取不到验证码？");
        // Only tv_1 to tv_3 are made visible and filled, so the four help lines are tv_context
        // plus these three; tv_4 keeps its layout state.
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);
        tv_3.setVisibility(View.VISIBLE);
        tv_context.setText("1.请确认该预留手机号是否为当前使用手机号。");
        tv_1.setText("2.查看是否设置了短信拦截");

        tv_2.setText("3.由于运营商网路原因，可能存在延迟，请耐心等待或稍后再试。");
        tv_3.setText("4.若银行预留手机号已停用，请联系银行客服出理。");

        view.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(parent);
    }


    /**
     * Requests an SMS code for the stored phone and account number; the button is disabled only
     * after a successful reply, so a failed request leaves it usable.
     */
    private void getVerificationCode() {
        showProgressDialog("验证码获取中");
        Map maps = new HashMap<>();
        maps.put("mobilePhone", User.getInstance().getAcPhone());

        // The type is read again from the intent: 4 sends template P02, 7 sends C04, and any other
        // type sends no templateId.
        if (getIntent().getIntExtra("type", 0) == 4) {
            //解锁密码
            maps.put("templateId", "P02");
        } else if (getIntent().getIntExtra("type", 0) == 7) {
            //销户
            maps.put("templateId", "C04");
        }
        maps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        HTTPUtils.post("https://api.example/msyh/bank/GetPhoneCode", maps, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                hideProgressDialog();
                // On code 1 the button is disabled and the countdown starts; MessageTaskId is kept
                // in dataMaps for the confirm request.
                if (result.optInt("code") == 1) {
                    btnGetVerificationCode.setEnabled(false);
                    downCount();
                    dataMaps.put("messageTaskId", result.getJSONObject("data").getString("MessageTaskId"));
                } else {
                    ToastT(result.optString("message"));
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
     * Each second, on the UI thread, the button shows the current value and then decrements it.
     * Starting from 60, the first tick at delay 0 shows "60s" and the sixtieth shows "1s" and
     * drops second to 0, so the button is re-enabled about 59 seconds after the start.
     */
    private void downCount() {
        countDownTimer = new Timer();
        countDownTimer.schedule(new TimerTask() {
            public void run() {
                CodeEndPWDActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                        btnGetVerificationCode.setText(second + "s");
                        second -= 1;
                        // At zero the timer is cancelled and second goes back to 60, so the next
                        // successful request starts a fresh 60-second count with its original
                        // colour and label restored.
                        if (second == 0) {
                            countDownTimer.cancel();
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


    /**
     * Input is limited to letters and digits with at most 20 characters; the 6 to 20 character
     * match regex is what checkRule later tests.
     */
    private void setConf(PassGuardEdit editText) {
        editText.setWatchOutside(true); // 监听屏幕外点击事件
        editText.setShowPassword(true); // 设置默认密码显示模式
        editText.setSymbolKeyboardDisplay(false);
        editText.setEncrypt(true);
        editText.setButtonPress(true);
        editText.setMaxLength(20);
        editText.setInputRegex("[0-9a-zA-Z]");
        editText.setMatchRegex("[0-9a-zA-Z]{6,20}");
        editText.useNumberPad(true);
        editText.setCipherKey(cipherKey);
        if (publicKey != null && !"".equals(publicKey)) {
            editText.setPublicKey(0, publicKey, signature);
        }
        // Runs after all settings, including cipher key and public key, have been applied to the
        // field.
        editText.initPassGuardKeyBoard();
    }

    /**
     * 密码规则校验
     *
     * @param editText
     * @return
     */
    private boolean checkRule(PassGuardEdit editText) {
        boolean match = editText.checkMatch();
        if (!match) {
            editText.clear();
            Toast.makeText(this, "密码支持6-20位的数字加英文字母，大小写敏感", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 关闭密码控件的操作
     *
     * @param etSignature
     */
    public void hideKeyBoard(PassGuardEdit etSignature) {
        if (etSignature != null) {
            etSignature.StopPassGuardKeyBoard();
        }
    }

    /**
     * Cancelling both timers stops further random requests and countdown ticks after the screen is
     * gone; countDownTimer is still null if no code was ever requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (randTimer != null) {
            randTimer.cancel();
        }
    }
}
