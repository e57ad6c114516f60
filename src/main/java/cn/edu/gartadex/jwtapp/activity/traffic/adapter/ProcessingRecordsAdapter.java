/*
 * Lists payment processing records as cards that all use one layout. onBindViewHolder fills the
 * order number, a status worked out from jghxzt and payStatus, the plate, the fine text and the
 * two times, and then builds a coloured amount-and-points line. Row clicks go, with their
 * position, to the listener set through setOnItemClickListener.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.ProcessingRecordsBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProcessingRecordsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ProcessingRecordsBean.DataBean> mEntityList;

    public ProcessingRecordsAdapter(Context context, List<ProcessingRecordsBean.DataBean> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_processingrecords, parent, false);
        // There is only one view type, so every holder is a ProcessingRecords and the cast in
        // onBindViewHolder holds.
        return new ProcessingRecords(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProcessingRecordsBean.DataBean bean = mEntityList.get(position);
        ProcessingRecords processingRecords = (ProcessingRecords) holder;

        processingRecords.tv_ordernum.setText("订单号："+bean.getOrderNum());

        // Cleared first because holders are recycled: when jghxzt is neither 1 nor 2, or is 1 with
        // a payStatus other than 3, 4 or 5, no branch below sets text, and the old row's status
        // would remain.
        processingRecords.tv_status.setText("");
        if(1==bean.getJghxzt()){

            if (bean.getPayStatus()==3){
                processingRecords.tv_status.setText("退款失败");
            }else if (bean.getPayStatus()==4){
                processingRecords.tv_status.setText("退款中");
            }else if (bean.getPayStatus()==5){
                processingRecords.tv_status.setText("退款成功");
            }
        }else if(2==bean.getJghxzt()){
            processingRecords.tv_status.setText("已处理");
        }
        processingRecords.tv_hphm.setText("号牌号码："+bean.getHphm());
        // A late fee of exactly 0.0 leaves out the late-fee part.
        if(0.0==bean.getZnj()){
            processingRecords.tv_fkje.setText("罚款"+bean.getFkje()+".00元"+" 扣"+bean.getWfjfs()+"分");
        }else{
            // znj is appended as a double followed by "0元", so a late fee of 5.0 shows as 5.00元.
            processingRecords.tv_fkje.setText("罚款"+bean.getFkje()+".00元"+" 滞纳金"+bean.getZnj()+"0元"+" 扣"+bean.getWfjfs()+"分");
        }
        processingRecords.tv_wftime.setText("违法时间："+bean.getWfsj());
        processingRecords.tv_sltime.setText("缴款时间："+bean.getPayTime());


        // reciveableAmount goes through its string form into a BigDecimal, is rounded half-up to
        // two decimals, then divided by 100 as a double; e.g. 20000 gives 200.0 and 12345 gives
        // 123.45.
        BigDecimal b   =   new BigDecimal(Double.parseDouble(""+bean.getReciveableAmount()));
        double   m   =   b.setScale(2,   RoundingMode.HALF_UP).doubleValue()/100;



        // m is joined as a double, so 200.0 prints as "200.0".
        String content = "金额： "+m+"元    扣分： "+bean.getWfjfs()+"分";
        // The first span starts at index 4, just past "金额： " (two characters, a full-width colon
        // and a space), and covers the digits of m; for 200.0 it runs from 4 to 9.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        //金额和扣分数字高亮显示
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorSelected)),4,4+(m+"").length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // This span ends one before the closing 分 and starts the length of wfjfs before that, so
        // for 8 points it covers only the "8".
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorSelected)),content.length()-(bean.getWfjfs()+"").length()-1,content.length()-1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        processingRecords.tv_tips.setText(ssb);

        // The listener gets the position captured at bind time and is skipped when none is set.
        holder.itemView.setOnClickListener((view)->{
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClicked(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Holds the seven text views, looked up once from item_processingrecords so binds don't search
     * again.
     */
    private class ProcessingRecords extends RecyclerView.ViewHolder{

        private TextView tv_ordernum;//订单号
        private TextView tv_status;//状态，例如：已处理
        private TextView tv_hphm;//号牌号码
        private TextView tv_fkje;//罚款2000.00元 扣8分
        private TextView tv_wftime;//违法时间
        private TextView tv_sltime;//受理时间，例如：缴款时间
        private TextView tv_tips;//缴款信息，例如：金额 2000.00元 扣分 8分

        public ProcessingRecords(View view) {
            super(view);
            tv_ordernum = view.findViewById(R.id.tv_ordernum);
            tv_status = view.findViewById(R.id.tv_status);
            tv_hphm = view.findViewById(R.id.tv_hphm);
            tv_fkje = view.findViewById(R.id.tv_fkje);
            tv_wftime = view.findViewById(R.id.tv_wftime);
            tv_sltime = view.findViewById(R.id.tv_sltime);
            tv_tips = view.findViewById(R.id.tv_tips);
        }
    }

    /*item选择事件接口*/
    public static interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /* item选择事件句柄*/
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }
}
