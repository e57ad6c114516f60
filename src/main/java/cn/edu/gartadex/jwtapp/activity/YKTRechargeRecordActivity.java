package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.YKTRechargeRecordAdapter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.YKTRechargeRecord;
import cn.edu.gartadex.jwtapp.nfc.BaseObserver;
import cn.edu.gartadex.jwtapp.nfc.RetrofitManager;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForyxtOrderQuery;
import cn.edu.gartadex.jwtapp.util.MD5Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 一卡通充值记录：与旧版 view/activity/RechargeRecordsActivity 相同，分页调用一卡通支付平台(nfcGAJ)的
 * yxtOrderQuery，滑到底部时加载下一页
 */
public class YKTRechargeRecordActivity extends BaseActivity implements View.OnClickListener {

    // 与 view/activity/RechargeRecordsActivity 相同的商户号和签名密钥
    private static final String PARTNER = "YOUR_PARTNER_ID";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private RelativeLayout rlBack;
    private ListView lvRechargeRecord;
    private RelativeLayout rlNoRechargeRecord;

    private List<YKTRechargeRecord> recordList = new ArrayList<>();
    private YKTRechargeRecordAdapter adapter;
    private String identifid;
    private int currentPage = 1;
    private int totalPage = 6;
    private int lastestIndex;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ykt_recharge_record);
        rlBack = findViewById(R.id.rl_back);
        lvRechargeRecord = findViewById(R.id.lv_ykt_recharge_record);
        rlNoRechargeRecord = findViewById(R.id.rl_no_recharge_record);
        adapter = new YKTRechargeRecordAdapter(this, recordList);
        lvRechargeRecord.setAdapter(adapter);
        rlBack.setOnClickListener(this);
        // 身份证号的MD5作为用户标识
        identifid = MD5Util.encrypt(User.getInstance().getIdNum());

        yxtOrderQuery();

        lvRechargeRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //lastestIndex防止重复加载数据
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && lastestIndex != totalItemCount) {
                    //滚动到底部加载数据
                    lastestIndex = totalItemCount;
                    yxtOrderQuery();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * 分页获取充值记录
     */
    private void yxtOrderQuery() {
        if (isLoading || currentPage + 1 > totalPage) {
            return;
        }
        isLoading = true;
        progressDialog.setMessage("正在查询记录...");
        String time = "" + System.currentTimeMillis() / 1000;
        String sign = "identifid=" + identifid + "&noncestr=" + time + "&page=" + currentPage + "&partner=" + PARTNER + "&timestamp=" + time;
        sign = sign + "&sign=" + MD5Util.encrypt(sign + "&signkey=" + SIGN_KEY);
        RetrofitManager.getInstance(20).getyxtOrderQuery("yxtOrderQuery?" + sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResForyxtOrderQuery>(this, progressDialog, false) {

                    @Override
                    public void onHandleSuccess(ResForyxtOrderQuery yxtOrderQuery) {
                        // 记录与 YKTRechargeRecord 字段相同
                        Gson gson = new Gson();
                        List<YKTRechargeRecord> records = gson.fromJson(gson.toJson(yxtOrderQuery.getOrderList()),
                                new TypeToken<List<YKTRechargeRecord>>() { }.getType());
                        recordList.addAll(records);
                        adapter.notifyDataSetChanged();
                        lvRechargeRecord.setVisibility(recordList.isEmpty() ? View.GONE : View.VISIBLE);
                        rlNoRechargeRecord.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
                        isLoading = false;
                        currentPage++;
                    }

                    @Override
                    public void onHandleError(int errorCode, String msg) {
                        isLoading = false;
                    }

                    @Override
                    public void onHandleException() {
                        isLoading = false;
                    }
                });
    }
}
