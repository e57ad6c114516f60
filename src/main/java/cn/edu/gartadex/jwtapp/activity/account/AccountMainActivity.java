/*
 * Account home screen: shows the available balance, the masked card and phone numbers and the
 * getEAcNo value, and sends each tapped row to the screen for that operation. The balance is first
 * filled in onResume from the User singleton's cached value, then refreshed by yue, which writes
 * the server figure back to both the view and the cache; pull-to-refresh also calls yue. Some rows
 * first post to the approval-query or close-account endpoint through quer or queAcc, and the reply
 * code picks which activity and "type" extra open next. A public static field exposes the last
 * created instance.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountMainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvNumO;
    private TextView tvAddO;
    private TextView tv_nums;
    private TextView tvWithdrawO;
    private RelativeLayout rlAccount;
    private RelativeLayout rlCard;
    private TextView tvCardO;
    private RelativeLayout rlIdCard;
    private TextView tvIdCardO;
    private RelativeLayout rlPhone;
    private TextView tvPhoneO;
    private RelativeLayout rlPwd;
    private RelativeLayout rlUnlock;
    private RelativeLayout rlThaw;
    private RelativeLayout rlDestruction;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView iv_real_name_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_main);
        initView();
        // Assigned after initView. Nothing in this class clears the static field, so it keeps
        // pointing at this instance after finish.
        accountMainActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null cached balance shows "0.00". That text also feeds the withdraw extra and the
        // card-row balance check until yue replies.
        if(User.getInstance().getAvailableAmount()==null){
            tvNumO.setText("0.00");
        }else {
            tvNumO.setText(User.getInstance().getAvailableAmount());
        }

        // Masking runs on every resume, so values changed in the User singleton by other screens
        // appear when the user returns here.
        tvCardO.setText(yincang(User.getInstance().getTAcNo()));
        tvPhoneO.setText(yincang(User.getInstance().getAcPhone()));
        yue();
    }

    public static AccountMainActivity accountMainActivity;

    /**
     * Keeps the first three and last three characters and replaces every character between them
     * with '*'. Example: "13812345678" has 11 characters, indexes 3 to 7 are masked, and the
     * result is "138*****678". A null or empty string, or one of 6 characters or fewer, gives "",
     * so nothing is shown.
     */
    private String yincang(String str) {
        String numStr = "";
        if (TextUtils.isEmpty(str) || str.length() <= 6)
            return numStr;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The upper bound length-4 is the last masked index, which leaves exactly three
            // trailing characters visible.
            if (i >= 3 && i <= str.length() - 4) {
                c = '*';
                stringBuilder.append(c);
            } else {
                stringBuilder.append(c);
            }
        }
        numStr = stringBuilder.toString();
        return numStr;

    }


    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvNumO = (TextView) findViewById(R.id.tv_num_o);
        tvAddO = (TextView) findViewById(R.id.tv_add_o);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        tvWithdrawO = (TextView) findViewById(R.id.tv_withdraw_o);
        rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
        rlCard = (RelativeLayout) findViewById(R.id.rl_card);
        tvCardO = (TextView) findViewById(R.id.tv_card_o);
        rlIdCard = (RelativeLayout) findViewById(R.id.rl_id_card);
        tvIdCardO = (TextView) findViewById(R.id.tv_id_card_o);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        tvPhoneO = (TextView) findViewById(R.id.tv_phone_o);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        rlUnlock = (RelativeLayout) findViewById(R.id.rl_unlock);
        rlThaw = (RelativeLayout) findViewById(R.id.rl_thaw);
        rlDestruction = (RelativeLayout) findViewById(R.id.rl_destruction);
        iv_real_name_num = (TextView) findViewById(R.id.iv_real_name_num);
        rlBack.setOnClickListener(this);
        tvAddO.setOnClickListener(this);
        tvWithdrawO.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlCard.setOnClickListener(this);
        rlIdCard.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlUnlock.setOnClickListener(this);
        rlThaw.setOnClickListener(this);
        rlDestruction.setOnClickListener(this);
        iv_real_name_num.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr1);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                yue();
            }
        });
        findViewById(R.id.rl_accountt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountMainActivity.this, CommodityActivity.class));
            }
        });
        // Set only here and not in onResume, so a later change to this value shows only after the
        // activity is recreated.
        tv_nums.setText(User.getInstance().getEAcNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add_o:
                startActivity(new Intent(this, OutEndIntActivity.class).putExtra("types", 1));
                break;

            case R.id.tv_withdraw_o:
                // 提现
                startActivity(new Intent(this, OutEndIntActivity.class).putExtra("types", 2).putExtra("money", tvNumO.getText().toString()));
                break;

            case R.id.rl_card:
                // Parses the balance text as shown on screen. With a positive or empty balance the
                // approval query runs first. With zero or less, PhoneCodeActivity opens directly
                // with type 3.
                if (TextUtils.isEmpty(tvNumO.getText()) || Float.valueOf(tvNumO.getText().toString()) > 0) {
                    quer(4);
                } else {
                    startActivity(new Intent(this, PhoneCodeActivity.class).putExtra("type", 3));
                }
                break;
            case R.id.rl_phone:
                //  修改手机号
                quer(3);
                break;
            case R.id.rl_pwd:
                //  修改交易密码
                startActivity(new Intent(this, ChangePWDActivity.class));
                break;
            case R.id.rl_unlock:
                // 解锁
                startActivity(new Intent(this, CodeEndPWDActivity.class).putExtra("type", 4));
                break;
            case R.id.rl_account:
                startActivity(new Intent(this, CapitalDetailsActivity.class));
                break;

            case R.id.rl_thaw:
                quer(2);
                break;
            case R.id.rl_destruction:
                //  注销
                queAcc();
                break;
            case R.id.iv_real_name_num:
                showPopupWindowss(iv_real_name_num);
                break;

        }

    }

    /**
     * Full-window informational popup. Both the close image and the background area dismiss it,
     * and it is focusable and dismissed by outside touches.
     */
    private void showPopupWindowss(View parent) {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_title, null);
        PopupWindow pop = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        ((ImageView) v.findViewById(R.id.img_b)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        v.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(parent);
    }

    /**
     * Confirmation before closing the account; only queAcc opens it, on code 30. Confirm opens
     * CodeEndPWDActivity with type 7, while cancel or a tap on the background just dismisses it.
     */
    private void showPopupWindows(View parent) {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_que, null);
        PopupWindow pop = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        TextView tvColos = (TextView) v.findViewById(R.id.tv_colos);
        TextView tvQueding = (TextView) v.findViewById(R.id.tv_queding);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_context = (TextView) v.findViewById(R.id.tv_context);
        TextView tv1 = (TextView) v.findViewById(R.id.tv_1);
        tv_title.setText("温馨提示");
        tv_context.setText("为保障您的资金安全");
        tv1.setTextSize(15);
        tv1.setTextColor(getResources().getColor(R.color.colorTitle));
        tv1.setText("请确定您的账户资金已全部转出");
        tvColos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountMainActivity.this, CodeEndPWDActivity.class).putExtra("type", 7));

                pop.dismiss();
            }
        });
        v.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(parent);
    }

    /**
     * Approval-process query. typeId 2 comes from the thaw row, 3 from the phone row and 4 from
     * the card row. Code 93 opens OpeningToastActivity (type 2 for typeId 2 and 4, type 3 for
     * typeId 3). Code 15 matters only for 2 and 4, and any other code takes the last branch.
     * optInt gives 0 when "code" is absent, so such a reply also takes the last branch. Example:
     * typeId 4 with code 15 opens PhoneCodeActivity with type 333.
     */
    private void quer(final int typeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        params.put("typeId", typeId);
        showProgressDialog("正在操作");
        HTTPUtils.post("https://gateway.payhub.example/msyh/bank/ApprovalProcessQuery", params, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // The dialog closes first. A typeId other than 2, 3 or 4 then opens nothing.
                hideProgressDialog();

                if (typeId == 2) {

                    if (jsonObject.optInt("code") == 93) {

                        startActivity(new Intent(AccountMainActivity.this, OpeningToastActivity.class).putExtra("type", 2));
                    } else if (jsonObject.optInt("code") == 15) {

                        startActivity(new Intent(AccountMainActivity.this, ResetPWDActivity.class).putExtra("type", 2));
                    } else {
                        startActivity(new Intent(AccountMainActivity.this, OpeningOneActivity.class).putExtra("type", 2));
                    }
                } else if (typeId == 3) {

                    if (jsonObject.optInt("code") == 93) {
                        startActivity(new Intent(AccountMainActivity.this, OpeningToastActivity.class).putExtra("type", 3));
                    } else {
                        startActivity(new Intent(AccountMainActivity.this, PhoneCodeActivity.class).putExtra("type", 5));
                    }

                } else if (typeId == 4) {

                    if (jsonObject.optInt("code") == 93) {

                        startActivity(new Intent(AccountMainActivity.this, OpeningToastActivity.class).putExtra("type", 2));
                    } else if (jsonObject.optInt("code") == 15) {
                        startActivity(new Intent(AccountMainActivity.this, PhoneCodeActivity.class).putExtra("type", 333));
                    } else {
                        startActivity(new Intent(AccountMainActivity.this, OpeningOneActivity.class).putExtra("type", 33));
                    }

                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Balance query. It shows no progress dialog, so it runs silently on resume and behind the
     * pull-to-refresh spinner.
     */
    private void yue() {
        Map<String, Object> params = new HashMap<>();
        params.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        HTTPUtils.post("https://gateway.payhub.example/msyh/bank/AccountAssetsQuery", params, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // The spinner stops first, so it stops even if getJSONObject throws because "data"
                // is missing. optString gives "" for an absent AvailableBalance. That "" is shown
                // and cached, and because it is not null, the next onResume shows "" instead of
                // "0.00", and the card row treats it as a positive balance.
                swipeRefreshLayout.setRefreshing(false);
                tvNumO.setText(jsonObject.getJSONObject("data").optString("AvailableBalance"));
                User.getInstance().setAvailableAmount(jsonObject.getJSONObject("data").optString("AvailableBalance"));
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Close-account result query. Code 30 shows the confirm popup anchored on the row, 20 and 22
     * open OpeningToastActivity with type 4 and 5, and 1 reports success, sets the status and
     * finishes. Any other code does nothing once the dialog closes.
     */
    private void queAcc() {
        Map<String, Object> params = new HashMap<>();
        params.put("protocolAcNo", User.getInstance().getProtocolAcNo());
        showProgressDialog("正在处理");
        HTTPUtils.post("https://gateway.payhub.example/msyh/bank/CloseAccountResultQuery", params, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                hideProgressDialog();

                 if (jsonObject.optInt("code") == 30) {
                    showPopupWindows(rlDestruction);

                } else if (jsonObject.optInt("code") == 20 ) {

                    startActivity(new Intent(AccountMainActivity.this, OpeningToastActivity.class).putExtra("type", 4));
                } else if (jsonObject.optInt("code") == 22 ) {
                    startActivity(new Intent(AccountMainActivity.this, OpeningToastActivity.class).putExtra("type", 5));
                }else if (jsonObject.optInt("code") == 1) {
                     ToastT("销户成功！");
                     User.getInstance().setAcStatic(6);  //置注销账户状态
                     finish();
                 }


            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });

    }
}
