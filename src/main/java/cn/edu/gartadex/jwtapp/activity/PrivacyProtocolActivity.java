/*
 * Shows the privacy protocol layout, and its back button only closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;

import cn.edu.gartadex.jwtapp.R;

/**
 * 隐私保护协议页面
 */
public class PrivacyProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_protocol);
        findViewById(R.id.rl_back).setOnClickListener(view -> finish());
    }
}
