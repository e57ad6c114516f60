/*
 * Lists the user's recharge orders page by page from a remote service and lets the user act on
 * each one according to its order state. onCreate hashes the user's ID number, fetches the first
 * page and attaches a scroll listener that fetches the next page once the end of the list is
 * visible. yxtOrderQuery appends each page to the records list it shares with the adapter,
 * re-sorts it by pay date with the newest first, and refreshes the view. A tap maps the record's
 * state to a dialog, which may open NFCRechargeActivity for a bound card, confirm a refund through
 * AliPayOrderRefund, or first look up the order through orderDetailByPid. Every request signs its
 * alphabetically ordered query string with an MD5 taken over that string plus the sign key.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.TagLostException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnItemClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.nfc.BaseObserver;
import cn.edu.gartadex.jwtapp.nfc.RetrofitManager;
import cn.edu.gartadex.jwtapp.nfc.bean.OrderListsBean;
import cn.edu.gartadex.jwtapp.nfc.bean.ResFororderDetailByPid;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForyxtOrderQuery;
import cn.edu.gartadex.jwtapp.util.MD5Util;
import cn.edu.gartadex.jwtapp.view.adapter.RechargRecordsAdapter;
import cn.edu.gartadex.jwtapp.view.widget.NFCAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RechargeRecordsActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; each successful page is appended here and the whole
     * list is re-sorted, so the list only grows.
     */
    private List<OrderListsBean> records = new ArrayList<>();
    @BindView(R.id.cst_records) ListView cstRecords;
    @BindView(R.id.records_title_layout) LinearLayout recordsTitleLayout;
    @BindView(R.id.records_empty) TextView recordsEmpty;
    private RechargRecordsAdapter adapter;
    private String partner = "YOUR_PARTNER_ID";
    private String signkey = "YOUR_SIGN_KEY";
    /**
     * Next page to request, advanced only after a successful page, so a failed page is asked for
     * again. With totalPage at 6, yxtOrderQuery lets pages 1 to 5 load: at currentPage 5 the check
     * 6 > 6 is false and the request goes out, while at 6 the check stops it.
     */
    private int currentPage = 1;
    private int totalPage = 6;
    /**
     * MD5 of the user's ID number, sent as the identifid parameter of every request.
     */
    private String identifid;
    /**
     * totalItemCount at the last scroll-triggered load, so the same bottom position does not
     * trigger a load again; it is reset to 0 on failure so that a retry is possible.
     */
    private int lastestIndex;
    /**
     * True while a page request is in flight, which blocks overlapping page loads from the scroll
     * listener.
     */
    private boolean isLoading;
    /**
     * Service number shown as the sub-message of most NFC dialogs.
     */
    private String servicejNumber;
    /**
     * Print numbers of the user's bound cards, checked by isInBind before a rewrite is started.
     */
    private ArrayList<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cst_recharge_records);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText(R.string.recharge_query_records);

        adapter = new RechargRecordsAdapter(this,records);
        cstRecords.setAdapter(adapter);
        cstRecords.setEmptyView(recordsEmpty);
        // The empty header shifts every list position by one, which is why itemClick reads records
        // at position - 1.
        cstRecords.addHeaderView(new ViewStub(this));
        // Must be set before the first yxtOrderQuery, because the signed query string includes
        // identifid.
        identifid = MD5Util.encrypt(MyApplication.getInstance().getUser_2().getIdNum());

        yxtOrderQuery();

        servicejNumber = MyApplication.getInstance().getServiceNumber();
        list = MyApplication.getInstance().getBindCsts();
        cstRecords.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //lastestIndex防止重复加载数据
                if (firstVisibleItem + visibleItemCount == totalItemCount && lastestIndex != totalItemCount && !isLoading) {
                    //滚动到底部加载数据
                    lastestIndex = totalItemCount;
                    yxtOrderQuery();
                }
            }
        });


    }

    /**
     * 列表item点击事件
     */
    @OnItemClick(R.id.cst_records)
    public void itemClick(int position) {
        // Subtracts one for the header row, so a tap on the first record (position 1) reads index
        // 0.
        OrderListsBean record = records.get(position-1);
        String rechargeState = record.getOrder_state();
        String payId = record.getPayment_id();
        String printNo = record.getPrint_no();
        String fee = record.getTotal_fee();

        int operation = -1;
        // 订单状态（0支付失败，1支付成功，2交易关闭，3退款处理中，4已退款 ) (6 待退款，7退款失败 )
        switch (rechargeState) {
            case "0": //支付失败
                operation = 0;
                break;
            case "1": //支付成功
                operation = 1;
                break;
            case "2": //交易关闭
                operation = 2;
                break;
            case "3": //退款处理中
                operation = 3;
                break;
            case "4": //已退款
                operation = 4;
                break;
            case "6": //待退款
                operation = 5;
                break;
            case "7": //退款失败
                operation = 6;
                break;
            default:
                operation = -1;
        }
        // States 0 and 4 offer a rewrite plus a refund, state 2 offers a rewrite only, state 3
        // checks the order details first, and state 6 goes straight to refund confirmation.
        switch (operation) {
            case 0:
                writeFailDialog(rechargeState,fee,payId,printNo);
                break;
            case 1:
                writeSuccessDialog();
                break;
            case 2:
                writeFailDialog2(rechargeState,fee,payId,printNo);
                break;
            case 3:
                // payId serves both as the id to look up and as the value forwarded to the
                // follow-up dialog.
                orderDetailByPid(payId,identifid,rechargeState,fee,payId,printNo);
                break;
            case 4:
                writeFailDialog(rechargeState,fee,payId,printNo);
                break;
            case 5:
                refundOperationDialog(fee,payId);
                break;
            case 6:
                operationFailDialog("退款失败！");
                break;
            default:
                break;
        }
    }

    /**
     * When there are no records, hides the column title row and skips the adapter update; the
     * ListView's empty view covers that case.
     */
    private void refreshView() {
        if (records == null || records.isEmpty()) {
            recordsTitleLayout.setVisibility(View.GONE);
            return;
        } else {
            recordsTitleLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(records);
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断记录是否在已绑定的学生卡当中
     * @return boolean
     */
    private boolean isInBind(String printNo) {
        // A null bound list counts as not bound, so the rewrite paths report the card as unbound.
        if ( list == null || !list.contains(printNo)) {
            return false;
        }
        return true;
    }

    /**
     * Parses pay_time into epoch milliseconds. A null or unparseable time yields Long.MIN_VALUE,
     * so that record sorts after all dated ones in the descending sort.
     */
    private long payTimeOf(SimpleDateFormat sdf, OrderListsBean o) {
        try {
            return sdf.parse(o.getPay_time()).getTime();
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    /**
     * 分页获取查询记录，并按时间排序
     */
    private void yxtOrderQuery() {
        if (isLoading) {
            return;
        }
        // Stops at the page cap and shows a toast instead of sending a request.
        if (currentPage+1 > totalPage) {
            Toast.makeText(this,"最多可加载100条记录",0).show();
            return;
        }
        isLoading = true;
        progressDialog.setMessage("正在查询记录...");
        // The same seconds value is sent as both noncestr and timestamp.
        String time = "" + System.currentTimeMillis()/1000;
        // Keys are joined in alphabetical order and the sign is the MD5 of that string with
        // &signkey=K appended, e.g.
        // identifid=X&noncestr=T&page=1&partner=P&timestamp=T&sign=MD5(…&signkey=K); the sign key
        // itself is not sent.
        String sign = "identifid=" + identifid + "&noncestr=" + time + "&page=" + currentPage + "&partner=" + partner + "&timestamp=" + time;
        sign = sign + "&sign=" + MD5Util.encrypt(sign+"&signkey="+signkey);
        RetrofitManager.getInstance(20).getyxtOrderQuery("yxtOrderQuery?" + sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResForyxtOrderQuery>(this, progressDialog,false) {

                    @Override
                    public void onHandleSuccess(ResForyxtOrderQuery yxtOrderQuery) {
                        records.addAll(yxtOrderQuery.getOrderList());
                        //按时间排序
                        Collections.sort(records, new Comparator<OrderListsBean>() {
                            @Override
                            public int compare(OrderListsBean o1, OrderListsBean o2) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                long s1 = payTimeOf(sdf, o1);
                                long s2 = payTimeOf(sdf, o2);

                                if (s1 > s2) {
                                    return -1;
                                } else if (s1 < s2) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        refreshView();
                        isLoading = false;
                        currentPage++;
                    }

                    @Override
                    public void onHandleError(int errorCode,String msg) {
                        // Clearing lastestIndex lets the next scroll to the bottom retry the same
                        // page, since currentPage was not advanced.
                        isLoading = false;
                        lastestIndex = 0;
                    }

                    @Override
                    public void onHandleException() {
                        isLoading = false;
                        lastestIndex = 0;
                    }
                });
    }

    /**
     * 订单存疑对话框
     */
    private void orderDoubtDialog(final String trade_no, final String rechargeState, final String fee, final String payId, final String printNo) throws TagLostException {

        // Shown after a successful detail lookup for a refund-in-progress record. Confirming opens
        // NFCRechargeActivity with the trade number and the order fields if the card is still
        // bound, and otherwise reports the card as unbound.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage("订单存疑！请重新贴卡确认！")
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_order_doubt)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ( isInBind(printNo)) {
                            //跳转NFC充值页面
                            Intent intent = new Intent(RechargeRecordsActivity.this,NFCRechargeActivity.class);
                            Bundle bundle = new Bundle();
                            // The print number is passed twice, under printno through the bundle
                            // and under printNo as a direct extra.
                            bundle.putString("printno",printNo);
                            intent.putExtra("rechargeState",rechargeState);
                            intent.putExtra("trade_no",trade_no);
                            intent.putExtra("fee",fee);
                            intent.putExtra("payId",payId);
                            intent.putExtra("printNo",printNo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            operationFailDialog("该卡已解绑，请先绑定！");
                        }
                    }
                }, -1);
        builder.create().show();
    }

    /**
     *订单无效对话框
     */
    private void orderNoDialog() {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.order_is_invalid)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_order_no)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, null, -1);
        builder.create().show();
    }

    /**
     * NFC写入成功对话框
     */
    private void writeSuccessDialog() {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_success)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_success)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, null, -1);
        builder.create().show();
    }

    /**
     * NFC写入失败对话框
     */
    private void writeFailDialog(final String rechargeState, final String fee, final String payId, final String printNo) {
        // The positive button rewrites through NFCRechargeActivity without a trade_no extra,
        // unlike orderDoubtDialog, and only for a bound card; the negative button opens refund
        // confirmation.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_fail)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_fail)
                .setHasDivider(true)
                .setPositiveButton(R.string.continue_nfc_write, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ( isInBind(printNo)) {
                            //跳转NFC充值页面
                            Intent intent = new Intent(RechargeRecordsActivity.this,NFCRechargeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("printno",printNo);
                            intent.putExtra("rechargeState",rechargeState);
                            intent.putExtra("fee",fee);
                            intent.putExtra("payId",payId);
                            intent.putExtra("printNo",printNo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            operationFailDialog("该卡已解绑，请先绑定！");
                        }
                    }
                }, -1)
                .setNegativeButton(R.string.refund, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refundOperationDialog(fee,payId);
                    }
                }, 1);
        builder.create().show();
    }

    /**
     * NFC写入失败对话框_无退款选项
     */
    private void writeFailDialog2(final String rechargeState, final String fee, final String payId, final String printNo) {
        // Same rewrite path as writeFailDialog, but with no refund button, used for closed orders
        // (state 2).
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_fail)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_fail)
                .setHasDivider(true)
                .setPositiveButton(R.string.continue_nfc_write, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isInBind(printNo)) {
                            //跳转NFC充值页面
                            Intent intent = new Intent(RechargeRecordsActivity.this, NFCRechargeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("printno", printNo);
                            intent.putExtra("rechargeState", rechargeState);
                            intent.putExtra("fee", fee);
                            intent.putExtra("payId", payId);
                            intent.putExtra("printNo", printNo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            operationFailDialog("该卡已解绑，请先绑定！");
                        }
                    }
                }, -1);
        builder.create().show();
    }

    /**
     * 退款操作对话框
     */
    private void refundOperationDialog(final String trade_amount,final String pay_id) {
        // Only the confirm button sends the refund request; cancel just closes the dialog.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.refund_operation)
                .setTitle(R.string.refund)
                .setImagRes(R.mipmap.warning_icon)
                .setHasDivider(true)
                .setPositiveButton(R.string.sure_refund, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AliPayOrderRefund(trade_amount,pay_id);
                    }
                }, 1)
                .setNegativeButton(R.string.cancel, null, -1);
        builder.create().show();
    }

    /**
     * 退款申请对话框
     */
    private void refundApplyDialog() {
        // Shown once the refund request succeeds, to tell the user the refund has been applied
        // for.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.refund_apply)
                .setSubMsg(R.string.refund_tips)
                .setTitle(R.string.refund)
                .setImagRes(R.mipmap.refund_apply)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, null, -1);
        builder.create().show();
    }

    /**
     *操作失败对话框
     */
    private void operationFailDialog(String operation) {
        // Generic error dialog with no title, showing the given message text.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(operation)
                .setImagRes(R.mipmap.cst_error)
                .setHasDivider(false)
                .setPositiveButton(R.string.commit, null, -1);
        builder.create().show();
    }

    /**
     * 退款
     * @param refund_fee
     * @param payment_id
     */
    public void AliPayOrderRefund(final String refund_fee, final String payment_id) {
        progressDialog.setMessage("开始退款...");
        String time = "" + System.currentTimeMillis() / 1000;
        // Uses the same signing scheme, with the keys identifid, noncestr, partner, payment_id,
        // refund_fee and timestamp in alphabetical order; the refund amount is the record's total
        // fee.
        String timestamp = "identifid="+ identifid +"&noncestr="+ time +"&partner="+ partner +"&payment_id="+ payment_id +"&refund_fee="+ refund_fee +"&timestamp="+time;
        String sign = timestamp + "&sign="+ MD5Util.encrypt(timestamp+"&signkey="+signkey);
        RetrofitManager.getInstance(20).getAliPayOrderRefund("AliPayOrderRefund?" + sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, progressDialog, false) {

                    @Override
                    public void onHandleSuccess(Object object) {
                        //退款申请对话框
                        refundApplyDialog();
                    }

                    @Override
                    public void onHandleError(int errorCode,String msg) {
                        // Server error codes 5 and 6 show the invalid-order dialog, 7 shows that
                        // the order cannot be refunded, and any other code shows a general refund
                        // failure.
                        switch (errorCode) {
                            case 5:
                            case 6:
                                orderNoDialog();
                                break;
                            case 7:
                                operationFailDialog("订单不允许退款");
                                break;
                            default:
                                operationFailDialog("退款失败！");
                        }
                    }
                });
    }

    /**
     * 按支付单号查询订单详情
     * @param payment_id
     * @param identifid
     * @param rechargeState
     * @param fee
     * @param payId
     * @param printNo
     */
    public void orderDetailByPid(String payment_id, String identifid, final String rechargeState, final String fee, final String payId, final String printNo) {
        progressDialog.setMessage("开始查询...");
        String time = "" + System.currentTimeMillis() / 1000;
        // Same signing as the refund request, but without refund_fee. The identifid parameter
        // hides the field, and itemClick passes the field's value.
        String timestamp = "identifid="+ identifid +"&noncestr="+ time +"&partner="+ partner +"&payment_id="+ payment_id +"&timestamp="+time;
        String sign = timestamp + "&sign="+ MD5Util.encrypt(timestamp +"&signkey="+signkey);
        RetrofitManager.getInstance(20).getorderDetailByPid("orderDetailByPid?" + sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResFororderDetailByPid>(this, progressDialog, false) {

                    @Override
                    public void onHandleSuccess(ResFororderDetailByPid order) {
                        //订单存疑
                        String trade_no = order.getTrade_no();
                        try {
                            orderDoubtDialog(trade_no, rechargeState,fee,payId,printNo);
                        } catch (TagLostException e) {
                            e.printStackTrace();
                        }
                        System.out.println("orderDetailByPid success !");
                    }

                    @Override
                    public void onHandleError(int errorCode, String msg) {
                        // Only error code 4 shows the invalid-order dialog; any other error shows
                        // nothing here.
                        if (errorCode == 4) {
                            orderNoDialog();
                        }
                    }
                });
    }

}
