/*
 * Shows the opening-ceremony venue page from a static layout; its only behaviour is closing when
 * the back area is tapped.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;

/**
 * 开幕式场馆页面
 */
public class StadiumActivity extends BaseActivity {

    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(view -> finish());
    }
}
