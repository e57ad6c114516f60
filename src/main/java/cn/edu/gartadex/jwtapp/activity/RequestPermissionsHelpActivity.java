package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import cn.edu.gartadex.jwtapp.util.AppPermissionUtil;

/**
 * 申请权限的透明页面：申请结束后回调并关闭
 */
public class RequestPermissionsHelpActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    private static AppPermissionUtil.OnPermissionListener permissionListener;

    public static void start(Context context, String[] permissions, AppPermissionUtil.OnPermissionListener listener) {
        permissionListener = listener;
        Intent intent = new Intent(context, RequestPermissionsHelpActivity.class);
        intent.putExtra("permissions", permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        AppPermissionUtil.OnPermissionListener listener = permissionListener;
        permissionListener = null;
        if (listener != null) {
            if (granted) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        }
        finish();
    }
}
