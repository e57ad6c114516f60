/*
 * Confirms an account operation with an SMS code sent to the user's stored phone, then either
 * submits the operation or hands the collected fields to the next screen. The integer "type" extra
 * decides which SMS template getVerificationCode requests, which endpoint or activity onClick
 * uses, and which help popup appears. Fields build up in dataMaps across calls: first the caller's
 * "maps" extra for types 1 and 22, then the messageTaskId from a successful code request, then the
 * typed messageCode on submit. A successful code request disables the request button and starts
 * downCount, whose Timer is cancelled when the count ends or in onDestroy.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeActivity extends AccontBaseActvity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvPwd;
    private EditText etCode;
    private Button btnGetVerificationCode;
    private Button btnEnter;
    /**
     * Drives the resend countdown. Each downCount call creates a new one, and it is cancelled when
     * the count reaches zero or in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds shown on the request button. downCount displays it, then decrements it on each tick,
     * and sets it back to 60 when it reaches zero.
     */
    private int second = 60;
    /**
     * Fields for the final request. It is replaced by the "maps" extra when type is 1 or 22.
     */
    private Map dataMaps = new HashMap();
    private TextView tvHelp;
    private TextView tv_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);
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
        rlBack.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        // Shows the stored account phone followed by a fixed instruction text.
        tvPwd.setText(User.getInstance().getAcPhone() + ",请按提示操作。");
        // Types 1 and 22 arrive with a prepared field map, which replaces the empty default so
        // that the messageTaskId and messageCode added later land in it. Every other type starts
        // from the empty map.
        if (getIntent().getIntExtra("type", 0) == 1 || getIntent().getIntExtra("type", 0) == 22) {
            dataMaps = (Map) getIntent().getSerializableExtra("maps");
            tv_top.setText("修改密码需要短信确认，验证码已发送至手机：");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_enter:
                // An empty or whitespace-only code stops here with a toast. Otherwise the branch
                // is picked by the type extra, and a type that matches none of the branches does
                // nothing.
                if (etCode.getText().toString().trim().length() == 0) {
                    ToastT("请输入验证码!");
                } else if (getIntent().getIntExtra("type", 0) == 1) {
                    // Type 1 submits the caller's map plus the code to the password change
                    // endpoint.
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.bank.example/msyh/bank/PasswordChange", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            hideProgressDialog();
                            // Codes "1" and "0" both close every activity through AppManager, with
                            // a success or failure toast. Any other code keeps the screen open and
                            // shows the server's message. getString throws JSONException if "code"
                            // is missing.
                            if (jsonObject.getString("code").equals("1")) {
                                AppManager.getAppManager().finishAllActivity();
                                ToastT("变更成功");
                            } else if (jsonObject.getString("code").equals("0")) {
                                ToastT("变更失败");
                                AppManager.getAppManager().finishAllActivity();
                            } else {
                                ToastT(jsonObject.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> s) {
                            // The progress dialog is hidden on both success and error, so it never
                            // stays up after a reply.
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 2) {
                    // Type 2 builds the reset request itself. The three photos are read from the
                    // shared DataHolder under keys stored earlier, and protocolAcNo comes from the
                    // User singleton.
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    dataMaps.put("photoFront", DataHolder.getInstance().getData("idPASide"));
                    dataMaps.put("photoBack", DataHolder.getInstance().getData("idPBSide"));
                    dataMaps.put("photoHold", DataHolder.getInstance().getData("photoFront"));
                    dataMaps.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.bank.example/msyh/bank/TransPasswordResetRequest", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            hideProgressDialog();
                            // On success the flow continues on OpeningToastActivity with type 2,
                            // and this screen stays on the back stack.
                            if (jsonObject.getString("code").equals("1")) {
                                Intent intent = new Intent(PhoneCodeActivity.this, OpeningToastActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);

                            } else {
                                ToastT(jsonObject.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> s) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 3) {
                    // Types 3, 333 and 33 do not call the server here. The code is added to the
                    // map, and the whole map goes to ChangeNumActivity as "datamap" with the same
                    // type, so that screen can tell the flows apart.
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    Intent intent = new Intent(this, ChangeNumActivity.class);
                    // The cast is needed because dataMaps is declared as Map. For this type it is
                    // still the HashMap created at the field, which is Serializable.
                    intent.putExtra("datamap", (Serializable) dataMaps);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 333) {
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    Intent intent = new Intent(this, ChangeNumActivity.class);
                    intent.putExtra("datamap", (Serializable) dataMaps);
                    intent.putExtra("type", 333);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 22) {
                    // Type 22 comes from ResetPWDActivity, whose map already holds the password
                    // field outputs, rand values and review code. Adding messageCode completes the
                    // reset request.
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    showProgressDialog("正在处理");
                    HTTPUtils.post("https://api.bank.example/msyh/bank/TransPasswordReset", dataMaps, new HTTPUtils.JCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            hideProgressDialog();
                            // Only code "1" counts as success and closes all activities. Every
                            // other code shows the server message and leaves the screen open for
                            // another try.
                            if (jsonObject.getString("code").equals("1")) {
                                ToastT("重置成功");
                                AppManager.getAppManager().finishAllActivity();
                            } else {
                                ToastT(jsonObject.optString("message"));
                            }
                        }

                        @Override
                        public void onError(Response<String> s) {
                            ToastT("系统错误!");
                            hideProgressDialog();
                        }
                    });
                } else if (getIntent().getIntExtra("type", 0) == 5) {
                    // Type 5 forwards to ChangePhoneActivity instead of ChangeNumActivity.
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    Intent intent = new Intent(this, ChangePhoneActivity.class);
                    intent.putExtra("datamap", (Serializable) dataMaps);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 33) {
                    dataMaps.put("messageCode", etCode.getText().toString().trim());
                    Intent intent = new Intent(this, ChangeNumActivity.class);
                    intent.putExtra("datamap", (Serializable) dataMaps);
                    intent.putExtra("type", 33);
                    startActivity(intent);
                }

                break;
            case R.id.btn_get_verification_code:
                getVerificationCode();
                break;
            case R.id.tv_help:
                // Type 5 gets the question popup with a confirm action. Every other type gets the
                // list of tips for a missing SMS.
                if (getIntent().getIntExtra("type", 0) == 5) {
                    showPopupWindows(tvHelp);
                } else {
                    showPopupWindow(tvHelp);
                }

                break;
        }
    }

    /**
     * Shows a full-screen, focusable popup listing four tips on why the SMS may not arrive.
     * Tapping the root layout or outside the popup dismisses it.
     */
    private void showPopupWindow(View anchor) {
        View contentView = LayoutInflater.from(PhoneCodeActivity.this).inflate(R.layout.pop_text, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_context = (TextView) contentView.findViewById(R.id.tv_context);
        TextView tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) contentView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) contentView.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) contentView.findViewById(R.id.tv_4);
        tv_title.setText("获取不到验证码？");

        // Only these three extra lines are forced visible; tv_4 keeps its layout visibility.
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);
        tv_3.setVisibility(View.VISIBLE);
        tv_context.setText("1.请确认该预留手机号是否为当前使用手机号。");
        tv_1.setText("2.查看是否设置了短信拦截");
        tv_2.setText("3.由于运营商网路原因，可能存在延迟，请耐心等待或稍后再试。");
        tv_3.setText("4.若银行预留手机号已停用，请联系银行客服出理。");

        // Because the popup fills the screen, the root ln_all catches any tap and closes it.
        contentView.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the pop_que popup. The close text dismisses it, while the confirm text opens
     * OpeningOneActivity with type 6 and then dismisses it.
     */
    private void showPopupWindows(View anchor) {
        View contentView = LayoutInflater.from(PhoneCodeActivity.this).inflate(R.layout.pop_que, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        TextView tv_colos = (TextView) contentView.findViewById(R.id.tv_colos);
        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);

        tv_colos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneCodeActivity.this, OpeningOneActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Requests an SMS code for the stored phone. The template id follows the type extra; for
     * example, type 22 sends "P04". Types 3 and 333 share "P11", and a type not listed here sends
     * no templateId at all.
     */
    private void getVerificationCode() {
        showProgressDialog("验证码获取中");
        Map map = new HashMap();
        map.put("mobilePhone", User.getInstance().getAcPhone());
        if (getIntent().getIntExtra("type", 0) == 1) {
            map.put("templateId", "P01");
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            map.put("templateId", "P03");
        } else if (getIntent().getIntExtra("type", 0) == 3) {
            map.put("templateId", "P11");
        } else if (getIntent().getIntExtra("type", 0) == 22) {
            map.put("templateId", "P04");
        } else if (getIntent().getIntExtra("type", 0) == 5) {
            map.put("templateId", "P05");
        } else if (getIntent().getIntExtra("type", 0) == 33) {
            map.put("templateId", "P10");
        } else if (getIntent().getIntExtra("type", 0) == 333) {
            map.put("templateId", "P11");
        }
        map.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        HTTPUtils.post("https://api.bank.example/msyh/bank/GetPhoneCode", map, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                hideProgressDialog();
                // code is read with optInt here, so a missing or non-numeric code counts as
                // failure rather than throwing.
                if (jsonObject.optInt("code") == 1) {
                    // The button is disabled only on success, so after a failed request the user
                    // can ask again at once.
                    btnGetVerificationCode.setEnabled(false);
                    downCount();

                    // The task id is kept in dataMaps so that the later submit sends it along with
                    // messageCode.
                    dataMaps.put("messageTaskId", jsonObject.getJSONObject("data").getString("MessageTaskId"));
                } else {
                    ToastT(jsonObject.optString("message"));
                }
            }

            @Override
            public void onError(Response<String> s) {
                hideProgressDialog();
                // Errors here use ToastUtil with a long duration instead of ToastT.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Ticks once a second, starting immediately. The first tick shows "60s", and the 60th shows
     * "1s" and brings second to 0. That cancels the timer, resets second to 60 and re-enables the
     * button, about 59 seconds after the start.
     */
    private void downCount() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the button updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetVerificationCode.setTextColor(getResources().getColor(R.color.colorHint));
                        btnGetVerificationCode.setText(second + "s");
                        second--;
                        if (second == 0) {
                            // A cancelled Timer cannot be scheduled again, so the next successful
                            // request creates a new one in downCount.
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
        // timer is null until the first successful code request. Cancelling it here stops ticks
        // from touching the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
