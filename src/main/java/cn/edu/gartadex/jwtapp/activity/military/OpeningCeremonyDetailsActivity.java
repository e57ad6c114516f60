/*
 * Shows the opening ceremony details with a back button and a button that opens StadiumActivity.
 * That button does not finish this screen, so pressing back on the stadium page returns here.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;

/**
 * 开幕式详情页面
 */

public class OpeningCeremonyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private Button bt_goto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openingceremonydetails);
        initView();
        init();

    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_goto = (Button) findViewById(R.id.bt_goto);
    }

    private void init() {
        rl_back.setOnClickListener(this);
        bt_goto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_goto:
                // Starts the stadium page on top of this one instead of replacing it.
                startActivity(new Intent(OpeningCeremonyDetailsActivity.this,StadiumActivity.class));
                break;
        }

    }

}
