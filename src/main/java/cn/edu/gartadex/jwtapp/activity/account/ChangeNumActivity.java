/*
 * Lets the user replace the bound bank card by entering a new card number and a six-digit
 * password, for one of three request flows chosen by the intent's "type" extra (3, 33 or 333). A
 * timer fetches a server random every two minutes. It stores the random's journal number and value
 * in the shared request map and sets the random as the password field's cipher key, so the
 * encrypted output read at submit uses the latest random. On submit the password is checked, the
 * card number is required, fields are added to the map, and the map is posted to the endpoint for
 * the current type. On success the User singleton is updated and AppManager finishes all
 * activities.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;

import com.cfca.mobile.sipcryptor.CodeException;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNumActivity extends AccontBaseActvity implements View.OnClickListener {

    private PassGuardEdit etpwd;
    private Button btnEnter;
    private String cipherKey = "12313";
    /**
     * Passed with signature to the password field's setPublicKey in setConf, which skips the call
     * when this string is null or empty.
     */
    private String publicKey = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";
    private ImageView img_delete;
    private EditText etNum,et_code;
    private RelativeLayout rlBack;
    /**
     * Request body for whichever endpoint is posted. For types 3, 33 and 333 it is replaced by the
     * caller's "datamap" extra, so the caller's fields travel with the random values and card data
     * added here.
     */
    private Map dataMaps = new HashMap();
    private TextView tv_taost;
    private View vi_v;
    /**
     * Set by the random fetch's error callback and not cleared in this class. Submit is blocked
     * only when it is set and either random entry is still missing.
     */
    private boolean randFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_num);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etNum = (EditText) findViewById(R.id.et_num);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_taost = (TextView) findViewById(R.id.tv_taost);
        vi_v = findViewById(R.id.vi_v);
        etpwd = (PassGuardEdit) findViewById(R.id.et_pwd);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        // Type 333 also shows the manual review code row and hides vi_v, because that flow must
        // send requestMessageCode. For any other type dataMaps stays the empty map built in the
        // field initializer.
        if (getIntent().getIntExtra("type", 0) == 3) {
            dataMaps = (Map) getIntent().getSerializableExtra("datamap");
        } else if(getIntent().getIntExtra("type", 0) == 33){
            dataMaps = (Map) getIntent().getSerializableExtra("datamap");
        }else if(getIntent().getIntExtra("type", 0) == 333){
            vi_v.setVisibility(View.GONE);
            tv_taost.setVisibility(View.VISIBLE);
            findViewById(R.id.ln_code).setVisibility(View.VISIBLE);
            dataMaps = (Map) getIntent().getSerializableExtra("datamap");
        }
        rlBack.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // Delay 0 runs the first fetch at once, then every 1000*60*2 = 120000 ms (two minutes). It
        // is scheduled after dataMaps is replaced, so the results land in the map that is posted.
        timera.schedule(taska, 0, 1000*60*2);
        // "12" is only the starting cipher key. The first successful fetch replaces it with the
        // server random.
        setConf(etpwd, "12");
    }

    Timer timera = new Timer();
    TimerTask taska = new TimerTask() {
        public void run() {
            Map dataMap = new HashMap();
            dataMap.put("randType", "1");
            HTTPUtils.post("https://bank-api.example/msyh/bank/GenerateRand", dataMap, new HTTPUtils.JCallBack() {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    System.out.println("huoqu随机数====" + response);
                    // RandJnlNo and Random from the response's data object are stored as randJnlNo
                    // and random, so the server gets the random the password output was made with.
                    dataMaps.put("randJnlNo", response.getJSONObject("data").getString("RandJnlNo"));
                    dataMaps.put("random", response.getJSONObject("data").getString("Random"));
                    etpwd.setCipherKey(response.getJSONObject("data").getString("Random"));
                }

                @Override
                public void onError(Response<String> response) {
                    // Only this flag is set. Earlier random values stay in dataMaps, so a later
                    // failure after a success does not block submit.
                    randFailed = true;
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further random fetches once the screen is gone. Timer.cancel does not interrupt a
        // run that is already in progress.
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
            case R.id.img_delete:
                etNum.setText("");
                break;
            case R.id.btn_enter:
                try {
                    // The password is checked first. A CodeException thrown while reading the
                    // field's output aborts the submit and only prints the stack trace.
                    if (!checkRule(etpwd)) {
                        return;
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                    return;
                }

                if (etNum.getText().toString().trim().length() == 0) {
                    ToastT("请输入银行卡号!");
                    return;
                }
                // For example, if the first fetch failed and none has succeeded, randJnlNo is null
                // and the user is told to retry. If one fetch succeeded before a failure, both
                // keys exist and the older random is used.
                if (randFailed && (dataMaps.get("randJnlNo") == null || dataMaps.get("random") == null)) {
                    ToastT("加密因子获取失败，请稍后重试!");
                    return;
                }
                dataMaps.put("tAcNo", etNum.getText().toString().trim());
                // getOutput1 is read after the latest setCipherKey, so the encrypted password
                // matches the random stored in the same map.
                dataMaps.put("pwdResult", etpwd.getOutput1());
                dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                // Each callback below hides this dialog. The type 333 branch also hides it when
                // the review code is empty.
                showProgressDialog("正在处理");
                if (getIntent().getIntExtra("type", 0) == 3) {
                    HTTPUtils.post("https://bank-api.example/msyh/bank/BindCardChange", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            hideProgressDialog();
                            // getString throws JSONException when "code" is absent. Only "1"
                            // counts as success; anything else shows the server's message.
                            if (response.getString("code").equals("1")) {
                                User.getInstance().setTAcNo(response.getJSONObject("data").getString("tAcNo"));
                                User.getInstance().setAcName(response.getJSONObject("data").getString("bankName"));
                                // Closes every activity that AppManager tracks, not just this one,
                                // to leave the whole card change flow.
                                AppManager.getAppManager().finishAllActivity();
                            } else {
                                ToastT(response.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 33) {
                    // Photos come from DataHolder. The hold photo is read from the "photoFront"
                    // key, while the front and back use idPASide and idPBSide.
                    dataMaps.put("photoFront", DataHolder.getInstance().getData("idPASide"));
                    dataMaps.put("photoBack", DataHolder.getInstance().getData("idPBSide"));
                    dataMaps.put("photoHold", DataHolder.getInstance().getData("photoFront"));
                    HTTPUtils.post("https://bank-api.example/msyh/bank/BindCardChangeByApproval", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            hideProgressDialog();
                            if (response.getString("code").equals("1")) {
                                ToastT("提交成功");
                                // This approval path stores the typed card number locally instead
                                // of reading tAcNo from the response.
                                User.getInstance().setTAcNo(etNum.getText().toString().trim());
                                AppManager.getAppManager().finishAllActivity();
                            } else if (response.optInt("code") == 14) {
                                DataHolder.getInstance().clData();
                                Intent intent = new Intent(ChangeNumActivity.this, OpeningToastActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }else {
                                ToastT(response.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                }else if(getIntent().getIntExtra("type", 0) == 333){
                    // Checked after the dialog is shown, so it must hide the dialog itself before
                    // returning.
                    if (et_code.getText().toString().trim().length() == 0) {
                        ToastT("请输入人工审核码!");
                        hideProgressDialog();
                        return;
                    }
                    dataMaps.put("requestMessageCode", et_code.getText().toString().trim());

                    HTTPUtils.post("https://bank-api.example/msyh/bank/BindCardChangeByApprovalResult", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            hideProgressDialog();
                            if (response.getString("code").equals("1")) {
                                User.getInstance().setTAcNo(response.getJSONObject("data").getString("tAcNo"));
                                User.getInstance().setAcName(response.getJSONObject("data").getString("bankName"));
                                ToastT("更换成功");
                                AppManager.getAppManager().finishAllActivity();
                            } else {
                                ToastT(response.optString("message"));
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

    //初始化控件配置
    private void setConf(PassGuardEdit e, String cp) {
        // 设置是否可以监控屏幕外
        e.setWatchOutside(true);
        // 设置是否显示输入的清文
        e.setShowPassword(true);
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
        // Builds the secure keyboard only after every option, cipher key and public key above has
        // been set.
        e.initPassGuardKeyBoard();
    }

    //检查相关校验
    private boolean checkRule(PassGuardEdit editText) throws CodeException {
        // getOutput3 is used here as the entered length. A value of 0 or less means empty. For
        // example, 4 digits passes that check but fails the next one, which is below 6. Both
        // checks clear the field.
        if (editText.getOutput3() <= 0) {
            editText.clear();
            //密码不允许为空
            Toast.makeText(ChangeNumActivity.this, "密码不允许为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (editText.getOutput3() < 6) {
            editText.clear();
            //请输入6位数密码
            Toast.makeText(ChangeNumActivity.this, "请输入6位数密码", Toast.LENGTH_LONG).show();
            return false;
        }
        //关闭键盘
        hideKeyBoard(etpwd);
        // With setMaxLength(6), passing both checks means exactly six digits were entered.
        return true;
    }

    public void hideKeyBoard(PassGuardEdit editText) {
        if (editText != null) {
            editText.StopPassGuardKeyBoard();
        }
    }

}
