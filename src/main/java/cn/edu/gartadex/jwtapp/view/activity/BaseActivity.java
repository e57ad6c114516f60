/*
 * Shared base for the app's screens. Once the subclass has set its layout, onCreate binds the
 * header views, creates a Handler that routes its messages to handleResult, and prepares one
 * reusable ProgressDialog. The request methods toAuthLogin, requestUesrInfo, scanDevice and
 * bindInfo each reword that dialog and send a call through RetrofitManager on a new thread. They
 * then get the outcome on the main thread through a BaseObserver and answer with a Toast or a
 * dialog. isLogin and toQAAuth start other screens, and onResume and onPause report this screen to
 * MobclickAgent.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import cn.edu.gartadex.jwtapp.util.DeviceInfo;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.BindPar;
import cn.edu.gartadex.jwtapp.bean.BindRes;
import cn.edu.gartadex.jwtapp.bean.InfoJson;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.UserRequestJson;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity implements Handler.Callback {

    /**
     * Header views filled by ButterKnife.bind in onCreate; they are required bindings, so every
     * layout used by a subclass must contain these ids.
     */
    @BindView(R.id.headbar_title)
    TextView headbarTitle;
    @BindView(R.id.headbar_left_imagebutton)
    ImageView headbarLeftBtn;
    @BindView(R.id.headbar_right_imagebutton)
    ImageView headbarRightBtn;

    //handle result
    protected Handler mHandler;
    /**
     * One dialog is shared by all the request methods below, and each call replaces its message
     * before handing it to BaseObserver; onCreate creates it before any request can run.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.setInstance(getApplicationContext());
        // The bind needs the content view to exist already, which is why subclasses call
        // setContentView before super.onCreate.
        ButterKnife.bind(this);
        // Created on the thread running onCreate, so messages sent to it reach handleMessage on
        // the main thread.
        mHandler = new Handler(this);

        progressDialog = new ProgressDialog(this);
        // Taps outside the dialog do not close it while a request is in progress.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));

        getActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent sees each resume and pause of this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 未登录时跳转至登录界面
     */
    public boolean isLogin() {
        // Returns true when a user is logged in; otherwise it opens LoginActivity and returns
        // false, so callers should drop the action they were guarding.
        if (LoginManager.getInstance().isLogined()) {
            return true;
        } else {
            // 去登录
            Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Bound to the header's left image; subclasses such as BindNotesActivity and CertBaseActivity
     * make it visible themselves.
     */
    @OnClick(R.id.headbar_left_imagebutton)
    protected void back(View view) {
        finish();
    }

    /**
     * Callback for mHandler: HANDLE_TIMEOUT messages are dropped, all others go to handleResult,
     * and any exception it throws is printed instead of reaching the looper. Returning false lets
     * the Handler go on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.string.HANDLE_TIMEOUT) {
            return false;
        }
        try {
            handleResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hook for subclasses that post results to mHandler; it is empty, so messages are ignored
     * unless a subclass overrides it.
     */
    protected void handleResult(Message msg) {
    }

    /**
     * 授权登录
     */
    public void toAuthLogin(String data) {
        progressDialog.setMessage("正在授权登录...");
        // The scanned data is wrapped by ParameterUtil and the request runs on a new thread. Both
        // callbacks run on the main thread, where the Toasts can be shown; scanDevice and bindInfo
        // follow the same pattern.
        RetrofitManager.getInstance().authLogin(ParameterUtil.getParameterWithData(data))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void result) {
                        Toast.makeText(BaseActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHandleError() {
                        Toast.makeText(BaseActivity.this, "授权失败，请重新扫码", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 请求授权
     */
    public void requestUesrInfo(String data) {
        // Asks the owner of the scanned code for name, telephone and ID number; type, auth and
        // check are sent as the fixed values 1, 1 and 0.
        UserRequestJson requestJson = new UserRequestJson();
        requestJson.setCodeId(data);
        requestJson.setType(1);
        requestJson.setAuth(1);
        requestJson.setArea(new String[]{"name", "telephone", "idNum"});
        requestJson.setCheck(0);

        progressDialog.setMessage("正在等待对方授权");
        RetrofitManager.getInstance().getUserInfo(ParameterUtil.getParameterWithData(requestJson))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InfoJson>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(InfoJson data) {
                        // Only fields that pass isNotNull become rows. For example, a reply with
                        // name and telephone set gives two rows, and a reply with none set is read
                        // as the other side cancelling.
                        List<String> infoList = new ArrayList<String>();
                        if (StringUtils.isNotNull(data.getName())) {
                            infoList.add("姓名： " + data.getName());
                        }
                        if (StringUtils.isNotNull(data.getTelephone())) {
                            infoList.add("手机号： " + data.getTelephone());
                        }
                        if (StringUtils.isNotNull(data.getIdNum())) {
                            infoList.add("身份证号： " + data.getIdNum());
                        }
                        if (!infoList.isEmpty())
                            showInfo(infoList.toArray(new String[]{}));
                        else {
                            Toast.makeText(BaseActivity.this, "对方取消授权", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHandleError() {
                        Toast.makeText(BaseActivity.this, "请求授权失败，请重新扫描", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void showInfo(String[] infos) {
        // The items have no click listener and outside taps are ignored, so the confirm button or
        // back closes the dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("用户信息")
                .setItems(infos, null)
                .setPositiveButton("确定", null);
        AlertDialog adg = ab.create();
        adg.setCanceledOnTouchOutside(false);
        adg.show();
    }

    /**
     * 推送信息
     */
    public void scanDevice(String data) {
        progressDialog.setMessage("正在推送信息...");
        RetrofitManager.getInstance().scanDevice(ParameterUtil.getParameterWithData(data))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(Void result) {
                        Toast.makeText(BaseActivity.this, "推送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHandleError() {
                        Toast.makeText(BaseActivity.this, "推送失败，请重新扫码", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 扫描码绑定个人信息
     */
    public void bindInfo(String data) {
        progressDialog.setMessage("正在扫码...");
        BindPar bindPar = new BindPar();
        bindPar.setCodeId(data);
        // The ID number comes from the user held by MyApplication, so getUser_2 must return a user
        // here.
        bindPar.setIdNum(MyApplication.getInstance().getUser_2().getIdNum());
        Parameter parameter = ParameterUtil.getParameter();
        parameter.setData(bindPar);
        // Uses RetrofitManager.getInstance(30) rather than the no-argument instance that the other
        // requests use.
        RetrofitManager.getInstance(30).bindInfo(parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindRes>(this, progressDialog) {
                    @Override
                    public void onHandleSuccess(BindRes res) {
                        // On a successful call, the reply's data code picks the message: "000" is
                        // success, "001" means the code is already linked, and any other value
                        // means an invalid code.
                        if (res.getDataCode().equals("000")) {
                            Toast.makeText(BaseActivity.this, "扫码成功", Toast.LENGTH_SHORT).show();
                        } else if (res.getDataCode().equals("001")) {
                            Toast.makeText(BaseActivity.this, "扫码失败，请勿重复关联!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BaseActivity.this, "扫码失败，二维码无效!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHandleError() {
                        Toast.makeText(BaseActivity.this, "扫码失败，请重新扫码", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 前往问答授权
     */
    public void toQAAuth(String data) {
        // Hands off to QAActivity with FROM_WHICH set to FROM_MAIN_TO_AUTH_THIRD and the scanned
        // data under CODE_ID.
        Intent intent = new Intent(this, QAActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(QAActivity.FROM_WHICH, QAActivity.FROM_MAIN_TO_AUTH_THIRD);
        bundle.putString(QAActivity.CODE_ID, data);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
