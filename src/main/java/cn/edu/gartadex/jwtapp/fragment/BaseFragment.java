/*
 * Gives fragments a shared progress dialog. onCreate builds it against the hosting activity, and
 * showProgressDialog and hideProgressDialog show and dismiss it, doing nothing while it is null.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.gartadex.jwtapp.MyApplication;

/**
 * 自定义Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 进度条
     */
    protected ProgressDialog progressDialog;

    /**
     * 重写该方法，返回MyApplication的上下文
     */
    @Override
    public Context getContext() {
        // Every caller gets the application context rather than the hosting activity, except
        // the progress dialog built below, which uses the activity.
        return MyApplication.getContext();
    }

    /**
     * Passes straight to the platform implementation; subclasses replace it to inflate their own
     * layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so the dialog exists before a subclass's onCreateView or later
        // callbacks try to show it.
        initProgressDialog();
    }


    /**
     * 初始化进度条
     */
    public void initProgressDialog(){
        // Uses the activity because the overridden getContext returns the application context, and
        // a dialog needs an activity window to show.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key can dismiss the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
    }

    /**
     * 显示进度条
     * @param text 提示信息
     */
    public void showProgressDialog(String text){
        if(progressDialog != null){
            // Six dots are appended to the text, so "Loading" is shown as "Loading......".
            progressDialog.setMessage(text + "......");
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

}
