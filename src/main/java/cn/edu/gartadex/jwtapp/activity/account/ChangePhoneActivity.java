/*
 * Lets the user bind a new mobile number: they type the number, request an SMS code, enter it
 * along with a six-digit password on a PassGuardEdit keyboard, and submit. The intent's "type"
 * extra picks the flow. Type 5 starts from a map passed in the intent and checks the password
 * locally. Type 6 adds ID photos taken from DataHolder and posts to a different endpoint. All
 * requests share dataMaps, which also collects a server random refreshed every two minutes and the
 * SMS task id. A second timer drives the one-second countdown on the code button, and onDestroy
 * cancels both timers.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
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

public class ChangePhoneActivity extends AccontBaseActvity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private EditText etCode;
    private EditText et_phone;
    private TextView tvHelp;
    private Button btnGetVerificationCode;
    private Button btnEnter;
    private PassGuardEdit editTextpassword;
    /**
     * Initial cipher key handed to the keyboard in setConf; each successful GenerateRand reply
     * replaces it with the server's Random value.
     */
    private String cipherKey="12313";
    /**
     * Passed together with signature to setPublicKey in setConf, which happens only when this
     * string is non-empty.
     */
    private String publicKey="308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    private String signature="94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";
    private Timer timer;
    /**
     * Countdown value shown on the code button. Each tick displays it and then decrements it, so
     * one countdown shows 60s down to 1s before resetting to 60.
     */
    private int  second=60;
    /**
     * Request body shared by the rand refresh, the SMS-code callback and submit. Values put here
     * persist, so each submit sends everything gathered so far in this screen.
     */
    private Map dataMaps=new HashMap();
    /**
     * Only 5 and 6 lead to a submit request; with any other value the enter button runs its input
     * checks and then does nothing.
     */
    private int type=0;
    private Timer timera;
    /**
     * Set by a failed rand request and never cleared again in this class.
     */
    private boolean randFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone);
        initView();
    }
    private void initView(){
        rlBack= (RelativeLayout) findViewById(R.id.rl_back);
        etCode= (EditText) findViewById(R.id.et_code);
        et_phone= (EditText) findViewById(R.id.et_phone);
        btnGetVerificationCode= (Button) findViewById(R.id.btn_get_verification_code);
        tvHelp= (TextView) findViewById(R.id.tv_help);
        btnEnter= (Button) findViewById(R.id.btn_enter);
        editTextpassword= (PassGuardEdit) findViewById(R.id.editTextpassword);
        rlBack.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        // Defaults to 0 when the extra is absent.
        type=getIntent().getIntExtra("type",0);
        if(type==5){
            // Replaces the empty map before the rand timer starts, so the rand values and form
            // fields are added to the map that came with the intent.
            dataMaps= (Map) getIntent().getSerializableExtra("datamap");
        }
        // 每两分钟刷新一次随机数
        timera=new Timer();
        // Runs at once and then every 120000 ms (2 minutes). Each reply replaces randJnlNo and
        // random in dataMaps and resets the keyboard's cipher key, so the password output matches
        // the latest random. A failed request keeps the previous values; after one, submit is
        // refused while they are still unset.
        timera.schedule(new TimerTask() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("randType", "1");
                HTTPUtils.post("https://service.example/bank/GenerateRand", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        System.out.println("huoqu随机数====");
                        dataMaps.put("randJnlNo",result.getJSONObject("data").getString("RandJnlNo"));
                        dataMaps.put("random",result.getJSONObject("data").getString("Random"));
                        editTextpassword.setCipherKey(result.getJSONObject("data").getString("Random"));
                    }
                    @Override
                    public void onError(Response<String> result) {
                        randFailed = true;
                    }
                });
            }
        },0,120000);
        // Configures the keyboard with the field cipherKey; once a rand reply arrives,
        // setCipherKey in the timer callback overrides that key.
        setConf(editTextpassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                    // Checks run in order (code, phone, rand availability, then the type branch),
                    // so only the first failing one shows a toast.
                    if (etCode.getText().toString().trim().length() == 0) {//验证码
                        ToastT("请输入验证码!");
                    }
                    else if (et_phone.getText().toString().trim().length() == 0) {
                        ToastT("请新输入手机号码!");
                    } else if (randFailed && (dataMaps.get("randJnlNo") == null || dataMaps.get("random") == null)) {
                        ToastT("加密因子获取失败，请稍后重试!");
                    } else if (type == 5) { //修改
                        try {
                            // Only the type 5 flow checks password length. If a CodeException is
                            // thrown, it is printed and the submit stops.
                            if(!checkRule(editTextpassword)){
                                return;
                            }
                        } catch (CodeException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Repeated submits overwrite these same keys, so a retry sends the current
                        // field values along with randJnlNo, random and newMessageTaskId.
                        dataMaps.put("newMessageCode", etCode.getText().toString().trim());
                        dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                        dataMaps.put("pwdResult", editTextpassword.getOutput1());
                        dataMaps.put("newMobilePhone", et_phone.getText().toString().trim());
                        showProgressDialog("正在处理");
                        HTTPUtils.post("https://service.example/bank/PhoneChangeForOldPhoneMsg", dataMaps, new  HTTPUtils.JCallBack() {
                            @Override
                            public void onSuccess(JSONObject result) throws JSONException {
                                hideProgressDialog();
                                // This endpoint signals success with "DS00000" in data.code,
                                // unlike the type 6 and SMS-code replies, which check a top-level
                                // code of 1.
                                if (result.getJSONObject("data").getString("code").equals("DS00000")) {
                                    ToastT("重置成功");
                                    // Updates the cached phone on the User singleton before every
                                    // activity is closed through AppManager.
                                    User.getInstance().setAcPhone(et_phone.getText().toString().trim());
                                    AppManager.getAppManager().finishAllActivity();
                                } else {
                                    ToastT(result.optString("message"));
                                }
                            }



                            @Override
                            public void onError(Response<String> result) {
                                ToastT("系统错误!");
                                hideProgressDialog();
                            }
                        });
                    }
                    else if(type==6){
                        dataMaps.put("newMessageCode", etCode.getText().toString().trim());
                        dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                        dataMaps.put("pwdResult", editTextpassword.getOutput1());
                        // Keys differ between the two sides: photoFront takes DataHolder's
                        // "idPASide", photoBack takes "idPBSide", and photoHold takes DataHolder's
                        // "photoFront".
                        dataMaps.put("photoFront", DataHolder.getInstance().getData("idPASide"));
                        dataMaps.put("photoBack", DataHolder.getInstance().getData("idPBSide"));
                        dataMaps.put("photoHold", DataHolder.getInstance().getData("photoFront"));

                        dataMaps.put("newMobilePhone", et_phone.getText().toString().trim());
                        showProgressDialog("正在处理");
                        HTTPUtils.post("https://service.example/bank/PhoneChangeWithoutOldPhoneMsg", dataMaps, new HTTPUtils.JCallBack() {
                            @Override
                            public void onSuccess(JSONObject result) throws JSONException {
                                hideProgressDialog();
                                if (result.optInt("code")==1){
                                    ToastT("提交成功");
                                    AppManager.getAppManager().finishAllActivity();
                                }
                                else if(result.optInt("code")==14){
                                    DataHolder.getInstance().clData();
                                    Intent intent=new Intent(ChangePhoneActivity.this,OpeningToastActivity.class);
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                }
                                else{
                                    ToastT(result.optString("message"));
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                ToastT("系统错误!");
                                hideProgressDialog();
                            }
                        });
                    }

                break;
        }
    }
    private void showPopupWindow(View v){
        final View contentView = LayoutInflater.from(ChangePhoneActivity.this).inflate(R.layout.pop_text, null);
        // The final boolean makes the full-screen popup focusable; it is dismissed either by a tap
        // on the ln_all container or by an outside touch.
        final PopupWindow popupWindow =  new  PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        TextView tv_title= (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_context= (TextView) contentView.findViewById(R.id.tv_context);
        TextView tv_1= (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv_2= (TextView) contentView.findViewById(R.id.tv_2);
        TextView tv_3= (TextView) contentView.findViewById(R.id.tv_3);
        TextView tv_4= (TextView) contentView.findViewById(R.id.tv_4);
        tv_title.setText("获取不到验证码？");
        // tv_4 is left as inflated; only three extra lines are shown below tv_context.
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);
        tv_3.setVisibility(View.VISIBLE);
        tv_context.setText("1.请确认该预留手机号是否为当前使用手机号。");
        tv_1.setText("2.查看是否设置了短信拦截");
        tv_2.setText("3.由于运营商网络原因，可能存在延迟，请耐心等待或稍后再试。");
        tv_3.setText("4.若银行预留手机号已停用，请联系银行客服出理。");
        contentView.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
    }

    /**
     * The template id follows the type extra, re-read from the intent: 5 sends P07, 6 sends P06,
     * and any other value sends no templateId.
     */
    private void getVerificationCode(){
        if(et_phone.getText().toString().trim().length()==0){
            ToastT("请输入新手机号!");
        }else{
            showProgressDialog("验证码获取中");
            Map map=new HashMap();
            map.put("mobilePhone",et_phone.getText().toString().trim());
            if(getIntent().getIntExtra("type",0)==5){//修改
                map.put("templateId","P07");
            }else if(getIntent().getIntExtra("type",0)==6){
                map.put("templateId","P06");
            }
            map.put("protocolAcNo", User.getInstance().getProtocolAcNo());
            HTTPUtils.post("https://service.example/bank/GetPhoneCode",map, new HTTPUtils.JCallBack() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    hideProgressDialog();
                    if(result.optInt("code")==1){
                        // Disables the button before the countdown so no second code request can
                        // start while it runs. The MessageTaskId is kept in dataMaps and sent on
                        // submit.
                        btnGetVerificationCode.setEnabled(false);
                        downCount();
                        dataMaps.put("newMessageTaskId",result.getJSONObject("data").getString("MessageTaskId"));
                    }else{
                        ToastT(result.optString("message"));
                    }
                }

                @Override
                public void onError(Response<String> result) {
                    hideProgressDialog();
                    // Uses ToastUtil with a long duration rather than ToastT, which the other
                    // error paths use.
                    ToastUtil.showToast("服务器超时！",Toast.LENGTH_LONG);

                }
            });
        }
    }
    private void downCount(){
        // A new Timer is created for each countdown; the button only becomes enabled again after
        // the previous one has been cancelled.
        timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run off the UI thread, so the button updates and every change to
                // second are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                        btnGetVerificationCode.setText(second+"s");
                        second--;
                        // Trace: the tick that shows "1s" brings second to 0. It then cancels the
                        // timer, restores 60, the hint colour and the label, and enables the
                        // button again.
                        if(second==0){
                            timer.cancel();
                            second=60;
                            btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorInputText));
                            btnGetVerificationCode.setText(R.string.register_get_verification_code);
                            btnGetVerificationCode.setEnabled(true);
                        }
                    }
                });
            }
        },0,1000);
    }

    /**
     * Sets up the keyboard for digits only, at most six of them, with encryption on, the cipher
     * key and the optional public key. initPassGuardKeyBoard is called after all of these
     * settings.
     */
    private void setConf(PassGuardEdit edit) {
        //允许触摸到外部关闭键盘
        edit.setWatchOutside(true);
        //显示密码
        edit.setShowPassword(true);
        //不显示符号键盘
        edit.setSymbolKeyboardDisplay(false);

        //对密文加密
        edit.setEncrypt(true);

        //允许单个字符的点击态效果
        edit.setButtonPress(true);

        //允许最大输入密码长度
        edit.setMaxLength(6);

        //设置输入内容正则过滤
        edit.setInputRegex("[0-9]");

        //设置只能输入数字
        edit.useNumberPad(true);

        //设置加密秘钥
        edit.setCipherKey(cipherKey);

        //设置公钥与签名
        if (publicKey != null && !"".equals(publicKey)) {
            edit.setPublicKey(0, publicKey,signature);
        }

        //初始化键盘
        edit.initPassGuardKeyBoard();
    }
    /**
     * Treats getOutput3 as the entered length. Zero or less gives the empty-password toast, 1 to 5
     * gives the six-digit toast, and both clear the input. With a maximum length of 6, only
     * exactly six digits pass. Example: four digits fall into the second branch.
     */
    private boolean checkRule(PassGuardEdit edit) throws CodeException {
        if (edit.getOutput3() <= 0) {
            edit.clear();
            Toast.makeText(this, "密码不允许为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edit.getOutput3() < 6) {
            //清除密码数据
            edit.clear();
            Toast.makeText(this, "请输入6位数密码", Toast.LENGTH_LONG).show();
            return false;
        }
        // Hides the keyboard of editTextpassword itself rather than the edit parameter; the only
        // caller passes that same field.
        hideKeyBoard(editTextpassword);

        return true;
    }

    public void hideKeyBoard(PassGuardEdit edit) {

        // The null check lets this be called even when the field was not found in the layout.
        if (edit != null) {
            edit.StopPassGuardKeyBoard();
        }
    }



    @Override
    protected void onDestroy() {
        // Cancelling both timers stops further rand requests and countdown ticks after the
        // activity is gone. timer stays null until the first countdown starts, which is why it is
        // checked.
        super.onDestroy();
        if(timer!=null){
            timer.cancel();
        }
        if(timera!=null){
            timera.cancel();
        }

    }
}
