/*
 * A menu screen with four entries. Back closes it, and the records entry opens
 * ProcessingRecordsActivity. The two notice entries open SimpleWebViewActivity with "url" and
 * "title" extras, both under request code 1. When either web page returns RESULT_OK with a
 * non-empty "orderNum", onActivityResult passes orderNum, hphm, jkje and znj on to
 * OrderDetailsActivity.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;

/**
 * 交通违法页
 */
public class TrafficSplashActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back,rl_electronicpolice,rl_writtendecision,rl_record;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_splash);
        initView();
        initListener();
        init();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        rl_electronicpolice = findViewById(R.id.rl_electronicpolice);
        rl_writtendecision = findViewById(R.id.rl_writtendecision);
        rl_record = findViewById(R.id.rl_record);
    }
    private void initListener(){
        rl_back.setOnClickListener(this);
        rl_electronicpolice.setOnClickListener(this);
        rl_writtendecision.setOnClickListener(this);
        rl_record.setOnClickListener(this);
    }

    private void init(){

    }

    @Override
    public void onClick(View view) {
        // The intent is assigned only in the two web-page branches; the other cases don't use it.
        Intent intent = null;
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_electronicpolice:
                intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("url", "https://pay.example:9200/jgjf//DianZiJingChaProtocol.html");
                intent.putExtra("title", "交通违法处理须知");
                // Both web pages use request code 1, so onActivityResult treats a result from
                // either page the same way.
                startActivityForResult(intent,1);
                break;
            case R.id.rl_writtendecision:
                intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("url", "https://pay.example:9200/jgjf//JueDingShuProtocol.html");
                intent.putExtra("title", "交通违法缴款须知");
                startActivityForResult(intent,1);
                break;
            case R.id.rl_record:
                // Started without a result, because the records screen checks login and loads its
                // data by itself.
                startActivity(new Intent(this,ProcessingRecordsActivity.class));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking data for null first guards the getStringExtra calls when the page closes
        // without result data. Only orderNum must be non-empty; hphm, jkje and znj are forwarded
        // as they are, and may be null if absent.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("orderNum"))){
            Intent orderIntent = new Intent(this,OrderDetailsActivity.class);
            orderIntent.putExtra("orderNum",data.getStringExtra("orderNum"));
            orderIntent.putExtra("hphm",data.getStringExtra("hphm"));
            orderIntent.putExtra("jkje",data.getStringExtra("jkje"));
            orderIntent.putExtra("znj",data.getStringExtra("znj"));
            startActivity(orderIntent);
        }
    }
}
