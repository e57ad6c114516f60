/*
 * Shows the logged-in user's bank order. The user's id-card number is sent to
 * queryBankOrderDetail, and the returned OrderDetail fills the detail layout; if the call fails,
 * the empty-order layout is shown instead. The @BindView fields are filled by
 * OrderDetailActivity_ViewBinding, and the header-bar fields are inherited from BaseActivity.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.order_detail_name_tv)
    TextView mNameTv;

    @BindView(R.id.order_detail_type_tv)
    TextView mTypeTv;

    @BindView(R.id.order_detail_amount_tv)
    TextView mAmountTv;

    @BindView(R.id.order_detail_idcard_tv)
    TextView mIdcardTv;

    @BindView(R.id.order_detail_status_tv)
    TextView mStatusTv;

    @BindView(R.id.order_detail_seller_tv)
    TextView mSellerTv;

    @BindView(R.id.order_detail_date_tv)
    TextView mDateTv;

    @BindView(R.id.order_detail_status_iv)
    ImageView mStatusIv;

    @BindView(R.id.rl_order_detail)
    RelativeLayout rlOrderDetail;

    @BindView(R.id.ll_empty_order)
    LinearLayout llEmptyOrder;

    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base onCreate runs; the header-bar fields are used only after that call.
        setContentView(R.layout.activity_order_detail);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText("业务受理单");

        Map<String,String> map = new HashMap<>();
        // The query key is the id-card number of the user held by MyApplication.
        String idCard = MyApplication.getInstance().getUser_2().getIdNum();
        map.put("idCard",idCard);

        Parameter parameter = ParameterUtil.getParameterWithData(map);
        RetrofitManager.getOrderInstance(15)
                .queryBankOrderDetail(parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDetail>(this,progressDialog) {
                    @Override
                    public void onHandleSuccess(OrderDetail orderDetail) {
                        System.out.println(orderDetail);

                        // Only one of the two layouts is ever revealed: rlOrderDetail on success,
                        // llEmptyOrder on error.
                        rlOrderDetail.setVisibility(View.VISIBLE);
                        mNameTv.setText(orderDetail.getUserName());
                        mTypeTv.setText(orderDetail.getOrderType() +"-"+ orderDetail.getOrderName());
                        mAmountTv.setText(orderDetail.getOrderPrice()+"元");
                        mIdcardTv.setText(orderDetail.getUserCards());
                        mStatusTv.setText(orderDetail.getPidStatus());
                        mSellerTv.setText(orderDetail.getSellerName());
                        // Keeps the first ten characters of the order time; a shorter string makes
                        // substring throw.
                        mDateTv.setText(orderDetail.getOrderTime().substring(0,10));
                        // A status of 1 selects the paid icon, and any other value selects the
                        // unpaid icon.
                        if (orderDetail.getStatus() == 1){
                            mStatusIv.setImageResource(R.mipmap.ic_payed);
                        }else {
                            mStatusIv.setImageResource(R.mipmap.ic_unpay);
                        }
                    }

                    @Override
                    public void onHandleError() {
                        llEmptyOrder.setVisibility(View.VISIBLE);
                    }
                });
    }
}
