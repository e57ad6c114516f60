/*
 * Displays the result of a fee payment taken from intent extras: the expense name, the amount with
 * a currency sign, and a success or processing state. Only a jghxzt extra equal to "2" counts as
 * success. Any other value, including a missing one, shows the processing icon and text. Both the
 * back area and the back text close the screen.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;

/**
 *  支付状态界面
 */

public class PayStatusActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_processingunit;
    private TextView tv_money;
    private TextView tv_back;
    private String jghxzt;
    private String payStatus;
    private String expenseName;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_paystatus);

        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_processingunit = (TextView) findViewById(R.id.tv_processingunit);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private void init() {
        Intent intent = this.getIntent();
        expenseName = intent.getStringExtra("expenseName");
        money = intent.getStringExtra("money");
        jghxzt = intent.getStringExtra("jghxzt");
        payStatus = intent.getStringExtra("payStatus");

        // A missing money extra shows as "￥null", since string concatenation turns null into
        // "null".
        tv_money.setText("￥" + money);
        tv_processingunit.setText(expenseName);

        // The literal is compared first, so a missing jghxzt takes the else branch instead of
        // throwing.
        if ("2".equals(jghxzt)){
            iv_status.setImageResource(R.mipmap.icon_pay_ok);
            tv_status.setText("订单处理成功");
        } else {
            iv_status.setImageResource(R.mipmap.icon_pay_process);
            tv_status.setText("正在为您处理，请于5分钟之后再次查询。");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            // Both back controls share this case, so either one simply finishes the activity.
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
