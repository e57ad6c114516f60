/*
 * Shows an order made elsewhere and lets the user pay it, confirm a zero-price order, or cancel
 * it. The OrderDetail arrives in the "order" intent extra, and every request sends only its order
 * number. Paying fetches a payment URL and opens PayH5Activity, while confirming a free order
 * calls changeZeroStatus; both close this screen on success. The header back button and the system
 * back key both go through cancelOrder, so leaving always asks whether to cancel.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CancelResult;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.bean.PayUrl;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.headbar_left_imagebutton)
    ImageView ivTopBack;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_pay)
    TextView tvOrderPay;
    @BindView(R.id.tv_order_total)
    TextView tvOrderTotal;
    @BindView(R.id.btn_go_pay)
    Button btnGoPay;
    @BindView(R.id.btn_zero)
    Button btnZero;

    /**
     * Callers must put an OrderDetail under "order"; onCreate uses it at once.
     */
    private OrderDetail order;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_pay);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText("身份证");

        order = (OrderDetail) getIntent().getSerializableExtra("order");

        tvName.setText(order.getUserName());
        tvIdCard.setText(order.getUserCards());
        // The phone number comes from MyApplication's getUser_2, not from the order.
        tvTelephone.setText(MyApplication.getInstance().getUser_2().getTelephone());
        tvOrderType.setText(order.getOrderName());
        // The price is a string: the pay line prefixes it with ￥ and the total shows it bare.
        tvOrderPay.setText("￥" + order.getOrderPrice());
        tvOrderTotal.setText(order.getOrderPrice());

        // Exact string match: "0" swaps the buttons, but "0.00" keeps the pay button. INVISIBLE
        // keeps the pay button's space in the layout.
        if (order.getOrderPrice().equals("0")) {
            btnGoPay.setVisibility(View.INVISIBLE);
            btnZero.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.headbar_left_imagebutton, R.id.btn_go_pay, R.id.btn_zero})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_pay:
                Map<String, String> parameterMap = new HashMap<>();
                parameterMap.put("orderNum", order.getOrderNum());
                // Asks the server for a payment page for this order and opens it in PayH5Activity
                // under the "url" extra; this screen then finishes, so backing out of the payment
                // page does not return here.
                RetrofitManager.getOrderInstance(15).goPay(ParameterUtil.getParameterWithData(parameterMap))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<PayUrl>(this, progressDialog) {
                            @Override
                            public void onHandleSuccess(PayUrl url) {
                                System.out.println(url.getMyPayHttp());
                                Intent intent = new Intent(OrderPayActivity.this, PayH5Activity.class);
                                intent.putExtra("url", url.getMyPayHttp());
                                startActivity(intent);
                                OrderPayActivity.this.finish();
                            }

                            @Override
                            public void onHandleError() {

                            }
                        });
                break;
            // Header back button; the system back key also lands in cancelOrder.
            case R.id.headbar_left_imagebutton:
                cancelOrder();
                break;
            case R.id.btn_zero:
                Map<String, String> parameter = new HashMap<>();
                parameter.put("orderNum", order.getOrderNum());
                // Free order: the server is told to change its status by order number, and on
                // success this screen closes.
                RetrofitManager.getOrderInstance(15).changeZeroStatus(ParameterUtil.getParameterWithData(parameter))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>(this, progressDialog) {
                            @Override
                            public void onHandleSuccess(Object o) {
                                Toast.makeText(OrderPayActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                OrderPayActivity.this.finish();
                            }

                            @Override
                            public void onHandleError() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; only
        // confirming the cancel does.
        cancelOrder();
    }

    private void cancelOrder() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定取消当前订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> parameterMap = new HashMap<>();
                        parameterMap.put("orderNum", order.getOrderNum());
                        // Asks the server to cancel the order by its number; the toasts report the
                        // reply.
                        RetrofitManager.getOrderInstance(15).deleteBankOrder(ParameterUtil.getParameterWithData(parameterMap))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<CancelResult>(OrderPayActivity.this, progressDialog) {
                                    @Override
                                    public void onHandleSuccess(CancelResult cancelResult) {
                                        Toast.makeText(OrderPayActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onHandleError() {
                                        Toast.makeText(OrderPayActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // Finishes right after subscribing, without waiting for the reply, so the
                        // result toast appears after the screen has closed.
                        OrderPayActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; the order and this screen stay as they
                        // are.
                        dialog.dismiss();
                    }
                }).show();
    }
}
