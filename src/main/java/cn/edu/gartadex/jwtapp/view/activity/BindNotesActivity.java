/*
 * Shows protocol text that must be read before either recharging or binding, chosen by the
 * TO_WHICH extra. onCreate loads the matching text from the server and keeps the confirm button
 * disabled until it arrives. In TO_RECHARGE mode, confirm forwards all extras to
 * NFCRechargeActivity; in TO_BIND mode it opens BindCstDialog, whose callback fills the no and psw
 * fields, and then bindCst or cstLogin sends them. Server replies can reopen the dialog in
 * password-error or login mode. Success and failure dialogs clear no and psw when dismissed.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstBind;
import cn.edu.gartadex.jwtapp.bean.CstDetail;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.Result;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.widget.BindCstDialog;
import cn.edu.gartadex.jwtapp.view.widget.NFCAlertDialog;
import cn.edu.gartadex.jwtapp.view.widget.SuccessDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BindNotesActivity extends BaseActivity {

    /**
     * Intent extra key that selects the mode; its values are TO_RECHARGE and TO_BIND, and a
     * missing key reads as 0, which is TO_RECHARGE.
     */
    public static final String TO_WHICH = "to_which";
    public static final int TO_RECHARGE = 0;
    public static final int TO_BIND = 1;

    @BindView(R.id.bind_notes_confirm_btn)
    Button bindNotesConfirmBtn;
    @BindView(R.id.bind_notes_tv)
    TextView bindNotesTv;
    @BindView(R.id.bind_notes_img)
    ImageView bindNotesImg;

    /**
     * Card number and password reported by BindCstDialog's callback. They survive reopening the
     * dialog and are cleared only when a success or failure dialog is dismissed.
     */
    private String no, psw = null;
    private int toWhich;
    /**
     * Last toast shown by showToast, kept so that the next one can cancel it.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that BaseActivity's ButterKnife.bind finds
        // these views.
        setContentView(R.layout.activity_bind_notes);
        super.onCreate(savedInstanceState);
        // getExtras() must not be null, so callers must start this screen with extras; if TO_WHICH
        // is absent it reads as 0, which selects recharge.
        toWhich = getIntent().getExtras().getInt(TO_WHICH);
        initViews();
    }

    @OnClick(R.id.bind_notes_confirm_btn)
    public void onClick(View v) {
        switch (toWhich) {
            case TO_RECHARGE:
                // Passes the whole incoming Bundle on, TO_WHICH included, and finishes so that
                // pressing back from recharge skips the notes.
                Intent intent = new Intent(this, NFCRechargeActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
                break;
            case TO_BIND:
                // Starts a fresh bind, with no password-error note and a plain bind rather than an
                // account login.
                bindDialog(false, false);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        if (toWhich == TO_BIND) {
            headbarTitle.setText(R.string.bind_notes);
            bindNotesImg.setImageResource(R.mipmap.bind_notes_title);
        } else {
            headbarTitle.setText(R.string.recharge_notes);
            bindNotesImg.setImageResource(R.mipmap.recharge_notes_title);
        }
        // Shows the header back button, which BaseActivity wires to finish().
        headbarLeftBtn.setVisibility(View.VISIBLE);
        getProtocol(toWhich);
        // Lets long protocol text scroll inside the TextView.
        bindNotesTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The parameter shadows the field and carries the same value. On error the button stays
     * disabled, so the user cannot continue without the protocol. No progress dialog is passed
     * here, because the placeholder text serves as the loading indicator.
     */
    private void getProtocol(final int toWhich) {
        bindNotesTv.setText("正在获取协议...");
        bindNotesConfirmBtn.setEnabled(false);
        Parameter parameter = ParameterUtil.getParameter();
        Observable<Result<String>> notes;
        if (toWhich == TO_BIND)
            notes = RetrofitManager.getInstance(15).getBindProtocol(parameter);
        else
            notes = RetrofitManager.getInstance(15).getRechargeProtocol(parameter);
        notes.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this, null) {
                    @Override
                    public void onHandleSuccess(String data) {
                        bindNotesTv.setText(data);
                        bindNotesConfirmBtn.setEnabled(true);
                    }

                    @Override
                    public void onHandleError() {
                        bindNotesTv.setText("协议获取失败，请稍后再试");
                    }
                });
    }

    /**
     * isPswError adds the wrong-password note and sets the password flag. isCstLogin adds the
     * account note and makes confirm call cstLogin instead of bindCst. When both are true,
     * setNotes is called twice and the login text comes last.
     */
    private void bindDialog(final boolean isPswError, final boolean isCstLogin) {
        // The dialog reports entries through this callback, storing them in the fields that
        // bindCst and cstLogin read.
        BindCstDialog.Builder builder = new BindCstDialog.Builder(this, new BindCstDialog.Builder.Callback() {
            @Override
            public void getPsw(String p) {
                psw = p;
            }

            @Override
            public void getNo(String n) {
                no = n;
            }
        });
        builder.setTitle(R.string.bind_dialog_title)
                .setPositiveButton(R.string.bind_dialog_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm does nothing until a card number has been reported; psw is sent
                        // even when it is still null.
                        if (no != null) {
                            if (isCstLogin)
                                cstLogin();
                            else
                                bindCst();
                        }
                    }
                })
                .setIsCstNo(true);
        if (isPswError) {
            builder.setNotes("密码错误，请重新输入！");
            builder.setIsCstPsw(true);
        }
        if (isCstLogin) {
            builder.setNotes("此卡已绑定到武汉通账户！\n请输入武汉通主卡号！");
        }
        BindCstDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void bindCst() {
        // Sends the stored number and password. BaseObserver is built with an extra true flag, and
        // the overrides below handle the card-specific outcomes it reports.
        progressDialog.setMessage("正在绑定...");
        CstBind cstBind = new CstBind();
        cstBind.setPrintno(no);
        cstBind.setPsw(psw);
        Parameter parameter = ParameterUtil.getParameterWithData(cstBind);
        Observable<Result<CstDetail>> bind = RetrofitManager.getInstance(30).bindCst(parameter);
        bind
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CstDetail>(this, progressDialog, true) {
                    @Override
                    public void onHandleSuccess(CstDetail cstList) {
                        successDialog();
                    }

                    // On a wrong password, reopens the dialog in password-error mode, still set to
                    // bind.
                    @Override
                    public void whcstPswError() {
                        showToast("武汉通账户密码错误，请输入卡号和武汉通密码");
                        bindDialog(true, false);
                    }

                    @Override
                    public void onHanleErrMsg(String errMsg) {
                        failDialog(errMsg);
                    }

                    // The card is tied to an account, so the dialog reopens in login mode and the
                    // next confirm goes to cstLogin.
                    @Override
                    public void whcstLogin() {
                        showToast("武汉通账户密码错误，请输入武汉通账户卡号和武汉通密码");
                        bindDialog(true, true);
                    }
                });
    }

    /**
     * Same request as bindCst, but sent to loginCstAct with the data set on a plain Parameter, and
     * the result is a list of CstDetail.
     */
    private void cstLogin() {
        progressDialog.setMessage("正在绑定...");
        CstBind cstBind = new CstBind();
        cstBind.setPrintno(no);
        cstBind.setPsw(psw);
        Parameter parameter = ParameterUtil.getParameter();
        parameter.setData(cstBind);
        RetrofitManager.getInstance(30).loginCstAct(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CstDetail>>(this, progressDialog, true) {
                    @Override
                    public void onHandleSuccess(List<CstDetail> cstList) {
                        successDialog();
                    }

                    // Keeps login mode on retry, so after a wrong password the next attempt goes
                    // back to cstLogin rather than bindCst.
                    @Override
                    public void whcstPswError() {
                        showToast("武汉通账户密码错误，请输入卡号和武汉通账户密码");
                        bindDialog(true, true);
                    }

                    @Override
                    public void onHanleErrMsg(String errMsg) {
                        failDialog(errMsg);
                    }
                });
    }

    private void successDialog() {
        SuccessDialog.Builder builder = new SuccessDialog.Builder(this);
        builder.setMessage(R.string.bind_success)
                .setTextClickListener(new View.OnClickListener() {
                    // Tapping the text closes this screen.
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setImagRes(R.mipmap.bind_success)
                .setText(getString(R.string.bind_success_tips));
        SuccessDialog dialog = builder.create();
        // Clearing on dismiss keeps old entries from being reused; while no is null, confirm does
        // nothing until the dialog reports a new number.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                no = null;
                psw = null;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void failDialog(String errMsg) {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(errMsg)
                .setPositiveButton(R.string.commit, null, -1)
                .setImagRes(R.mipmap.cst_error)
                .setHasDivider(false);
        NFCAlertDialog dialog = builder.create();
        // Clears the entries the same way as the success dialog, so a retry starts empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                no = null;
                psw = null;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showToast(String content) {
        // Cancels any toast still showing, so rapid messages replace each other instead of
        // queueing.
        if(mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
