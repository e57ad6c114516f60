/*
 * Shows the details of one violation and hands it on to payment. init reads the intent extras and
 * the application-wide bind data. It resolves either a licence decision (wfBean) or a car
 * violation (wfBeanX) and fills the text views from whichever it found. Only the car path fetches
 * the violation photo, and that needs a login first. The confirm button sends the resolved entry
 * to ConfirmPaymentActivity, and a successful payment result is passed back to this screen's
 * caller before it finishes.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.WFZPBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one traffic violation taken from the bind info held by MyApplication. The "where" extra
 * picks the source: "jsz" or "jds" takes the decision handed over as "wfBean", or else searches the
 * licence violations by decision number (jdsbh), and any other value is treated as a plate number
 * whose car violations are searched by xh.
 */
public class IllegalDetailsActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout rl_back;
    private TextView tv_handle, tv_name, tv_money, tv_fraction, tv_late_fee, tv_time, tv_address,
            tv_behavior, tv_office, tv_state, tv_processing, tv_result, tv_handleandpay, tv_tips, tv_xh, tv_content;
    private ImageView iv_image;
    private Button bt_ok;
    private View view;
    private AllBindInfoBean.DataBean allBindInfoBean;
    /**
     * Key for the lookup: a decision number (jdsbh) on the jsz/jds path, a serial number (xh) on
     * the car path.
     */
    private String wfbh;
    private AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX wfBeanX;
    private LinearLayout ll_image;
    /**
     * Photo bytes from setBitmap. They stay null until that request succeeds, and onClick reads
     * them to decide whether the enlarged view can open.
     */
    private byte[] decode;
    /**
     * Either "jsz", "jds" or a plate number. The choice between wfBean and wfBeanX in init and in
     * onClick rests on this value.
     */
    private String where;
    private AllBindInfoBean.DataBean.JszInfoBean.WfListBean wfBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_illegaldetails);
        // initView must run first, because initListener and init both use the views it looks up.
        initView();
        initListener();
        init();
    }
    
    private void init() {
        where = getIntent().getStringExtra("where");
        wfbh = getIntent().getStringExtra("wfbh");
        allBindInfoBean = ((MyApplication) getApplication()).getAllBindInfoBean();
        // Decisions get no photo, so the photo block and its divider are hidden, and the label
        // above tv_xh reads as a decision number instead of a serial number.
        if ("jsz".equals(where) || "jds".equals(where)) {
            tv_tips.setText("决定书编号");
            view.setVisibility(View.GONE);
            ll_image.setVisibility(View.GONE);
            wfBean = (AllBindInfoBean.DataBean.JszInfoBean.WfListBean) getIntent().getSerializableExtra("wfBean");
            // The search runs only when no bean came with the intent. It has no break, so if
            // several entries share the number, the last match wins.
            if (wfBean == null) for (AllBindInfoBean.DataBean.JszInfoBean.WfListBean wfListBean : allBindInfoBean.getJszInfo().getWfList()) {
                if (wfbh.equals(wfListBean.getJdsbh())) {
                    wfBean = wfListBean;
                }
            }
            if (wfBean != null) {
    
                tv_xh.setText(wfBean.getJdsbh());
                tv_name.setText(wfBean.getHphm());
                tv_money.setText(String.format("%s%s", wfBean.getFkje(), "元"));
                tv_fraction.setText(String.format("%s%s", wfBean.getWfjfs(), "分"));
                tv_late_fee.setText(String.format("%s%s", wfBean.getZnj(), "元"));
                tv_time.setText(wfBean.getWfsj());
                tv_address.setText(wfBean.getWfdz());
                tv_behavior.setText(wfBean.getWfnr());
                tv_office.setText(wfBean.getCljgmc());
                // Payment flag codes: 0 unpaid, 1 paid, 9 no payment needed. Any other value
                // leaves tv_state as the layout set it.
                if ("0".equals(wfBean.getJkbj())) {
                    tv_state.setText("未缴款");
                } else if ("1".equals(wfBean.getJkbj())) {
                    tv_state.setText("已缴款");
                } else if ("9".equals(wfBean.getJkbj())) {
                    tv_state.setText("无需缴款");
                }
                // Decision entries are always shown as processed; no flag is checked.
                tv_processing.setText("已处理");
                String money = "罚款" + wfBean.getFkje() + "元 记" + wfBean.getWfjfs() + "分";
                SpannableStringBuilder style = new SpannableStringBuilder(money);
                // Spans colour the amounts inside the sentence. With fine "200" and points "3",
                // money is "罚款200元 记3分" (10 chars). The first span is 2..5 and covers "200". The
                // second starts after the 3 chars "元 记", at 8, and ends at length-1 = 9, so it
                // covers "3" and leaves out the final "分".
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)), 2,
                        2 + wfBean.getFkje().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)),
                        2 + wfBean.getFkje().length() + 3,
                        money.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_result.setText(style);
                // The decision path names the party (dsr) and uses wfdd as the place. The car path
                // below uses the logged-in user's name and wfdz.
                String content = "当事人：" + wfBean.getDsr() + "\n" +
                        "\t\t\t\t你于" + wfBean.getWfsj() + " 在" + wfBean.getWfdd() + " 实施了" +
                        wfBean.getWfnr() +
                        "违法行为，依据《中华人民共和国道路交通安全法》及《中华人民共和国道路安全法实施条例》对你进行处罚，你享有陈述权和申辩权。" +
                        "若需陈述和申辩，请到就近交通大队违法处理窗口办理。";
                tv_content.setText(content);
            }
        } else {
            tv_tips.setText("序号");
            view.setVisibility(View.VISIBLE);
            // The car is matched by taking the plate from where, then the violation by xh. As in
            // the decision search, the last match wins.
            for (AllBindInfoBean.DataBean.CarInfoBean carInfo : allBindInfoBean.getCarInfo()) {
                if (where.equals(carInfo.getHphm())) {
                    for (AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX wfListBeanX : carInfo.getWfList()) {
                        if (wfbh.equals(wfListBeanX.getXh())) {
                            wfBeanX = wfListBeanX;
                        }
                    }
                }
            }
            if (wfBeanX != null) {

                tv_xh.setText(wfBeanX.getXh());
                tv_name.setText(wfBeanX.getHphm());
                tv_money.setText(String.format("%s%s", wfBeanX.getYsfkje(), "元"));
                tv_fraction.setText(String.format("%s%s", wfBeanX.getWfjfs(), "分"));
                // Car violations show a late fee fixed at zero, because no fee field is read from
                // this bean.
                tv_late_fee.setText("0元");
                tv_time.setText(wfBeanX.getWfsj());
                tv_address.setText(wfBeanX.getWfdz());
                tv_behavior.setText(wfBeanX.getWfnr());
                tv_office.setText(wfBeanX.getCjjgmc());
                if ("0".equals(wfBeanX.getJkbj())) {
                    tv_state.setText("未缴款");
                } else if ("1".equals(wfBeanX.getJkbj())) {
                    tv_state.setText("已缴款");
                } else if ("9".equals(wfBeanX.getJkbj())) {
                    tv_state.setText("无需缴款");
                }
                if ("0".equals(wfBeanX.getClbj())) {
                    tv_processing.setText("未处理");
                } else {
                    tv_processing.setText("已处理");
                }
                // A clFlag of NO only recolours the handle view here; IllegalListActivity refuses
                // to open such entries.
                if ("NO".equals(wfBeanX.getClFlag())) {
                    tv_handle.setBackgroundColor(getResources().getColor(R.color.colorTabBarText));
                }
                String money = "罚款" + wfBeanX.getYsfkje() + "元 记" + wfBeanX.getWfjfs() + "分";
                SpannableStringBuilder style = new SpannableStringBuilder(money);
                // Same span arithmetic as the decision path, with the amount taken from ysfkje
                // instead.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)), 2,
                        2 + wfBeanX.getYsfkje().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)),
                        2 + wfBeanX.getYsfkje().length() + 3,
                        money.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_result.setText(style);
                // The photo request needs a login. Otherwise LoginActivity starts with request
                // code 2, and onActivityResult retries setBitmap once the user has logged in.
                if (UserUtil.isLogin()) {
                    setBitmap();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                }
                String content = "驾驶人：" + User.getInstance().getName() + "\n" +
                        "\t\t\t\t你于" + wfBeanX.getWfsj() + " 在" + wfBeanX.getWfdz() + " 实施了" +
                        wfBeanX.getWfnr() +
                        "违法行为，依据《中华人民共和国道路交通安全法》及《中华人民共和国道路安全法实施条例》对你进行处罚，你享有陈述权和申辩权。" +
                        "若需陈述和申辩，请到就近交通大队违法处理窗口办理。";
                tv_content.setText(content);
            }
        }
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_handle = (TextView) findViewById(R.id.tv_handle);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_fraction = (TextView) findViewById(R.id.tv_fraction);
        tv_late_fee = (TextView) findViewById(R.id.tv_late_fee);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_behavior = (TextView) findViewById(R.id.tv_behavior);
        tv_office = (TextView) findViewById(R.id.tv_office);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_processing = (TextView) findViewById(R.id.tv_processing);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_handleandpay = (TextView) findViewById(R.id.tv_handleandpay);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_xh = (TextView) findViewById(R.id.tv_xh);
        view = findViewById(R.id.view);
        tv_content = (TextView) findViewById(R.id.tv_content);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        
    }
    
    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_handle.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_image:
                // Empty bytes mean the photo has not arrived yet, so a wait message is shown
                // instead of the dialog.
                if (decode != null && decode.length > 0) {
                    View view = LayoutInflater.from(IllegalDetailsActivity.this).inflate(R.layout.dialog_photo,
                            null);
                    AlertDialog alertDialog = new AlertDialog.Builder(IllegalDetailsActivity.this).create();
                    ImageView imgPhoto = (ImageView) view.findViewById(R.id.large_image);
                    // Tapping the enlarged photo closes the dialog. The transparent window
                    // background leaves only the image visible.
                    imgPhoto.setOnClickListener(v1 -> alertDialog.dismiss());
                    Glide.with(IllegalDetailsActivity.this).load(decode).into(imgPhoto);
                    alertDialog.setView(view);
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.show();
                } else {
                    ToastUtil.showToast("图片正在加载中，请稍候。", Toast.LENGTH_LONG);
                }
                break;
            case R.id.bt_ok:
                // The guard checks whichever bean the current path uses, so nothing starts when
                // the lookup in init found no entry.
                if (("jsz".equals(where) || "jds".equals(where)) ? wfBean == null : wfBeanX == null) {
                    break;
                }
                Intent confirmPayment = new Intent(IllegalDetailsActivity.this, ConfirmPaymentActivity.class);
                // Decisions pass both the number and the whole bean. Car violations pass only xh,
                // and where (the plate) tells the payment screen which kind it is.
                if ("jsz".equals(where) || "jds".equals(where)) {
                    confirmPayment.putExtra("wfbh", wfBean.getJdsbh());
                    confirmPayment.putExtra("wfBean", wfBean);
                } else {
                    confirmPayment.putExtra("wfbh", wfBeanX.getXh());
                }
                confirmPayment.putExtra("where", where);
                // Request code 1 ties the payment result back to onActivityResult.
                IllegalDetailsActivity.this.startActivityForResult(confirmPayment, 1);
                break;
        }
    }
    
    /**
     * Posts the violation's xh to the photo endpoint while a progress dialog is shown. Both
     * callbacks hide the dialog. On code 1, zpstr1 is URL-decoded and then Base64-decoded into
     * decode, and Glide draws it into iv_image.
     */
    private void setBitmap() {
        showProgressDialog("获取图片信息中");
        Map<String, String> map = new HashMap<>();
        map.put("xh", wfBeanX.getXh());
        HTTPUtil.post("https://pay.traffic-pay.example:9200/jgjf/carInfo/queryWfzp", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
               hideProgressDialog();
                Gson gson = new Gson();
                WFZPBean wfzpBean = gson.fromJson(response.body(), WFZPBean.class);
                if (1 == wfzpBean.getCode()) {
                    WFZPBean.DataBean dataBean = wfzpBean.getData();
                    try {
                        String decode1 = URLDecoder.decode(dataBean.getZpstr1(), "UTF-8");
                        // Base64.DEFAULT accepts line breaks in the string. A malformed payload
                        // makes Base64.decode throw IllegalArgumentException, which this catch
                        // does not cover.
                        decode = Base64.decode(decode1, Base64.DEFAULT);
                        Glide.with(IllegalDetailsActivity.this).load(decode).into(iv_image);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast("获取图片信息失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
    
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Return from the login started in init. The photo is fetched only if a car violation was
        // found and the login now holds.
        if (requestCode == 2 && wfBeanX != null && UserUtil.isLogin()) {
            setBitmap();
        }
        // After a successful payment, the order number, plate, amount and late fee are copied into
        // this screen's result, and the screen finishes, so the values reach whoever opened it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("orderNum", result.getStringExtra("orderNum"));
            intent.putExtra("hphm", result.getStringExtra("hphm"));
            intent.putExtra("jkje", result.getStringExtra("jkje"));
            intent.putExtra("znj", result.getStringExtra("znj"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
