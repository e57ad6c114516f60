/*
 * Shows the activity_other page, whose only handled click is the back area, and that click
 * finishes the activity. initView must run before initListener because the listener is attached to
 * the view that initView looks up.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;

/**
 * 其他功能页面
 */

public class OtherActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_other);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) { // 返回
            finish();
        }
    }
}
