/*
 * Shows the settings screen with the app version and four entries: two open WebActivity with a
 * title and a relative page path, one opens FeedbackActivity and one checks for an update. The
 * update check asks the server for the latest Version, compares its versionCode with the installed
 * one and, when the server's is higher, shows a dialog whose download button opens the package URL
 * in a browser. A forced update offers no cancel button and finishes this activity once its dialog
 * closes.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Version;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.DeviceInfo;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.setting_version_tv) TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // headbarTitle and versionTv are used right after super.onCreate, so the layout has to be
        // in place before it.
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);

        headbarTitle.setText(R.string.settings);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // The label is the app_info string followed by "v " and the installed version name.
        versionTv.setText(getString(R.string.app_info) + "v " + DeviceInfo.getInstance().getVersionName());
    }

    @OnClick({R.id.function_intro, R.id.protocol, R.id.feedback, R.id.update})
    public void onClick(View view) {
        // One intent serves both web entries; the feedback and update cases ignore it.
        Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
        switch (view.getId()) {
            case R.id.function_intro:
                intent.putExtra("title", getString(R.string.func_intro));
                intent.putExtra("url", "jsp/introduction.jsp");
                startActivity(intent);
                break;
            case R.id.protocol:
                intent.putExtra("title", getString(R.string.protocol));
                intent.putExtra("url", "jsp/protocol.jsp");
                startActivity(intent);
                break;
            case R.id.feedback:
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                break;
            case R.id.update:
                checkUpdate();
                break;
        }
    }

    private void checkUpdate() {
        RetrofitManager retrofitManager = RetrofitManager.getInstance(30);
        retrofitManager.getVersion(ParameterUtil.getParameter())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Version>(this, null) {
                    @Override
                    public void onHandleSuccess(Version version) {
                        // Only a strictly higher server code counts as new: remote 12 against
                        // local 11 opens the dialog, while 11 against 11 shows the toast.
                        int localCode = DeviceInfo.getInstance().getVersionCode();
                        if(version.getVersionCode() > localCode) {
                            download(version.getVersionName(), version.getForce(), version.getContent(), version.getUrl());
                        } else {
                            Toast.makeText(SettingsActivity.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHandleError() {
                        // Failures reuse the same toast as the no-update case.
                        Toast.makeText(SettingsActivity.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHandleException() {
                        Toast.makeText(SettingsActivity.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void download(String newVersion, int force, String updateContent, final String url) {
        // Version.YES marks a forced update: the dialog has only the download button, and any
        // dismissal, including the one that follows pressing download, finishes this activity.
        if(force == Version.YES) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("新版本：" + newVersion)
                    .setMessage(updateContent)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBrowser(url);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            // Touching outside does not close it; the back key still can, which in the forced case
            // also reaches finish through the dismiss listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Optional update: cancel just closes the dialog and the screen stays open.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("新版本：" + newVersion)
                    .setMessage(updateContent)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBrowser(url);
                        }
                    })
                    .setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // If no app can handle the URL nothing happens, instead of startActivity throwing
        // ActivityNotFoundException.
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
