/*
 * Shows the amount-entry screen for one of three flows chosen by the int extra "types": 1 top-up,
 * 2 withdrawal, 3 order payment. It labels the account from the User singleton and sets the title
 * and visible rows for the chosen flow. On confirm it sends the trimmed amount and the flow
 * number, now under the key "type", to PayPWDActicvity, which collects the password and calls the
 * server. A missing or other "types" value matches no branch, so the default layout stays and the
 * confirm button does nothing.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.view.MoneyTextWatcher;

public class OutEndIntActivity extends AccontBaseActvity {

    private RelativeLayout rlBack;
    private TextView tvTitle, tvType, tvName, tvE, etTaost;
    private EditText etMoney;
    private RelativeLayout rlOut;
    private Button btnEnter;
    private ImageView imgLogo;
    private TextView tvNum, tvAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_end_int);
        initView();
    }

    private void initView() {
        rlBack      = findViewById(R.id.rl_back);
        tvTitle     = findViewById(R.id.tv_title);
        tvType      = findViewById(R.id.tv_type);
        imgLogo     = findViewById(R.id.img_logo);
        tvName      = findViewById(R.id.tv_name);
        tvE         = findViewById(R.id.tv_e);
        etTaost     = findViewById(R.id.et_taost);
        etMoney     = findViewById(R.id.et_money);
        rlOut       = findViewById(R.id.rl_out);
        tvNum       = findViewById(R.id.tv_num);
        tvAll       = findViewById(R.id.tv_all);
        btnEnter    = findViewById(R.id.btn_enter);
        etMoney.addTextChangedListener(new MoneyTextWatcher(etMoney));
        // The label needs a non-null number longer than four characters, so a number of exactly
        // four shows no label; for "6226001234" held by "Li" the text becomes "Li(1234)".
        if (User.getInstance().getTAcNo() != null && User.getInstance().getTAcNo().length() > 4) {
            tvName.setText(User.getInstance().getAcName() + "("
                    + User.getInstance().getTAcNo().substring(User.getInstance().getTAcNo().length() - 4) + ")");
        }
        // getIntExtra returns 0 when "types" is absent, and 0 matches none of the branches.
        if (getIntent().getIntExtra("types", 0) == 1) {
            etTaost.setText("充值金额");
            tvTitle.setText("充值");
            // Top-up and payment hide rlOut, so only withdrawal keeps that row visible.
            rlOut.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("types", 0) == 2) {
            tvTitle.setText("提现");
            // Withdrawal shows the caller's "money" extra as the available balance.
            tvNum.setText("可用金额" + getIntent().getStringExtra("money") + "元");
        } else if (getIntent().getIntExtra("types", 0) == 3) {
            tvTitle.setText("交易");
            etTaost.setText("支付金额");
            // For payment the amount comes from "productAmount" and focus is turned off, so the
            // user cannot edit it.
            etMoney.setText(getIntent().getStringExtra("productAmount"));
            etMoney.setFocusable(false);
            etMoney.setFocusableInTouchMode(false);
            rlOut.setVisibility(View.GONE);
        }
        rlBack.setOnClickListener(view -> finish());
        tvAll.setOnClickListener(view -> {
            // Copies the whole available "money" value into the amount field.
            etMoney.setText(getIntent().getStringExtra("money"));
        });
        btnEnter.setOnClickListener(view -> {
            // Payment has no empty check because the amount was filled in from the intent; only
            // this branch forwards "channelOrderNumber" for the order request.
            if (getIntent().getIntExtra("types", 0) == 3) {
                startActivity(new Intent(this, PayPWDActicvity.class)
                        .putExtra("money", etMoney.getText().toString().trim())
                        .putExtra("type", getIntent().getIntExtra("types", 0))
                        .putExtra("channelOrderNumber", getIntent().getStringExtra("channelOrderNumber")));
            } else if (getIntent().getIntExtra("types", 0) == 2) {
                // Top-up and withdrawal stop with a toast when the trimmed amount is empty and do
                // not open the password screen.
                if (etMoney.getText().toString().trim().length() == 0) {
                    ToastT("请输入金额");
                } else {
                    startActivity(new Intent(this, PayPWDActicvity.class)
                            .putExtra("money", etMoney.getText().toString().trim())
                            .putExtra("type", getIntent().getIntExtra("types", 0)));
                }
            } else if (getIntent().getIntExtra("types", 0) == 1) {
                if (etMoney.getText().toString().trim().length() == 0) {
                    ToastT("请输入金额");
                } else {
                    startActivity(new Intent(this, PayPWDActicvity.class)
                            .putExtra("money", etMoney.getText().toString().trim())
                            .putExtra("type", getIntent().getIntExtra("types", 0)));
                }
            }
        });
    }
}
