/*
 * Shows a transaction details layout and looks up its title, party, amount, time, type and number
 * text views without putting any text in them.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;

public class TransactionDetailsActivity extends BaseActivity {

    private TextView tvEnt, tvTime, tvType, tvNum,tvTitle,tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_details);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvEnt = (TextView) findViewById(R.id.tv_ent);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvNum = (TextView) findViewById(R.id.tv_num);
        // Calls AppManager.finishAllActivity as soon as this screen is created, after its views
        // are found.
        AppManager.getAppManager().finishAllActivity();
        tvEnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
