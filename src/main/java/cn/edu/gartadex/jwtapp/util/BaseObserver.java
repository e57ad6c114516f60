/*
 * Base RxJava observer for requests whose body is wrapped in Result. It shows an optional progress
 * dialog on subscribe and dismisses it on completion or error. Each response is routed by its
 * numeric code to overridable hooks, and network failures become toast messages chosen by
 * exception type. A code of -1 logs the user out and opens the login screen, so subclasses supply
 * onHandleSuccess plus whichever hooks they need.
 */
package cn.edu.gartadex.jwtapp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.bean.PageInfo;
import cn.edu.gartadex.jwtapp.bean.Result;
import cn.edu.gartadex.jwtapp.view.activity.LoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseObserver<T> implements Observer<Result<T>> {

    private Context mContext;
    private ProgressDialog mDialog;
    private Disposable mDisposable;
    /**
     * When false, a code of 0 skips onHanleErrMsg but still calls onHandleError.
     */
    private boolean isShowMsg = true;
    /**
     * @param context  上下文
     * @param dialog   loading百分比对话框实例
     * @param isAdd    是否显示服务器返回的错误信息
     */
    public BaseObserver(Context context, ProgressDialog dialog, boolean isAdd){
        this.mContext = context;
        this.mDialog = dialog;
        this.isShowMsg = isAdd;
        if(dialog != null){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // mDisposable is assigned in onSubscribe, so cancelling the dialog stops the
                    // running request and its later callbacks.
                    mDisposable.dispose();
                }
            });
        }
    }

    /**
     * @param context  上下文
     * @param dialog   loading百分比对话框实例
     */
    public BaseObserver(Context context, ProgressDialog dialog){
        this(context,dialog,true);
    }

    @Override
    public void onComplete(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    @Override
    public void onSubscribe(Disposable d){
        this.mDisposable = d;
        if(mDialog != null){
            mDialog.show();
        }
    }

    @Override
    public void onNext(Result<T> baseResponse){
        // Codes other than 0, 1, -1, 2 and 3 match no case and are ignored; the dialog is still
        // closed later by onComplete.
        switch (baseResponse.getCode()){
            case 0:
                if(isShowMsg && StringUtils.isNotNull(baseResponse.getMessage())){
                    onHanleErrMsg(baseResponse.getMessage());
                }
                onHandleError();
                break;
            case 1:
                onHandleSuccess(baseResponse.getData());
                // Both success overloads run one after the other, so a subclass may override
                // either; overriding both handles the same data twice.
                onHandleSuccess(baseResponse.getData(), baseResponse.getPageInfo());
                break;
            case -1:
                // Local login state is cleared before the login screen is opened.
                LoginManager.getInstance().logout();
                Toast.makeText(mContext,"账户过期，请重新登录",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                break;
            case 2:
                whcstPswError();
                break;
            case 3:
                whcstLogin();
                break;
        }
    }

    @Override
    public void onError(Throwable e){
        System.out.println("错误"+e.getMessage());
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        // A timeout and a refused connection get specific messages, and anything else gets the
        // generic busy message; onHandleException runs in every case.
        if(e instanceof SocketTimeoutException){
            Toast.makeText(mContext,"请求超时",Toast.LENGTH_SHORT).show();
        }else if(e instanceof ConnectException){
            Toast.makeText(mContext,"网络中断，请检查您的网络状态",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mContext,"系统繁忙，请稍后再试",Toast.LENGTH_SHORT).show();
        }
        onHandleException();
    }

    /**
     * 处理请求异常
     */
    public void onHandleException(){

    }

    /**
     * 处理请求成功
     */
    public abstract void onHandleSuccess(T baseResponse);

    /**
     * 处理请求成功返回的错误信息
     */
    public void onHanleErrMsg(String msg){
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求未成功，此时成功返回但与服务协商未成功
     */
    public void onHandleError(){

    }

    public void onHandleSuccess(T baseResponse,PageInfo pageInfo){

    }

    public void whcstPswError() {

    }

    public void whcstLogin() {

    }

}
