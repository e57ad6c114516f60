/*
 * Wraps an RxJava observer around responses shaped as Result<T>. It shows an optional progress
 * dialog from subscription until completion or error, and the user can cancel the request by
 * cancelling that dialog. onNext sends a response code of 0 to the subclass's onHandleSuccess with
 * the detail payload, and any other code to onHandleError. Transport failures become a toast
 * followed by onHandleException.
 */
package cn.edu.gartadex.jwtapp.nfc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.nfc.bean.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseObserver<T> implements Observer<Result<T>> {

    private boolean isShowMsg = true;
    private Context mContext;
    private ProgressDialog mDialog;
    private Disposable mDisposable;

    public BaseObserver(Context context, ProgressDialog dialog) {
        this(context, dialog, true);
    }

    public BaseObserver(Context context, ProgressDialog dialog, boolean isShowMsg) {
        mContext = context;
        mDialog = dialog;
        this.isShowMsg = isShowMsg;
        if (mDialog != null) {
            // The cancel listener disposes the subscription saved in onSubscribe, so it relies on
            // the dialog being cancelable only after onSubscribe has run, because mDisposable is
            // null before that.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDisposable.dispose(); // 取消请求
                }
            });
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onNext(Result<T> result) {
        // Only code 0 counts as success, and the dialog is not dismissed here but in onComplete or
        // onError.
        if (result.getResp_code() == 0) {
            onHandleSuccess(result.getResp_detail());
        } else {
            onHandleError(result.getResp_code(), result.getResp_msg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mDialog!=null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (e instanceof SocketTimeoutException) {//请求超时
            Toast.makeText(mContext,"请求超时",Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {//网络中断
            Toast.makeText(mContext,"网络中断，请检查您的网络状态",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext,"系统繁忙，请稍后再试",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Runs after the toast for every kind of error; the default does nothing.
        onHandleException();
    }

    @Override
    public void onComplete() {
        if (mDialog!=null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Subclasses must implement this, while onHandleError and onHandleException default to no-ops.
     */
    public abstract void onHandleSuccess(T t);

    public void onHandleError(int code, String msg) { }

    public void onHandleException() { }
}
