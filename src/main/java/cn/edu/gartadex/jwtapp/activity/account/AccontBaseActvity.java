package cn.edu.gartadex.jwtapp.activity.account;

import android.os.Bundle;

import cn.edu.gartadex.jwtapp.activity.BaseActivity;

/**
 * 电子账户流程的基类：流程中的页面由AppManager统一关闭
 */
public class AccontBaseActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
