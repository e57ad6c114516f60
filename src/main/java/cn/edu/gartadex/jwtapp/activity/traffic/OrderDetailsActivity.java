/*
 * Shows a traffic fine payment order from intent extras and tracks its processing result. init
 * fills the labels, starts the countdown view and schedules queryOrderResult every five seconds.
 * Each successful reply is parsed on the UI thread into dataBean and may set a final status and
 * cancel the polling. When the countdown finishes, polling stops and the status is taken from the
 * last dataBean, or shown as still processing if no reply has arrived. onDestroy also cancels
 * polling so it does not outlive the screen.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.OrderDetailBean;
import cn.edu.gartadex.jwtapp.util.AppExecutors;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.CountDownView;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *  订单详情
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private CountDownView countDownView;
    private TextView tv_ordernum;
    private TextView tv_hphm;
    private TextView tv_acceptingunit;
    private TextView tv_quantity;
    private TextView tv_tips;
    private String orderNum;
    private String hphm;
    private String jkje;
    private String znj;
    /**
     * Handle to the repeating poll. It is cancelled by a terminal reply, by the countdown
     * finishing, or by onDestroy.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Last successful order reply, written on the UI thread by queryOrderResult and read by the
     * countdown listener. It stays null until the first code-1 reply.
     */
    private OrderDetailBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_orderdetails);

        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        countDownView = (CountDownView) findViewById(R.id.countDownView);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_hphm = (TextView) findViewById(R.id.tv_hphm);
        tv_acceptingunit = (TextView) findViewById(R.id.tv_acceptingunit);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);

        // Makes the final decision when the countdown ends, using the same codes as
        // queryOrderResult, except that jghxzt 0 with payStatus exactly 3 is reported here as
        // still processing. A jghxzt value other than 0, 1 or 2 leaves the text as it was.
        countDownView.setOnLoadingFinishListener(() -> {
            if (scheduledFuture != null) {
                // cancel(true) also interrupts a poll that is running at that moment.
                scheduledFuture.cancel(true);
            }

            if (dataBean != null) {
                if (dataBean.getJghxzt() == 0){
                    if (dataBean.getPayStatus() < 3) {
                        countDownView.setText("未完成支付");
                        tv_tips.setText("该笔交通违法办理尚未成功支付，请先完成付款操作。");
                    } else if (dataBean.getPayStatus() > 3) {
                        countDownView.setText("处理失败");
                        tv_tips.setText("该笔交通违法办理扣款失败，请重试。");
                    } else {
                        countDownView.setText("处理中");
                        tv_tips.setText("该笔交通违法办理正在处理中，系统24小时内将完成核销，请勿重复缴款。");
                    }
                } else if (1 == dataBean.getJghxzt()) {
                    countDownView.setText("处理失败");
                    tv_tips.setText("该笔交通违法办理失败进行退款，款项将于7个工作日内原路退回。");
                } else if (2 == dataBean.getJghxzt()) {
                    countDownView.setText("处理成功");
                    tv_tips.setText("该笔交通违法已办理并缴款成功，系统24小时内将完成核销，请勿重复缴款。");
                }
            } else {
                countDownView.setText("处理中");
                tv_tips.setText("该笔交通违法办理正在处理中，系统24小时内将完成核销，请勿重复缴款。");
            }

        });
    }

    private void init() {
        orderNum = getIntent().getStringExtra("orderNum");
        hphm = getIntent().getStringExtra("hphm");
        jkje = getIntent().getStringExtra("jkje");
        znj = getIntent().getStringExtra("znj");

        tv_ordernum.setText(orderNum);
        tv_hphm.setText(hphm);
        tv_acceptingunit.setText("武汉市交通违法罚款缴纳");
        if (!TextUtils.isEmpty(znj)) {
            // Shows the exact decimal sum of fine and late fee, so "200" and "50" display as
            // "￥250.0". jkje must parse as a number whenever znj is present.
            tv_quantity.setText("￥" + BigDecimal.valueOf(Double.valueOf(jkje)).add(BigDecimal.valueOf(Double.valueOf(znj))).toPlainString());
        } else {
            tv_quantity.setText("￥" + jkje);
        }

        countDownView.start();

        // The first poll runs after 5 seconds, then every 5 seconds on the shared scheduled
        // executor. Fixed-rate runs of the same task never execute concurrently, though a slow run
        // delays the next.
        scheduledFuture = AppExecutors.getInstance().scheduledExecutor().scheduleAtFixedRate(() -> {
            queryOrderResult();
        }, 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }


    /**
     *  <p>Title: queryOrderResult</p>
     *  <p>Description: 根据订单编号查询订单缴款信息</p>
     */
    private void queryOrderResult() {
        Map<String,String> map = new HashMap<>();
        map.put("orderNum",orderNum);
        HTTPUtil.post("https://pay.example:9200/jgjf/order/queryOrderResult", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parsing and view updates run on the UI thread, which also keeps dataBean writes
                // on the same thread as the countdown listener that reads them.
                runOnUiThread(() -> {
                    OrderDetailBean orderDetailBean = new Gson().fromJson(response.body(), OrderDetailBean.class);
                    // Code 1 marks success. Any other code shows the server's message as a toast
                    // and leaves polling running.
                    if (1 == orderDetailBean.getCode()) {
                        dataBean = orderDetailBean.getData();

                        //交罚状态
                        if (dataBean.getJghxzt() == 0) {
                            if (dataBean.getPayStatus() < 3) {
                                if (scheduledFuture != null) {
                                    scheduledFuture.cancel(true);
                                }
                                countDownView.setText("未完成支付");
                                tv_tips.setText("该笔交通违法办理尚未成功支付，请先完成付款操作。");
                            } else if (dataBean.getPayStatus() > 3) {
                                if (scheduledFuture != null) {
                                    scheduledFuture.cancel(true);
                                }
                                countDownView.setText("处理失败");
                                tv_tips.setText("该笔交通违法办理扣款失败，请重试。");
                            }
                        } else if (1 == dataBean.getJghxzt()) {
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            countDownView.setText("处理失败");
                            tv_tips.setText("该笔交通违法办理失败进行退款，款项将于7个工作日内原路退回。");
                        } else if (2 == dataBean.getJghxzt()) {
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            countDownView.setText("处理成功");
                            tv_tips.setText("该笔交通违法已办理并缴款成功，系统24小时内将完成核销，请勿重复缴款。");
                        }

                    } else {
                        ToastUtil.showToast(orderDetailBean.getMessage(),1);
                    }

                });
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request only shows a toast. The schedule keeps running, so the next
                // poll tries again.
                ToastUtil.showToast("交警服务超时，请稍候重试", 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling once the activity is destroyed; otherwise the executor would keep calling
        // queryOrderResult.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }
}
