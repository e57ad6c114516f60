/*
 * Lets JavaScript in a WebView drive one modal progress dialog on the host Activity and read four
 * fields of the User singleton. The dialog field is shared by the show and hide calls.
 */
package cn.edu.gartadex.jwtapp.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.JavascriptInterface;

import cn.edu.gartadex.jwtapp.bean.User;

public class MycardsJSBridge {
    private ProgressDialog progressDialog;
    private Activity activity;

    public MycardsJSBridge(Activity activity){
        this.activity = activity;
    }
    /**
     * 显示进度条
     *
     */
    @JavascriptInterface
    public void showProgressDialog(String msg){
        // Methods marked @JavascriptInterface run on a WebView background thread, so building and
        // showing the dialog is posted to the UI thread; each call makes a new dialog and replaces
        // the field.
        activity.runOnUiThread(() -> {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            // With both cancel paths off, the back key and outside touches do nothing, so only
            // hideProgressDialog closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        });
    }

    /**
     * 隐藏进度条
     *
     */
    @JavascriptInterface
    public void hideProgressDialog(){
        activity.runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
            }
        });
    }

    /**
     * 获取证件号码
     *
     */
    @JavascriptInterface
    public String getIdNum(){
        return User.getInstance().getIdNum();
    }

    /**
     * 获取用户token
     *
     */
    @JavascriptInterface
    public String getToken(){
        return User.getInstance().getToken();
    }

    /**
     * 获取用户姓名
     *
     */
    @JavascriptInterface
    public String getName(){
        return User.getInstance().getName();
    }

    /**
     * 获取手机号
     */
    @JavascriptInterface
    public String getTelephone(){
        return User.getInstance().getTelephone();
    }

}
