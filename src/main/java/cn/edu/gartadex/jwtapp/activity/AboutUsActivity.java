package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.constant.API;

/**
 * 关于我们：版本号、功能介绍、用户协议、隐私保护协议
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvVersion;
    private RelativeLayout rlIntroduction;
    private RelativeLayout rlUserProtocol;
    private RelativeLayout rlPrivacyProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_about_us);
        rlBack = findViewById(R.id.rl_back);
        tvVersion = findViewById(R.id.tv_version);
        rlIntroduction = findViewById(R.id.rl_introduction);
        rlUserProtocol = findViewById(R.id.rl_user_protocol);
        rlPrivacyProtocol = findViewById(R.id.rl_privacy_protocol);

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本号 V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        rlIntroduction.setOnClickListener(this);
        rlUserProtocol.setOnClickListener(this);
        rlPrivacyProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_introduction:
                startActivity(new Intent(this, SimpleWebViewActivity.class)
                        .putExtra("url", API.HOST + API.INTRODUCTION_HTML));
                break;
            case R.id.rl_user_protocol:
                startActivity(new Intent(this, SimpleWebViewActivity.class)
                        .putExtra("url", API.HOST + API.PROTOCOL_HTML));
                break;
            case R.id.rl_privacy_protocol:
                startActivity(new Intent(this, PrivacyProtocolActivity.class));
                break;
            default:
                break;
        }
    }
}
