/*
 * Displays one violation with its amount, points, number, place, time, plate and plate type, then
 * creates a payment order and hands off to PayH5Activity. init fills either wfBean or wfBeanX.
 * onClick tests "where" the same way, so getJdsOrder reads wfBean and getCarOrder reads wfBeanX.
 * Each order call posts the token, a fixed payment type and the item's key. On code 1 it opens the
 * payment page with request code 1, and onActivityResult passes that page's successful result back
 * to this screen's caller and closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.PayH5Activity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.OrderBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one unpaid item before payment. The "where" extra picks the source: "jsz" or "jds" means
 * the item handed over as "wfBean", or else an item from JszInfo matched by its Jdsbh against
 * "wfbh". Anything else is a plate number, and "wfbh" is matched against Xh in that car's list.
 */
public class ConfirmPaymentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_number;
    private TextView tv_fraction;
    private TextView tv_tips;
    private TextView tv_xh;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_hphm;
    private Button bt_pay;
    /**
     * Holds either "jsz", "jds" or a plate number. It is read once in init and tested again in
     * onClick.
     */
    private String where;
    private AllBindInfoBean.DataBean allBindInfoBean;
    /**
     * Key to look up in the chosen list. It is matched against Jdsbh on the "jsz"/"jds" branch and
     * against Xh otherwise.
     */
    private String wfbh;
    /**
     * Filled only on the plate branch, and stays null when no item in that car's list matches.
     */
    private AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX wfBeanX;
    /**
     * Filled only on the "jsz"/"jds" branch, either from the extra or from the cache.
     */
    private AllBindInfoBean.DataBean.JszInfoBean.WfListBean wfBean;

    /**
     * Same label and code tables as the bind screen: types[i] is the label for code
     * licensePlate[i].
     */
    private String[] types = {"大型汽车", "小型汽车", "大型新能源汽车", "小型新能源汽车", "领馆汽车", "境外汽车", "外籍汽车", "轻便摩托车", "境外摩托车", "外籍摩托车", "挂车",
            "教练汽车", "教练摩托车", "临时入境汽车", "临时入境摩托车", "警用汽车", "警用摩托车"};
    private String licensePlate[] = {"01", "02", "51", "52", "04", "05", "06", "08", "11", "12", "15", "16", "17", "20", "21", "23", "24"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_confirmpayment);

        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_number = findViewById(R.id.tv_number);
        tv_fraction = findViewById(R.id.tv_fraction);
        tv_tips = findViewById(R.id.tv_tips);
        tv_xh = findViewById(R.id.tv_xh);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);
        tv_type = findViewById(R.id.tv_type);
        tv_hphm = findViewById(R.id.tv_hphm);
        bt_pay = findViewById(R.id.bt_pay);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate after initView, so every view set below already exists.
     */
    private void init() {
        where = getIntent().getStringExtra("where");
        wfbh = getIntent().getStringExtra("wfbh");
        MyApplication application = (MyApplication) getApplication();
        // Without a handed-over item, uses the bind info cached in MyApplication. That cache and
        // the chosen list must be non-null, and "wfbh" must be present, or the lookups below throw.
        allBindInfoBean = application.getAllBindInfoBean();
        if ("jsz".equals(where) || "jds".equals(where)) {
            wfBean = (AllBindInfoBean.DataBean.JszInfoBean.WfListBean) getIntent().getSerializableExtra("wfBean");
            // The loop has no break, so if several entries share the same Jdsbh, the last one
            // wins.
            if (wfBean == null) for (AllBindInfoBean.DataBean.JszInfoBean.WfListBean item : allBindInfoBean.getJszInfo().getWfList()) {
                if (wfbh.equals(item.getJdsbh())) {
                    wfBean = item;
                }
            }
            // When nothing matched, every field keeps its layout text, and the pay button later
            // shows the not-found message.
            if (wfBean != null) {
                // The amount shown is the exact decimal sum of the fine and the late fee. For
                // example, "200" and "50" give "￥250.0". Both values must parse as numbers.
                tv_number.setText("￥" + BigDecimal.valueOf(Double.parseDouble(wfBean.getFkje())).add(BigDecimal.valueOf(Double.parseDouble(wfBean.getZnj()))).toPlainString());
                tv_fraction.setText(wfBean.getWfjfs() + "分");
                // Only this branch relabels tv_tips; the plate branch keeps the layout's label for
                // tv_xh.
                tv_tips.setText("决定书编号");
                tv_xh.setText(wfBean.getJdsbh());
                tv_address.setText(wfBean.getWfdz());
                tv_time.setText(wfBean.getWfsj());
                tv_hphm.setText(wfBean.getHphm());
                String licensePlateType = wfBean.getHpzl();
                // Falls back to types[1] when hpzl matches no code. Otherwise the loop replaces
                // it; for example, "52" gives index 3, "小型新能源汽车".
                tv_type.setText(types[1]);
                for (int i = 0; i < licensePlate.length; i++) {
                    if (licensePlate[i].equals(licensePlateType)) {
                        tv_type.setText(types[i]);
                    }
                }
            }
        } else {
            // Scans every bound car whose Hphm equals "where", then that car's list for an Xh
            // equal to "wfbh". As above, the last match is kept.
            for (AllBindInfoBean.DataBean.CarInfoBean bean : allBindInfoBean.getCarInfo()) {
                if (where.equals(bean.getHphm())) {
                    for (AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX item : bean.getWfList()) {
                        if (wfbh.equals(item.getXh())) {
                            wfBeanX = item;
                        }
                    }
                }
            }
            if (wfBeanX != null) {
                // Shows getYsfkje as it is, unlike the other branch, which adds two values.
                tv_number.setText("￥" + wfBeanX.getYsfkje());
                tv_fraction.setText(wfBeanX.getWfjfs() + "分");
                tv_xh.setText(wfBeanX.getXh());
                tv_address.setText(wfBeanX.getWfdz());
                tv_time.setText(wfBeanX.getWfsj());
                tv_hphm.setText(wfBeanX.getHphm());
                String licensePlateType = wfBeanX.getHpzl();
                tv_type.setText(types[1]);
                for (int i = 0; i < licensePlate.length; i++) {
                    if (licensePlate[i].equals(licensePlateType)) {
                        tv_type.setText(types[i]);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_pay:
                //判断是否登录
                if(UserUtil.isLogin()){
                    // Uses the same "where" test as init, so the order call reads the bean that
                    // init filled.
                    if ("jsz".equals(where) || "jds".equals(where)) {
                        getJdsOrder();
                    } else {
                        getCarOrder();
                    }
                }else{
                    // No order is made for a user who is not logged in; after logging in, the user
                    // must tap pay again.
                    Intent intent = new Intent(ConfirmPaymentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks for a missing item before any dialog or request. Otherwise it posts Xh and, on code
     * 1, passes the pay URL, order number, plate and getYsfkje amount to PayH5Activity.
     */
    private void getCarOrder() {
        if (wfBeanX == null) {
            ToastUtil.showToast("未找到违法记录", 1);
            return;
        }
        showProgressDialog("创建订单中");
        Map<String, String> params = new HashMap<>();
        params.put("token", User.getInstance().getToken());
        params.put("payType", "alipay");
        params.put("xh", wfBeanX.getXh());
        HTTPUtil.post("https://traffic-fines.example:9200/jgjf/order/getCarOrder", params, new HTTPUtil.CallBack(){
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();

                Gson gson = new Gson();
                OrderBean orderBean = gson.fromJson(response.body(), OrderBean.class);
                // Any code other than 1 shows the server's message and keeps this screen open.
                // onError covers a failed request.
                if (1 == orderBean.getCode()) {
                    OrderBean.DataBean dataBean = orderBean.getData();
                    Intent intent = new Intent(ConfirmPaymentActivity.this, PayH5Activity.class);
                    intent.putExtra("type", "JGJF");
                    intent.putExtra("url", dataBean.getPayUrl());
                    intent.putExtra("hphm", wfBeanX.getHphm());
                    intent.putExtra("orderNum", dataBean.getOrderNum());
                    intent.putExtra("fkje", wfBeanX.getYsfkje());
                    // Request code 1 is the value that onActivityResult checks.
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showToast(orderBean.getMessage(), 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", 1);
            }
        });
    }

    /**
     * Same flow as getCarOrder, keyed by Jdsbh instead of Xh.
     */
    private void getJdsOrder() {
        if (wfBean == null) {
            ToastUtil.showToast("未找到违法记录", 1);
            return;
        }
        showProgressDialog("创建订单中");
        Map<String, String> params = new HashMap<>();
        params.put("token", User.getInstance().getToken());
        params.put("payType", "alipay");
        params.put("jdsbh", wfBean.getJdsbh());
        HTTPUtil.post("https://traffic-fines.example:9200/jgjf/order/getJdsOrder", params, new HTTPUtil.CallBack(){
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();

                Gson gson = new Gson();
                OrderBean orderBean = gson.fromJson(response.body(), OrderBean.class);
                if (1 == orderBean.getCode()) {
                    OrderBean.DataBean dataBean = orderBean.getData();
                    Intent intent = new Intent(ConfirmPaymentActivity.this, PayH5Activity.class);
                    intent.putExtra("type", "JGJF");
                    intent.putExtra("url", dataBean.getPayUrl());
                    intent.putExtra("hphm", wfBean.getHphm());
                    intent.putExtra("orderNum", dataBean.getOrderNum());
                    // The fine and the late fee go as separate "fkje" and "znj" extras, while the
                    // car path sends only "fkje".
                    intent.putExtra("fkje", wfBean.getFkje());
                    intent.putExtra("znj", wfBean.getZnj());
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showToast(orderBean.getMessage(), 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1 is forwarded. Any other result leaves this screen open
        // with the pay button still usable.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            // Copies the order number, plate, "jkje" and "znj" from the payment page's result into
            // this screen's result before finishing.
            resultIntent.putExtra("orderNum", data.getStringExtra("orderNum"));
            resultIntent.putExtra("hphm", data.getStringExtra("hphm"));
            resultIntent.putExtra("jkje", data.getStringExtra("jkje"));
            resultIntent.putExtra("znj", data.getStringExtra("znj"));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
