/*
 * Shows one bound card's holder name, print number and balance, and lets the user unbind it, open
 * its usage records or go to NFC recharge. onCreate reads the card's balance, print number,
 * main-card flag and loss flag from the intent extras, fills the labels and fetches the card's
 * category text from the server. Unbind and loss requests are first sent without a password. When
 * the server answers with a password error, a password dialog collects one into the psw field and
 * its button resends the same request. Each request runs on a new thread and reports on the main
 * thread, where result dialogs clear psw when dismissed.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstBind;
import cn.edu.gartadex.jwtapp.bean.CstCategory;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.Result;
import cn.edu.gartadex.jwtapp.nfc.util.NFCUtil;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.widget.BindCstDialog;
import cn.edu.gartadex.jwtapp.view.widget.NFCAlertDialog;
import cn.edu.gartadex.jwtapp.view.widget.SuccessDialog;
import cn.edu.gartadex.jwtapp.view.widget.unBindVerifyDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

public class CstDetailActivity extends BaseActivity{
    /**
     * Keys for the intent extras this screen reads; PRINT_NO and BAL are reused for the extras it
     * passes on to the recharge and records screens.
     */
    public final static String ISMAIN = "ismain";
    public final static String BAL = "bal";
    public final static String PRINT_NO = "printno";
    public final static String ISLOSS = "isloss";
    /**
     * Request types: UNBIND selects the unbind call, LOSS the report-loss call, and any other
     * value, such as LOSSDEL, the call that lifts the loss.
     */
    public final static int UNBIND = 0;
    public final static int LOSS = 1;
    public final static int LOSSDEL = 2;

    @BindView(R.id.cst_user_name)
    TextView cstUserName;
    @BindView(R.id.cst_print_no)
    TextView cstPrintNo;
    @BindView(R.id.cst_bal)
    TextView cstBal;
    @BindView(R.id.to_recharge_btn)
    Button rechargeBtn;
    @BindView(R.id.report_loss_btn)
    Button reportLossBtn;
    @BindView(R.id.cst_desc_tv)
    TextView cstDescTv;
    @BindView(R.id.cst_csh_tv)
    TextView cstCshTv;
    @BindView(R.id.cst_record_btn)
    TextView cstRecordBtn;
    @BindView(R.id.headbar_right_button)
    TextView unBindBtn;

    private String name;
    private String print_no;
    private String bal;
    private Bundle bundle;
    /**
     * Compared with 1 in onClick; 1 marks the main card, which cannot be unbound.
     */
    private int ismain;
    /**
     * Decides both the loss button's label and whether recharge is refused; flipped after each
     * successful loss or lift request.
     */
    private boolean isLoss;
    /**
     * Password typed into the retry dialog; null until one is entered, and reset whenever a result
     * dialog is dismissed.
     */
    private String psw;
    /**
     * Last toast shown, kept so the next one can cancel it.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the header and bound view fields are used
        // right after it returns, so keep this order.
        setContentView(R.layout.activity_cst_detail);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText(R.string.cst);

        unBindBtn.setVisibility(View.VISIBLE);
        unBindBtn.setText(R.string.unbind);

        // getExtras returns null when the intent carries none, and the reads below would then
        // throw. Missing int or boolean extras read as 0 and false, so the card counts as not main
        // and not lost.
        bundle = getIntent().getExtras();
        bal = bundle.getString(BAL);
        // The holder name comes from the logged-in user held by the application, not from the
        // extras.
        name = MyApplication.getInstance().getUser_2().getName();
        print_no = bundle.getString(PRINT_NO);
        ismain = bundle.getInt(ISMAIN);
        isLoss = bundle.getBoolean(ISLOSS);

        initViews();
    }

    @OnClick({R.id.headbar_right_button, R.id.to_recharge_btn, R.id.report_loss_btn, R.id.cst_record_btn})
    public void onClick(View view){
        // All four bound views forward here; the view id picks the action.
        switch (view.getId()){
            case R.id.report_loss_btn:
                // The loss button shows a notice that the feature is coming soon instead of
                // starting a loss request.
                failDialog("挂失功能即将上线，敬请期待");
                break;
            case R.id.cst_record_btn:
                getRecords();
                break;
            case R.id.headbar_right_button:
                // A main card (ismain 1) only gets a toast; any other value opens the unbind
                // confirmation dialog.
                if (ismain==1)
                    showToast("主卡不能解绑！");
                else
                    unBindVerifyDialog(getString(R.string.unbind),UNBIND, R.mipmap.unbind_verify);
                break;
            case R.id.to_recharge_btn:
                // Checked in order: a lost card is refused before NFC support is looked at, and
                // recharge opens only when the device has NFC.
                if(isLoss)
                    failDialog("该卡已挂失！不允许充值！");
                else if(NFCUtil.hasNfc(MyApplication.getInstance()))
                    toRecharge();
                else
                    failDialog("NFC功能无法使用，请检查");
                break;
        }
    }

    /**
     * psw is null on the first attempt from the confirmation dialog and holds the typed password
     * on a retry from pswError.
     */
    private void unBind(String psw){
        progressDialog.setMessage("正在解绑...");
        CstBind cstBind = new CstBind();
        cstBind.setPrintno(print_no);
        cstBind.setPsw(psw);
        Parameter param = ParameterUtil.getParameter();
        param.setData(cstBind);

        // On success the unbind success dialog appears. A password error opens the retry dialog
        // for UNBIND, and any other server message is shown in a failure dialog.
        RetrofitManager.getInstance(30).unBindCst(param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog, true) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {

                        unBindSuccessDialog();
                    }

                    @Override
                    public void whcstPswError() {
                        pswError(UNBIND, R.string.unbind);
                    }

                    @Override
                    public void onHanleErrMsg(String message) {
                        failDialog(message);
                    }
                });
    }
    /**
     * type LOSS sends a report-loss request and any other type a lift request; the same type is
     * carried into pswError, so a retry repeats the same call.
     */
    private void toReportLoss(final int type, String psw){
        CstBind cstBind = new CstBind();
        cstBind.setPrintno(print_no);
        cstBind.setPsw(psw);
        Parameter param = ParameterUtil.getParameter();
        param.setData(cstBind);
        Observable<Result<Void>> observable;
        if(type==LOSS) {
            progressDialog.setMessage("正在挂失...");
            observable = RetrofitManager.getInstance(30).reportLoss(param);
        }
        else{
            progressDialog.setMessage("正在解除挂失...");
            observable = RetrofitManager.getInstance(30).reportLossDel(param);
        }

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog, true) {
                    @Override
                    public void onHandleSuccess(Void aVoid) {
                        // Message and retry title are chosen from the type that was sent, not from
                        // isLoss.
                        int message = type==LOSS ? R.string.loss_success : R.string.lossdel_success;
                        // Flipping keeps the flag in step for either request: reporting a loss
                        // turns false into true, and lifting it turns true into false.
                        isLoss = !isLoss;
                        lossSuccessDialog(message);
                        // Relabels the loss button with the opposite action.
                        refreshState();
                    }

                    @Override
                    public void whcstPswError() {
                        int title = (type==LOSS) ? R.string.report_loss : R.string.report_lossdel;
                        pswError(type, title);
                    }

                    @Override
                    public void onHanleErrMsg(String message) {
                        failDialog(message);
                    }
                });
    }
    private void showToast(String msg){
        // Cancelling the previous toast makes rapid taps replace the message instead of queueing
        // several.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast =  Toast.makeText(this,msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
    private void unBindVerifyDialog(String title, final int type, int drawable){
        unBindVerifyDialog.Builder builder = new unBindVerifyDialog.Builder(this);
        // The message template gets the title as its first argument and the print number as its
        // second.
        builder.setMessage(MessageFormat.format(getString(R.string.unbind_msg), title, print_no))
                .setImagRes(drawable)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first attempt sends no password; if the server asks for one,
                        // pswError collects it and resends.
                        if(type == UNBIND)
                            unBind(null);
                        else
                            toReportLoss(type, null);
                    }
                });
        unBindVerifyDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void unBindSuccessDialog(){
        SuccessDialog.Builder builder = new SuccessDialog.Builder(this);
        builder.setMessage(R.string.unbind_success)
                .setTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the text closes this screen, since the card is no longer bound.
                        finish();
                    }
                })
                .setImagRes(R.mipmap.unbind_success)
                .setText(getString(R.string.bind_success_tips));
        SuccessDialog dialog = builder.create();
        // Each result dialog clears psw on dismiss, so a password typed for one request is not
        // resent by a later one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                psw = null;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void lossSuccessDialog(int message){
        SuccessDialog.Builder builder = new SuccessDialog.Builder(this);
        builder.setMessage(message)
                .setTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the text closes this screen, as after an unbind.
                        CstDetailActivity.this.finish();
                    }
                })
                .setImagRes(R.mipmap.report_loss_success)
                .setText(getString(R.string.bind_success_tips));
        SuccessDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                psw = null;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void failDialog(String message){
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.commit, null,-1)
                .setImagRes(R.mipmap.cst_error)
                .setHasDivider(false);
        NFCAlertDialog dialog = builder.create();
        // Clearing psw here also covers failures after a retry, so the next attempt starts without
        // a password again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                psw = null;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * type and title come from the request that failed, so the dialog's button text and its resend
     * match that request.
     */
    private void pswError(final int type, int title){
        BindCstDialog.Builder.Callback callback = new BindCstDialog.Builder.Callback() {
            @Override
            public void getPsw(String psw) {
                // The callback stores the typed password in the activity's field, where the
                // positive button below reads it.
                CstDetailActivity.this.psw = psw;
            }

            @Override
            public void getNo(String no) {

            }
        };
        BindCstDialog.Builder pswBuilder = new BindCstDialog.Builder(this , callback);
        pswBuilder
                .setTitle(title)
                .setPositiveButton(title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If the callback never supplied a password, psw is still null and no
                        // request is sent.
                        if(psw != null)
                            if (type==UNBIND)
                                unBind(psw);
                            else
                                toReportLoss(type, psw);
                    }
                })
                .setIsCstPsw(true)
                .setNotes("密码错误，请重新输入！");
        BindCstDialog dialog = pswBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void toRecharge(){
        // Recharge is handed to BindNotesActivity with the print number, the balance and a
        // to_which of 0.
        Intent intent = new Intent(this, BindNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PRINT_NO, print_no);
        bundle.putString(BAL, bal);
        bundle.putInt("to_which", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getRecords(){
        Intent intent = new Intent(this, CstRecordsActivity.class);
        // The records screen reads this print number under the same PRINT_NO key.
        intent.putExtra(PRINT_NO, print_no);
        startActivity(intent);
    }

    private void initViews() {
        // Labels are filled at once from the extras and the user name; the request started below
        // fills the description and service number later.
        cstUserName.setText(MessageFormat.format(getString(R.string.cst_user), name));
        cstPrintNo.setText(MessageFormat.format(getString(R.string.cst_no), print_no));
        cstBal.setText(MessageFormat.format(getString(R.string.cst_bal), bal));
        getCstInfo();

        refreshState();
    }

    /**
     * Shows the lift action while the card is marked lost and the report action otherwise.
     */
    private void refreshState(){
        if(isLoss)
            reportLossBtn.setText(R.string.report_lossdel);
        else
            reportLossBtn.setText(R.string.report_loss);
    }

    private void getCstInfo(){
        progressDialog.setMessage("正在获取卡片信息...");
        Parameter parameter = ParameterUtil.getParameter();
        RetrofitManager.getInstance(15).getCstInfo(parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CstCategory>(this, progressDialog) {

                    @Override
                    public void onHandleSuccess(CstCategory cstCategory) {
                        // A null result leaves the description and service labels unchanged.
                        if (cstCategory == null) return;
                        cstDescTv.setText(cstCategory.getDescription());
                        cstCshTv.setText(MessageFormat.format(getString(R.string.cst_tel), cstCategory.getCsh()));
                        // The formatted service number is also stored on the application object,
                        // not just shown here.
                        MyApplication.getInstance().setServiceNumber(MessageFormat.format(getString(R.string.cst_tel_service), cstCategory.getCsh()));
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
