/*
 * Screen for setting a new password for the phone number passed in the starting intent. Each of
 * the two edit fields is checked when it loses focus: the first against a format pattern and a
 * strength grading, the second for equality with the first, with messages shown through field
 * errors and two text views. The commit button checks both fields again, then sends the phone
 * number and password through RetrofitManager. On success the user is logged out, and a dialog
 * offers the login screen or the main screen. The psw and confirm fields are shared state that
 * match and isPsw refresh and that checkPsw and changePsw read.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.TelPassJson;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class ChangePswActivity extends BaseActivity {
    @BindView(R.id.set_new_psw)
    EditText pswEdt;
    @BindView(R.id.confirm_new_psw)
    EditText confirmEdt;
    @BindView(R.id.change_hint)
    TextView pswHint;
    @BindView(R.id.change_error)
    TextView pswError;

    private String tel;
    private String psw;
    private String confirm;
    private Pattern pswPattern;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_psw);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.set_new_psw);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        // Accepts 8 to 18 characters: a letter or digit, then 7 to 17 letters, digits or
        // underscores; "a_123456" passes, while "_abc1234" and "abc123" fail.
        pswPattern = Pattern.compile("^[a-zA-Z0-9]\\w{7,17}$");
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null if the intent has no extras, and this line would then throw, so
        // callers must pass a "tel" string.
        tel = bundle.getString("tel");
        // Both buttons open a new screen and finish this one, so after a successful change the
        // user cannot return to this form.
        builder = new AlertDialog.Builder(this).setMessage("密码修改成功，请问您要现在登录吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到主页
                        Intent intent = new Intent(ChangePswActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到登录页面
                        Intent intent = new Intent(ChangePswActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            Intent intent = new Intent(ChangePswActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Returning true consumes every key, so Back never dismisses the dialog on
                        // its own; only the release of Back acts, and it goes to the main screen
                        // like the cancel button.
                        return true;
                    }
                });
    }

    @OnClick(R.id.commit_new_psw)
    public void onClick() {
        // Only a valid, matching pair reaches the network call; isPsw also stores psw, which
        // changePsw sends.
        if (isPsw()) {
            changePsw();
        } else {
            Toast.makeText(this, "请设置正确格式的密码", Toast.LENGTH_SHORT).show();
        }
    }

    @OnFocusChange({R.id.set_new_psw, R.id.confirm_new_psw})
    public void match(View v, boolean hasFocus) {
        // Both values are read again on every focus change, whether focus is gained or lost, so
        // checkPsw and the comparisons below see the current text.
        psw = pswEdt.getText().toString();
        confirm = confirmEdt.getText().toString();
        switch (v.getId()) {
            case R.id.set_new_psw:
                if (!hasFocus) {
                    if (StringUtils.isNotNull(psw)) {
                        // A badly formed password stops here and leaves the strength hint and the
                        // mismatch message as they were.
                        if (!pswPattern.matcher(psw).matches()) {
                            pswEdt.setError(getString(R.string.psw_hint));
                            return;
                        }
                        setHint();
                        // A mismatch is reported only once the confirmation has text, so leaving
                        // the first field before typing the second shows no error.
                        if (StringUtils.isNotNull(confirm) && psw.equals(confirm) == false) {
                            confirmEdt.setError("两次密码不一致");
                            pswError.setText("两次密码不一致");
                        } else {
                            confirmEdt.setError(null);
                            pswEdt.setError(null);
                            pswError.setText(null);
                        }
                    } else {
                        pswHint.setText(null);
                        pswError.setText(null);
                    }
                }
                break;
            case R.id.confirm_new_psw:
                // Nothing happens while the confirmation is empty; its error is cleared only when
                // it again equals the password.
                if (!hasFocus && StringUtils.isNotNull(confirm)) {
                    if (confirm.equals(psw) == false) {
                        confirmEdt.setError("两次密码不一致");
                        pswError.setText("两次密码不一致");
                    } else {
                        confirmEdt.setError(null);
                        pswError.setText(null);
                    }

                }
                break;
        }
    }

    private void setHint() {
        // Maps checkPsw's grade to a strength label; grade 3 clears the hint.
        switch (checkPsw()) {
            case 0:
                pswHint.setText("密码强度: 弱");
                break;
            case 1:
                pswHint.setText("密码强度: 中");
                break;
            case 2:
                pswHint.setText("密码强度:　强");
                break;
            case 3:
                pswHint.setText(null);
                break;
        }
    }

    /**
     * Grades psw by the character classes it uses, testing from narrowest to widest so the first
     * match wins: "12345678" and "abcdefgh" give 0, "abcd1234" and "abc_defg" give 1, "ab_12345"
     * gives 2. Text with any other character gives 3, which match never reaches, since the format
     * pattern already limits input to letters, digits and underscores.
     */
    private int checkPsw() {
        if (psw.matches("^[0-9]+$")) {
            return 0;
        } else if (psw.matches("^[a-zA-Z]+$")) {
            return 0;
        } else if (psw.matches("^[0-9_]+$")) {
            return 1;
        } else if (psw.matches("^[a-zA-Z_]+$")) {
            return 1;
        } else if (psw.matches("^[a-zA-Z0-9]+$")) {
            return 1;
        } else if (psw.matches("^[a-zA-Z0-9_]+$")) {
            return 2;
        } else {
            return 3;
        }
    }

    private void changePsw() {
        TelPassJson json = new TelPassJson();
        json.setTelephone(tel);
        json.setPassword(psw);
        progressDialog.setMessage("正在修改...");
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // success and error callbacks can touch views and show dialogs.
        RetrofitManager.getInstance(15).changePsw(ParameterUtil.getParameterWithData(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void voidResponse) {
                        // 退出登录并询问是否重新登录
                        LoginManager.getInstance().logout();
                        // The dialog comes from the builder prepared in onCreate, so its buttons
                        // and its Back handling are already set.
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);//设置点击区域外对话框不消失
                        dialog.show();
                    }

                    @Override
                    public void onHandleError() {
                        Toast.makeText(ChangePswActivity.this, "密码修改失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private boolean isPsw() {
        // Empty fields fail first. Otherwise both texts are stored in psw and confirm as a side
        // effect, which changePsw relies on.
        if (!StringUtils.isNotNull(confirmEdt.getText().toString()) || !StringUtils.isNotNull(pswEdt.getText().toString())) {
            return false;
        } else {
            confirm = confirmEdt.getText().toString();
            psw = pswEdt.getText().toString();
            if (!pswPattern.matcher(psw).matches() || psw.equals(confirm) == false) {
                return false;
            }
            return true;
        }
    }
}
