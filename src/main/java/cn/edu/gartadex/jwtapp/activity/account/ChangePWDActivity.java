/*
 * Collects the old password and the new password twice in three PassGuardEdit fields, validates
 * them, and hands the encrypted outputs to PhoneCodeActivity (type 1) instead of posting them
 * itself. All setup runs in initView from onResume: it binds views and starts a timer. Every two
 * minutes the timer fetches two randoms, one for the old field and one shared by both new fields,
 * and stores them in dataMap under old* and new* keys. onPause and onDestroy cancel the timer, and
 * the next resume builds a new one.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;

import com.cfca.mobile.sipcryptor.CodeException;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePWDActivity extends AccontBaseActvity implements View.OnClickListener {

    private PassGuardEdit etNew, etOld, etNews;
    private Button btnEnter;
    private String cipherKey = "12313";
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";
    private RelativeLayout rlBack;
    private TextView tvPwd;
    /**
     * Shared between the timer callbacks, which add the random entries, and the submit handler,
     * which adds the password outputs and passes the whole map on.
     */
    private Map dataMap = new HashMap();
    private Timer timera;
    /**
     * Set by either fetch's error callback. Submit is blocked only when it is set and a journal
     * number is missing.
     */
    private boolean randFailed;
    private TextView tv_title;
    private TextView tv_taost;
    private View vi_v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

    }

    /**
     * Runs on every onResume, so views and listeners are bound again each time the screen returns.
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etOld = (PassGuardEdit) findViewById(R.id.et_old);
        tvPwd = (TextView) findViewById(R.id.tv_pwd);
        etNew = (PassGuardEdit) findViewById(R.id.et_new);
        etNews = (PassGuardEdit) findViewById(R.id.et_news);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_taost = (TextView) findViewById(R.id.tv_taost);
        vi_v = findViewById(R.id.vi_v);

        rlBack.setOnClickListener(this);
        tvPwd.setOnClickListener(this);
        btnEnter.setOnClickListener(this);

        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is created here
        // after onPause has cancelled the last.
        timera = new Timer();
        timera.schedule(new TimerTask() {
            public void run() {
                Map map = new HashMap();
                map.put("randType", "1");
                // Both requests reuse the same map, and each result is written only under its own
                // keys. A failure in one does not undo the other.
                HTTPUtils.post("https://bank-api.example/msyh/bank/GenerateRand", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        dataMap.put("oldRandJnlNo", response.getJSONObject("data").getString("RandJnlNo"));
                        dataMap.put("oldRandom", response.getJSONObject("data").getString("Random"));
                        etOld.setCipherKey(response.getJSONObject("data").getString("Random"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        randFailed = true;
                    }
                });
                HTTPUtils.post("https://bank-api.example/msyh/bank/GenerateRand", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        System.out.println(  "  huoqu随机数222222");
                        dataMap.put("newRandJnlNo", response.getJSONObject("data").getString("RandJnlNo"));
                        dataMap.put("newRandom", response.getJSONObject("data").getString("Random"));
                        // The new and confirm fields get the same random so their encrypted inputs
                        // can be compared with inputEqualsWith and sent under one newRandJnlNo.
                        etNew.setCipherKey(response.getJSONObject("data").getString("Random"));
                        etNews.setCipherKey(response.getJSONObject("data").getString("Random"));
                    }
                    @Override
                    public void onError(Response<String> response) {
                        randFailed = true;
                    }
                });
            }

        }, 0, 1000 * 60 * 2);
        // Fields are configured only while the new password is empty, so typed digits survive when
        // the user returns from PhoneCodeActivity.
        if (etNew.getText().toString().trim().length() == 0) {
            setConf(etNew, "12");
            setConf(etNews, "12");
            // The old field gets its own starting key, and its first fetched random replaces it.
            setConf(etOld, "CIPHER_KEY_PLACEHOLDER");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops fetching randoms while the screen is not visible. onResume restarts them through
        // initView.
        if (timera != null) {
            timera.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timera != null) {
            timera.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_enter:
                // The same rule as the card change screen: a past failure blocks submit only if
                // the old or new random was never stored.
                if (randFailed && (!dataMap.containsKey("oldRandJnlNo") || !dataMap.containsKey("newRandJnlNo"))) {
                    Toast.makeText(ChangePWDActivity.this, "获取随机数失败，请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Both password lengths are checked before the comparisons. Any length below 6
                    // stops the submit with a toast naming the field.
                    if (etOld.length() < 6) {
                        //请输入6位数旧密码
                        Toast.makeText(ChangePWDActivity.this, "请输入6位数旧密码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (etNew.length() < 6) {
                        //请输入6位数新密码
                        Toast.makeText(ChangePWDActivity.this, "请输入6位数新密码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The second argument is the confirm field. With dh true, a mismatch between
                    // new and confirm stops the submit.
                    if (!checkRule(etNew, etNews,true)) {
                        return;
                    }
                    // With dh false no comparison is made, so this call only hides the keyboard.
                    if (!checkRule(etOld, etNews,false)) {
                        return;
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                    return;
                }
                dataMap.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                dataMap.put("oldPwdResult", etOld.getOutput1());
                dataMap.put("newPwdResult", etNew.getOutput1());
                // The map now holds the protocol number, three encrypted outputs and, when the
                // fetches succeeded, both random pairs.
                dataMap.put("newPwdResultConfirm", etNews.getOutput1());
                Intent intent=new Intent(ChangePWDActivity.this,PhoneCodeActivity.class);
                intent.putExtra("type",1);
                // The HashMap behind dataMap is Serializable, which lets the map travel as an
                // intent extra.
                intent.putExtra("maps", (Serializable) dataMap);
                startActivity(intent);
                break;
        }
    }

    //初始化控件配置
    private void setConf(PassGuardEdit e, String cp) {
        // 设置是否可以监控屏幕外
        e.setWatchOutside(true);
        // 设置是否显示输入的清文
        e.setShowPassword(false);
        // 设置是否显示符号键盘
        e.setSymbolKeyboardDisplay(false);
        // 设置是否输出密文
        e.setEncrypt(true);
        // 设置是否开启单个按键回调按键状态功能
        e.setButtonPress(true);
        // 设置密码控件支持的最大输入长度
        e.setMaxLength(6);
        // 设置需要过滤的正则表达式
        e.setInputRegex("[0-9]");
        // 设置是否使用纯数字键盘
        e.useNumberPad(true);
        // 密钥参数The parameters for encrypt.
        // cipherKey用户关于返回的密文密钥
        e.setCipherKey(cp);

        if (null != publicKey && !"".equals(publicKey)) {
            e.setPublicKey(0, publicKey, signature);
        }
        e.initPassGuardKeyBoard();
    }

    //检查相关校验
    private boolean checkRule(PassGuardEdit editText, PassGuardEdit editTextn, Boolean dh) throws CodeException {
        if (dh) {
            if (!editText.inputEqualsWith(editTextn)) {//验证两次输入密码一致性
                Toast.makeText(ChangePWDActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        //关闭键盘
        hideKeyBoard(etNew);
        // The keyboard of etNew is closed whichever field was passed in.
        return true;
    }

    public void hideKeyBoard(PassGuardEdit editText) {
        if (editText != null) {
            editText.StopPassGuardKeyBoard();
        }
    }

}
