/*
 * Collects a new six-digit numeric password twice in secure keypad fields, plus a manually
 * reviewed code, then passes everything to PhoneCodeActivity as type 22 for SMS confirmation.
 * While the screen is resumed, a Timer fetches a fresh random value every two minutes. It stores
 * that value and its journal number in dataMap and sets the value as the cipher key of both
 * fields. initView runs on every onResume, and the timer is cancelled in onPause and onDestroy, so
 * each resume rebinds the views and starts a new timer. On submit, checkRule validates the fields,
 * and dataMap gains the field outputs before the launch.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ResetPWDActivity extends AccontBaseActvity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvPwd;
    private PassGuardEdit etNew;
    private PassGuardEdit etNews;
    private Button btnEnter;
    private TextView tv_title;
    private View vi_v;
    private EditText et_code;
    private TextView tv_taost;
    private Timer timera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are not bound here. initView runs from onResume, so the field references are set
        // only once the activity is resumed.
        setContentView(R.layout.activity_change_pwd);
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvPwd = (TextView) findViewById(R.id.tv_pwd);
        etNew = (PassGuardEdit) findViewById(R.id.et_new);
        etNews = (PassGuardEdit) findViewById(R.id.et_news);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_taost = (TextView) findViewById(R.id.tv_taost);

        et_code = (EditText) findViewById(R.id.et_code);

        vi_v = (View) findViewById(R.id.vi_v);
        // The shared change-password layout is adapted for a reset: the old-password row is
        // hidden, and the code row and notice are shown.
        vi_v.setVisibility(View.GONE);
        findViewById(R.id.ln_old).setVisibility(View.GONE);
        findViewById(R.id.ln_code).setVisibility(View.VISIBLE);
        tv_taost.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);
        tvPwd.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // 每两分钟刷新一次随机数，作为密码输入框的加密因子
        timera = new Timer();
        timera.schedule(new TimerTask() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("randType", "1");
                HTTPUtils.post("https://api.bank.example/msyh/bank/GenerateRand", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        System.out.println("  huoqu随机数222222");
                        // The random value and its journal number are kept in dataMap so they
                        // travel with the password outputs. Each refresh overwrites the previous
                        // pair.
                        dataMap.put("randJnlNo", jsonObject.getJSONObject("data").getString("RandJnlNo"));
                        dataMap.put("random", jsonObject.getJSONObject("data").getString("Random"));


                        etNew.setCipherKey(jsonObject.getJSONObject("data").getString("Random"));
                        etNews.setCipherKey(jsonObject.getJSONObject("data").getString("Random"));
                    }

                    @Override
                    public void onError(Response<String> s) {
                        ToastT("系统错误!");
                    }
                });
            }
        }, 0, 2 * 60 * 1000);
        // The fields are configured only while the first one is empty, so resuming after typing
        // does not reapply the configuration. The initial cipher key "12" is replaced once a
        // random value arrives.
        if (etNew.getText().toString().trim().length() == 0) {
            setConf(etNew, "12");
            setConf(etNews, "12");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the views and restarts the rand timer on each resume, pairing with the cancel in
        // onPause.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_enter:
                // The review code is checked first; the password rules in checkRule run only when
                // it is present.
                if (et_code.getText().toString().trim().length() == 0) {
                    ToastT("请输入人工审核验证码!");
                    return;
                }
                try {
                    if (!checkRule(etNew, etNews, true)) {
                        return;
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                    return;
                }
                // The map already holds randJnlNo and random from the timer. It gains the account,
                // both field outputs and the review code, then goes to PhoneCodeActivity as "maps"
                // with type 22, where it becomes the reset request body.
                dataMap.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                dataMap.put("pwdResult", etNew.getOutput1());
                dataMap.put("pwdResultConfirm", etNews.getOutput1());
                dataMap.put("requestMessageCode", et_code.getText().toString().trim());
                Intent intent = new Intent(this, PhoneCodeActivity.class);
                intent.putExtra("type", 22);
                intent.putExtra("maps", (Serializable) dataMap);
                startActivity(intent);
                break;
        }
    }

    // 输入控件的配置信息
    private void setConf(PassGuardEdit edit, final String CipherKey) {
        edit.setWatchOutside(true); // 设置键盘外触摸事件监听
        edit.setShowPassword(true); // 设置是否显示眼睛
        edit.setSymbolKeyboardDisplay(false); // 设置符号键盘是否显示
        edit.setEncrypt(true); // 设置是否加密
        edit.setButtonPress(true); // 设置点击时是否播放系统声音
        edit.setMaxLength(6); // 设置输入框最大长度
        edit.setInputRegex("[0-9]"); // 设置输入框键入正则校验
        edit.useNumberPad(true);
        edit.setCipherKey(CipherKey);
        // The public key and signature are applied only when publicKey is non-empty.
        if (null != publicKey && !"".equals(publicKey)) {
            edit.setPublicKey(0, publicKey, signature); // 设置公钥及其签名
        }
        edit.initPassGuardKeyBoard(); // 初始化键盘，放在设置系列配置操作之后
    }

    private String cipherKey = "12313";
    /**
     * Passed with signature to setPublicKey in setConf for each field configured there.
     */
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";

    /**
     * Request fields shared between the rand timer callback and the submit in onClick.
     */
    private Map dataMap = new HashMap();


    /**
     * With check true, this rejects a first field shorter than six characters, then any mismatch
     * between the two fields, each with a long toast. For example, entering five digits gives the
     * six-digit prompt. On passing, or when check is false, it hides the keyboard and returns
     * true.
     */
    private boolean checkRule(PassGuardEdit etNew, PassGuardEdit etNews, Boolean check) throws com.cfca.mobile.sipcryptor.CodeException {
        if (check) {
            if (etNew.length() < 6) {
                Toast.makeText(ResetPWDActivity.this, "请输入6位数新密码", Toast.LENGTH_LONG).show();
                return false;
            } else if (!etNew.inputEqualsWith(etNews)) {
                Toast.makeText(ResetPWDActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // this.etNew names the field, because the parameter of the same name shadows it.
        hideKeyBoard(this.etNew);
        return true;
    }

    public void hideKeyBoard(PassGuardEdit et) {
        // The fields are bound only in initView, so they are null before the first onResume.
        if (et != null) {
            et.StopPassGuardKeyBoard();
        }
    }
}
