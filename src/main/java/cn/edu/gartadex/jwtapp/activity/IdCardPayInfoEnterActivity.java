/*
 * Shows the entered name, ID number and amount, then gets a payment page URL and opens it in
 * PayH5Activity. The "type" extra picks the path. "gz_Type" shows three payment channels and
 * confirms the server order made by the previous screen using its orderNum. "bk_Type" posts the
 * user data and moneyId as a new order request, wrapped with version code and token. Both paths
 * launch the payment page with request code 1; a RESULT_OK from it is passed back with setResult
 * before this screen finishes. A bk_Type response without a URL finishes with RESULT_OK directly.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardPayInfoEnterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = IdCardPayInfoEnterActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvName;
    private TextView tvIdCard;
    private TextView tvMoney;
    private Button btnGoPay;

    private LinearLayout ll_paymentchannels;
    private TextView tv_alipay;
    private TextView tv_nocard;
    private TextView tv_netpay;

    //alipay:支付宝 noCard：无卡畅游 netPay：网银支付
    private String payType="alipay";

    private String name;
    private String idCard;
    private String moneyId;
    private String codeId;
    /**
     * Set only in gz_Type mode and sent only by confirmOrder; it stays null otherwise.
     */
    private String orderNum;
    /**
     * Read only in gz_Type mode, 0 if the extra is missing; it is held in the smallest currency
     * unit and shown divided by 100.
     */
    private int reciveableAmount;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before getInfo, which writes into the views it looks up.
        initView();
        initListener();
        getInfo();
    }

    private void initView() {
        setContentView(R.layout.activity_id_card_pay_info_enter);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btnGoPay = (Button) findViewById(R.id.btn_go_pay);
        ll_paymentchannels = (LinearLayout) findViewById(R.id.ll_paymentchannels);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_nocard = (TextView) findViewById(R.id.tv_nocard);
        tv_netpay = (TextView) findViewById(R.id.tv_netpay);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);
        tv_nocard.setOnClickListener(this);
        tv_netpay.setOnClickListener(this);
    }

    private void getInfo() {
        Intent intent = getIntent();
        // All extras are read once here and kept in fields for the later request methods.
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
        moneyId = intent.getStringExtra("moneyId");
        codeId = intent.getStringExtra("codeId");
        tvName.setText(name);
        tvIdCard.setText(idCard);
        if ("gz_Type".equals(type)) {
            orderNum = intent.getStringExtra("orderNum");
            reciveableAmount = intent.getIntExtra("reciveableAmount", 0);
            ll_paymentchannels.setVisibility(View.VISIBLE);
            // The int is turned into a double before dividing, so 2050 gives 20.5 and shows as
            // "20.5元", while 2000 shows as "20.0元".
            double money = Double.valueOf(reciveableAmount) / 100;
            tvMoney.setText(money + "元");
        } else {
            // Outside gz_Type, moneyId must be non-null, and IdCardPayActivity always puts it.
            // Only "3", "1" and "2" set a label; any other value leaves tvMoney as the layout has
            // it.
            if (moneyId.equals("3")) {
                tvMoney.setText("0元");
            } else if (moneyId.equals("1")) {
                tvMoney.setText("20元");
            } else if (moneyId.equals("2")) {
                tvMoney.setText("40元");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_go_pay:
                // Splits on type the same way getInfo does; any other type makes the button do
                // nothing.
                if ("gz_Type".equals(type)) {
                    confirmOrder();
                } else if ("bk_Type".equals(type)) {
                    getPayURL();
                }
                break;
            // Channel rows change only payType and the radio-style icons, and payType is read only
            // by confirmOrder.
            case R.id.tv_alipay:
                resetCompoundDrawables("alipay");
                break;
            case R.id.tv_nocard:
                resetCompoundDrawables("noCard");
                break;
            case R.id.tv_netpay:
                resetCompoundDrawables("netPay");
                break;

            default:break;
        }
    }

    /**
     * 重设TextView的CompoundDrawables
     */
    private void resetCompoundDrawables(String temp){
        Drawable rb_unchecked =getResources().getDrawable(R.mipmap.gender_p_n);
        Drawable rb_checked =getResources().getDrawable(R.mipmap.gender_p_s);
        // Both icons get square bounds built from the checked icon's minimum width.
        // setCompoundDrawables uses the bounds already set on each drawable, so they must be set
        // first.
        rb_checked.setBounds(0, 0, rb_checked.getMinimumWidth(), rb_checked.getMinimumWidth());
        rb_unchecked.setBounds(0, 0, rb_checked.getMinimumWidth(), rb_checked.getMinimumWidth());
        // A temp value outside the three cases still loads the drawables but changes neither
        // payType nor any icon.
        switch (temp){
            case "alipay":
                payType="alipay";
                tv_alipay.setCompoundDrawables(rb_checked, null, null, null);
                tv_nocard.setCompoundDrawables(rb_unchecked, null, null, null);
                tv_netpay.setCompoundDrawables(rb_unchecked, null, null, null);
                break;
            case "noCard":
                payType="noCard";
                tv_alipay.setCompoundDrawables(rb_unchecked, null, null, null);
                tv_nocard.setCompoundDrawables(rb_checked, null, null, null);
                tv_netpay.setCompoundDrawables(rb_unchecked, null, null, null);
                break;
            case "netPay":
                payType="netPay";
                tv_alipay.setCompoundDrawables(rb_unchecked, null, null, null);
                tv_nocard.setCompoundDrawables(rb_unchecked, null, null, null);
                tv_netpay.setCompoundDrawables(rb_checked, null, null, null);
                break;
        }
    }

    /**
     * Sends payType, the server orderNum and the cached user's eid. A code of 1 carries the
     * payment page URL directly as the "data" string.
     */
    private void confirmOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("payType", payType);
        map.put("orderNum", orderNum);
        map.put("eid", User.getInstance().getEid());

        HTTPUtil.post("https://pay.example:9200/dogPay/unionPay/confirmOrder", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                try {
                    final String str = response.body();
                    final JSONObject jsonObject = new JSONObject(str);
                    final int code = jsonObject.getInt("code");
                    if (1 == code) {
                        //确认订单成功，前台交互
                        String url = jsonObject.getString("data");
                        Intent intent = new Intent(IdCardPayInfoEnterActivity.this, PayH5Activity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1);
                    } else {
                        hideProgressDialog();
                        ToastUtil.showToast("获取支付链接失败！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // Any code other than 1, or a body that is not JSON, ends with the same
                    // failure toast.
                    hideProgressDialog();
                    e.printStackTrace();
                    ToastUtil.showToast("获取支付链接失败！", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }



    private void getPayURL() {
        // moneyId "3" changes only the progress text; the request is the same for every amount.
        if (moneyId.equals("3")) {
            showProgressDialog("0元支付中");
        } else {
            showProgressDialog("支付跳转中");
        }

        // Server field names differ from the local ones: name goes as userName, idCard as idCards,
        // moneyId as goodId and codeId as policeId.
        Map<String, String> map = new HashMap<>();
        map.put("userName", name);
        map.put("idCards", idCard);
        map.put("goodId", moneyId);
        map.put("policeId", codeId);

        // Parameter bundles the data map with the app version code and the cached token, and
        // ParameterUtil.toMap turns it into the map that HTTPUtil.post sends.
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(map);

        HTTPUtil.post("https://checkout.example/orders/v2/toPayOrder", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                // The dialog is closed before parsing, so handleGetPayURLResponse runs without it.
                handleGetPayURLResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleGetPayURLResponse(Response<String> response) {
        try {
            final String str = response.body();
            final JSONObject jsonObject = new JSONObject(str);
            // Code 0 shows a failure toast, 1 continues, and any other code is ignored with no
            // message.
            switch (jsonObject.getInt("code")) {
                case 0:
                    ToastUtil.showToast("获取支付链接失败！", Toast.LENGTH_LONG);
                    break;
                case 1:
                    JSONObject data = jsonObject.getJSONObject("data");
                    String myPayHttp = data.getString("myPayHttp");
                    // A non-empty myPayHttp opens the payment page, and an empty one is treated as
                    // a finished zero-amount payment.
                    if (!TextUtils.isEmpty(myPayHttp)) {
                        Intent intent = new Intent(this, PayH5Activity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", myPayHttp);
                        startActivityForResult(intent, 1);
                    }
                    else {
                        ToastUtil.showToast("0元支付成功！", Toast.LENGTH_SHORT);
                        // With no payment page, the result is set and this screen closes here.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Missing code, data or myPayHttp fields land here and show the failure toast.
            e.printStackTrace();
            ToastUtil.showToast("获取支付链接失败！", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is matched, and both payment-page launches use it.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Passing RESULT_OK up lets IdCardPayActivity close too when it started this
                    // screen with request 1; the empty Intent carries no extras.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }
}
