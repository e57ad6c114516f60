package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 自定义Activity基类：进度条、提示和实名认证引导
 */
public class BaseActivity extends AppCompatActivity {

    private static Activity currentActivity;

    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 当前显示的Activity
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 显示进度条
     * @param text 提示信息
     */
    public void showProgressDialog(String text) {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage(text + "......");
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void ToastT(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 需要1级实名认证的功能：提示并引导去认证
     */
    public void goRealNameLevel1(Activity mContext) {
        new AlertDialog.Builder(mContext)
                .setMessage("此功能需要进行1级实名认证才能使用！")
                .setNegativeButton("暂不认证", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即认证", (dialog, which) -> {
                    startActivity(new Intent(mContext, IdCardAuthenticationActivity.class));
                })
                .setCancelable(false)
                .show();
    }
}
