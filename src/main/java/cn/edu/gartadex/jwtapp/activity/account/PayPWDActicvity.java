/*
 * Collects a six-digit password in a PassGuardEdit and posts it with the amount to one of three
 * endpoints, chosen by the int extra "type": 1 top-up, 2 withdrawal, 3 order payment. On each
 * resume it wires the views and starts a timer that asks the server for a random value at once and
 * then every 120 seconds. Each reply stores the random and its journal number in dataMap and sets
 * the random as the edit's cipher key, so the password output and the random sent with it come
 * from the same request. On confirm, dataMap gains the amount, the edit's output and the protocol
 * account number, and is posted. The timer is cancelled in onPause and onDestroy.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPWDActicvity extends AccontBaseActvity {
    private PassGuardEdit etPwd;
    private TextView tvEnt;
    private LinearLayout lnPwd;
    /**
     * Key data passed with signature to setPublicKey in setConf; it is skipped only when this
     * string is null or empty.
     */
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";
    //定时器
    private Timer timera;
    /**
     * Shared by the timer callback, which writes randJnlNo and random, and the confirm handler,
     * which adds the request fields; entries stay between submissions in the same instance.
     */
    private Map dataMap = new HashMap();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs on each resume instead of once. A cancelled Timer cannot be scheduled again,
        // so each resume needs the new timer that initView creates after onPause cancelled the old
        // one.
        initView();
    }

    private void initView() {
        lnPwd = findViewById(R.id.ln_pwd);

        etPwd = findViewById(R.id.et_pwd);
        tvEnt = findViewById(R.id.tv_ent);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayPWDActicvity.this.finish();
            }
        });
        tvEnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setConf caps input at six digits, so this check lets only a full six-digit entry
                // through.
                if (etPwd.length() < 6) {
                    Toast.makeText(PayPWDActicvity.this, "请输入6位数密码", Toast.LENGTH_LONG).show();
                    return;
                }
                dataMap.put("amount", getIntent().getStringExtra("money"));
                // Sends the edit's getOutput1 value, not its plain text.
                dataMap.put("pwdResult", etPwd.getOutput1());
                dataMap.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                showProgressDialog("正在处理");
                // Top-up: success and server-side failure both toast, call finishAllActivity and
                // finish; a network error only toasts and leaves the screen open for another try.
                if (getIntent().getIntExtra("type", 0) == 1) {//充值
                    HTTPUtils.post("https://service.example/msyh/Account/BankInnnerTransfer", dataMap, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            hideProgressDialog();
                            if (data.optInt("code") == 1) {
                                ToastT("充值成功");
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            } else {
                                ToastT(data.optString("message"));
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideProgressDialog();
                            ToastT("系统错误!");
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 2) {//提现
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://service.example/msyh/Account/BankRouterOutTransfer", dataMap, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            hideProgressDialog();
                            if (data.optInt("code") == 1) {
                                ToastT("提现成功");
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            } else if (data.optInt("code") == 31) {
                                startActivity(new Intent(PayPWDActicvity.this, OpeningToastActivity.class).putExtra("type", 6));
                            } else {
                                ToastT(data.optString("message"));
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideProgressDialog();
                            ToastT("系统错误!");
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 3) {//交易支付
                    // Payment alone adds the order number. On success it stores that number in
                    // shared preferences under "channelOrderNumber" before closing.
                    dataMap.put("orderNum", getIntent().getStringExtra("channelOrderNumber"));
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://service.example/msyh/Account/PaySignAndWaitProcess", dataMap, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            hideProgressDialog();
                            if (data.optInt("code") == 1) {
                                ToastT("支付成功");
                                SharedPreferencesUtil.putString(PayPWDActicvity.this, "channelOrderNumber", getIntent().getStringExtra("channelOrderNumber"));
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            } else {
                                ToastT(data.optString("message"));
                                AppManager.getAppManager().finishAllActivity();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideProgressDialog();
                            ToastT("系统错误!");
                        }
                    });
                }


            }
        });
        // The timer runs with no first delay and then every 1000 * 120 = 120000 ms, so the cipher
        // key is refreshed every two minutes while the screen is resumed.
        timera = new Timer();

        timera.schedule(new TimerTask() {

            @Override

            public void run() {
                Map map = new HashMap();
                map.put("randType", "1");
                // Posted from the timer thread. A reply without data.RandJnlNo or data.Random
                // throws JSONException from onSuccess, and dataMap is then not updated.
                HTTPUtils.post("https://service.example/msyh/bank/GenerateRand", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        dataMap.put("randJnlNo", data.getJSONObject("data").getString("RandJnlNo"));
                        dataMap.put("random", data.getJSONObject("data").getString("Random"));
                        // The edit encrypts with this random, so the key is replaced here before
                        // the user can submit.
                        etPwd.setCipherKey(data.getJSONObject("data").getString("Random"));
                    }

                    @Override
                    public void onError(Response<String> response) {

                        ToastT("系统错误!");
                    }
                });
            }

        }, 0, 1000 * 120);
        // Configures the edit only while it is empty, so resuming with digits already entered
        // keeps its current state.
        if (etPwd.getText().toString().trim().length() == 0) {
            setConf(etPwd, "12");
        }
    }

    /**
     * Sets up a six-character keypad that accepts only the digits 0-9, with encryption on, an
     * initial cipher key from the caller and the public key from the field. The keyboard show and
     * hide actions tie the layout and the screen's lifetime to the keypad.
     */
    private void setConf(PassGuardEdit pw_edit, String key) {
        pw_edit.setWatchOutside(false);
        pw_edit.setShowPassword(true);
        pw_edit.setSymbolKeyboardDisplay(false);
        pw_edit.setEncrypt(true);
        pw_edit.setButtonPress(true);
        pw_edit.setMaxLength(6);
        pw_edit.setInputRegex("[0-9]");
        pw_edit.useNumberPad(true);
        pw_edit.setCipherKey(key);
        if (publicKey != null && !("").equals(publicKey))
            pw_edit.setPublicKey(0, publicKey, signature);
        pw_edit.initPassGuardKeyBoard();
        pw_edit.setFocusable(true);
        pw_edit.setKeyBoardShowAction(new doAction() {

            public void doActionFunction() {
                System.out.println("========" + etPwd.getKeyBoardHeight());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lnPwd.getLayoutParams());
                // Sets lnPwd's bottom margin to the keyboard height plus 70 so the password row
                // sits above the keypad; for a keyboard height of 600 the margin is 670.
                lp.setMargins(0, 0, 0, etPwd.getKeyBoardHeight() + 70);
                lnPwd.setLayoutParams(lp);

            }
        });
        pw_edit.setKeyBoardHideAction(new doAction() {

            public void doActionFunction() {
                // Hiding the keypad finishes the activity, so dismissing it leaves the password
                // screen without submitting.
                finish();

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any open progress dialog and stops the random refresh while the screen is not in
        // front; onResume starts a new timer.
        hideProgressDialog();
        if (timera != null) {
            timera.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        if (timera != null) {
            // Timer.cancel may be called more than once, so repeating it after onPause does no
            // harm.
            timera.cancel();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up by finishing at once and consuming the event; other keys use
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
