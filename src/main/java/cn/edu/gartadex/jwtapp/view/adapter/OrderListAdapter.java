/*
 * Displays OrderDetail items in a RecyclerView and opens OrderDetailActivity for the tapped order.
 * The list passed in is kept by reference, and addData and clearData change that same list object,
 * so the caller's list changes too; none of the data methods notify the RecyclerView.
 * onBindViewHolder fills a row and resets its click handlers and button state every time, since
 * holders are reused across positions.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.view.activity.OrderDetailActivity;

import java.util.List;

/**
 * 订单页面中RecyclerView的适配器
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    Context mContext;
 
    List<OrderDetail> orderDetails;

    public OrderListAdapter(Context mContext, List<OrderDetail> data) {
        this.mContext = mContext;
        setData(data);
    }
    /**
     * A null argument is ignored and the current list is kept; after a null in the constructor
     * that list stays null.
     */
    public void setData(List<OrderDetail> data){
        if (data == null)
            return;
        orderDetails = data;
    }

    public void addData(List<OrderDetail> data){
        if (data == null)
            return;
        // Appends to the list currently held; for example, a page of 10 added to 20 items gives
        // 30.
        orderDetails.addAll(data);
    }

    public void clearData() {
        orderDetails.clear();
    }

    @Override
    public int getItemCount() {
        return orderDetails.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderDetail orderDetail = orderDetails.get(position);
        if (holder instanceof MyHolder){
            final MyHolder myHolder = (MyHolder) holder;
            // A new listener is set on every bind, so a reused holder opens the order now in this
            // position, captured through the final orderDetail.
            myHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,OrderDetailActivity.class);
                    // OrderDetailActivity receives only the order number, under the extra key
                    // "order".
                    intent.putExtra("order",orderDetail.getOrderNum());
                    mContext.startActivity(intent);
                }
            });

            myHolder.cateTv.setText(orderDetail.getOrderType()+"业务");
            myHolder.timeTv.setText(orderDetail.getOrderTime());
            // Joins type and name with a hyphen, so type "A" and name "B" show as "A-B".
            myHolder.typeTv.setText(orderDetail.getOrderType()+"-"+orderDetail.getOrderName());
            myHolder.statusTv.setText(orderDetail.getPidStatus());

            myHolder.amountTv.setText("共计：￥"+orderDetail.getOrderPrice());
            // Both buttons are hidden and their listeners removed on each bind, so no earlier
            // row's state or action survives recycling.
            myHolder.primaryBtn.setVisibility(View.GONE);
            myHolder.secondaryBtn.setVisibility(View.GONE);

            myHolder.primaryBtn.setOnClickListener(null);
            myHolder.secondaryBtn.setOnClickListener(null);
        }
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_order_list_ll)
        LinearLayout layout;

        @BindView(R.id.item_order_list_category_tv)
        TextView cateTv;
        @BindView(R.id.item_order_list_time_tv)
        TextView timeTv;
        @BindView(R.id.item_order_list_type_tv)
        TextView typeTv;
        @BindView(R.id.item_order_list_status_tv)
        TextView statusTv;
        @BindView(R.id.item_order_list_amount_tv)
        TextView amountTv;
        @BindView(R.id.item_order_list_primary_btn)
        TextView primaryBtn;
        @BindView(R.id.item_order_list_secondary_btn)
        TextView secondaryBtn;

        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
