/*
 * Shows the cards bound to the user, opens their details, and leads into the binding flow.
 * onCreate fetches the service number once and stores it in MyApplication. Each onResume fetches
 * the bound list using the password held in psw, which is null unless a retry is pending. If the
 * server reports a wrong password, a dialog collects a new one into psw and its confirm button
 * repeats the fetch; dismissing the dialog resets psw. When the list is empty, noBindView is shown
 * instead.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstCategory;
import cn.edu.gartadex.jwtapp.bean.CstDetail;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.adapter.CstAdapter;
import cn.edu.gartadex.jwtapp.view.widget.BindCstDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  一卡通功能主页面，展示绑定过的卡列表，点击列表项跳转到详情页面，
 *当未绑定时显示提示视图，点击后进入绑定流程
 */

public class CstActivity extends BaseActivity {

    private List<CstDetail> cstDetails = new ArrayList<>();

    private CstAdapter cstAdapter;

    /**
     * Password for the next getBindCsts call. The dialog's callback sets it and the dismiss
     * listener clears it.
     */
    private String psw = null;

    private Toast mToast;

    @BindView(R.id.cst_list)
    ListView bindCsts;
    @BindView(R.id.cst_recharge_records_btn)
    Button rechargRecordsBtn;
    @BindView(R.id.no_bind_view)
    LinearLayout noBindView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cst);
        super.onCreate(savedInstanceState);

        headbarTitle.setText(R.string.cst);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarRightBtn.setImageResource(R.mipmap.headbar_add_icon);
        headbarRightBtn.setVisibility(View.VISIBLE);

        cstAdapter = new CstAdapter(this, cstDetails);
        // The empty view appears while the adapter has no rows. It is also clickable and starts
        // the binding flow.
        bindCsts.setEmptyView(noBindView);
        bindCsts.setAdapter(cstAdapter);

        getCstInfo();

    }

    /**
     * 列表项点击事件：卡片异常时提示，否则跳转到详情页面
     */
    @OnItemClick(R.id.cst_list)
    public void itemClick(int position) {
        CstDetail cstDetail = cstDetails.get(position);
        // A card with status 2 is not opened; a toast is shown instead. Status 1 is passed on as
        // isloss by toDetail.
        if(cstDetail.getStatus() == 2){
            showToast("卡片异常，请稍后重试！");
            return;
        }
        toDetail(cstDetail);
    }

    @OnClick({R.id.cst_recharge_records_btn, R.id.headbar_right_imagebutton, R.id.no_bind_view})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cst_recharge_records_btn:
                startActivity(new Intent(this, RechargeRecordsActivity.class));
                break;
            case R.id.headbar_right_imagebutton:
                // Six or more bound cards block a new binding. Below that limit there is no break,
                // so this case falls through to no_bind_view and opens BindNotesActivity with
                // to_which 1, the same as tapping the empty view. The null check covers a null
                // list stored by getBindCsts.
                if(cstDetails!=null && cstDetails.size()>=6){
                    showToast(getString(R.string.bind_exceed_limit));
                    return;
                }
            case R.id.no_bind_view:
                Intent intent = new Intent(this, BindNotesActivity.class);
                Bundle b = new Bundle();
                b.putInt("to_which",1);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }

    /**跳转到详情页面*/
    private void toDetail(CstDetail cstDetail){
        Intent intent = new Intent(this, CstDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("bal",cstDetail.getBalance());
        b.putString("printno",cstDetail.getPrintno());
        b.putInt("ismain",cstDetail.getIsmaincard());
        // Only status 1 counts as lost; every other value is sent as false.
        b.putBoolean("isloss",cstDetail.getStatus()==1);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 获取绑定的一卡通信息
     * @param password 密码：首次为null，二次输入密码为其本身
     */
    private void getBindCsts(String password){
        progressDialog.setMessage("正在获取列表...");

        Parameter parameter = ParameterUtil.getParameter();
        // The password is carried in the id field, and it is null on the first request.
        parameter.setId(password);

        RetrofitManager.getInstance(30).getBindingCsts(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CstDetail>>(this,progressDialog,true) {
                    @Override
                    public void onHandleSuccess(List<CstDetail> lists) {
                        // Each card's print number is copied into a list stored in MyApplication.
                        // A null reply leaves that stored list as it was.
                        if(lists != null){
                            ArrayList<String> list = new ArrayList<>();
                            for(CstDetail d : lists){
                               list.add(d.getPrintno());
                            }
                            MyApplication.getInstance().setBindCsts(list);
                        }
                        cstDetails = lists;
                        cstAdapter.setData(cstDetails);
                        cstAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void whcstPswError() {
                        showPswDialog();
                    }
                });
    }

    /**
     * 获取一卡通基本信息，放入全局变量 :service number
     */
    private void getCstInfo(){
        progressDialog.setMessage("正在获取卡片信息...");
        Parameter parameter = ParameterUtil.getParameter();
        RetrofitManager.getInstance(15).getCstInfo(parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CstCategory>(this,progressDialog) {
                    @Override
                    public void onHandleSuccess(CstCategory cstCategory) {
                        if(cstCategory != null){
                            // The category's csh value is filled into the cst_tel_service text and
                            // stored in MyApplication as the service number.
                            MyApplication.getInstance().setServiceNumber(MessageFormat.format(getString(R.string.cst_tel_service),cstCategory.getCsh()));
                        }
                    }
                });
    }

    /**弹出密码窗口*/
    private void showPswDialog(){
        bindDialog();
    }

    /**吐司提示*/
    private void showToast(String msg) {
        // Cancelling the toast still on screen lets the newest message show at once instead of
        // waiting behind the old one.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**密码输入窗口*/
    private void bindDialog() {
        BindCstDialog.Builder b = new BindCstDialog.Builder(this,new BindCstDialog.Builder.Callback() {
            @Override
            public void getPsw(String password) {
                // The dialog passes the typed password in here, and it is read when the confirm
                // button is pressed.
                psw = password;
            }

            @Override
            public void getNo(String number) {

            }
        });
        b.setTitle(R.string.pswError).setPositiveButton(R.string.commit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getBindCsts(psw);
                    }
                }).setIsCstPsw(true).setNotes("密码错误，请重新输入！");

        BindCstDialog d = b.create();
        d.setCanceledOnTouchOutside(false);
        // Clearing psw on dismiss means the next onResume asks for the list without a password
        // again.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                psw = null;
            }
        });
        d.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns, so cards bound in the binding flow show up. It uses
        // whatever psw holds, which is null unless the password dialog has set it.
        getBindCsts(psw);
    }
}
