/*
 * Lists one plate's car violations from the application's bind data, newest first, with a header
 * row placed before each new violation time. init finds the car by the HPHM extra, sorts its
 * violations with sortData, and builds the mixed header/entry list the adapter shows. It also
 * shows the licence's remaining score. Tapping an entry checks the login and the licence binding
 * before opening IllegalDetailsActivity, and a successful payment result is passed up to this
 * screen's caller.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.adapter.IllegalListAdapter;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import cn.edu.gartadex.jwtapp.view.AlertDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class IllegalListActivity extends BaseActivity implements View.OnClickListener {
    
    
    private RelativeLayout rl_back, rl_tips;
    private TextView tv_number, tv_tip;
    private RecyclerView recyclerView;
    private IllegalListAdapter illegalListAdapter;
    /**
     * Mixes header rows, which have only wfsj set, with real entries. The click handler indexes
     * this list by adapter position.
     */
    private List<AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX> list = new ArrayList<>();
    private AllBindInfoBean.DataBean.CarInfoBean carInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_illegallist);
        initView();
        initListener();
        init();
    }
    
    private void init() {
        String hphm = getIntent().getStringExtra("HPHM");
        tv_number.setText(hphm);
        AllBindInfoBean.DataBean allBindInfoBean = ((MyApplication) getApplication()).getAllBindInfoBean();
        if (allBindInfoBean != null) {
            List<AllBindInfoBean.DataBean.CarInfoBean> carInfoList = allBindInfoBean.getCarInfo();
            if (carInfoList != null) {
                for (AllBindInfoBean.DataBean.CarInfoBean bean : carInfoList) {
                    // No break, so if the plate appears twice, the last matching car is used.
                    if (hphm.equals(bean.getHphm())) {
                        carInfo = bean;
                    }
                }
            }
            if (carInfo != null) {
                List<AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX> allList = carInfo.getWfList();
                if (allList != null && allList.size() > 0) {
                    //排序
                    sortData(allList);
                    list.clear();
                    String time = "";
                    // Example: sorted times A, A, B give header A, entry, entry, header B, entry.
                    // Times are compared as exact strings, so entries one second apart get
                    // separate headers.
                    for (int i = 0; i < allList.size(); i++) {
                        if (i == 0) {
                            // A synthetic row that carries only the violation time. It acts as the
                            // group header for the entries that follow.
                            AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX time1 = new AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX();
                            time1.setWfsj(allList.get(i).getWfsj());
                            list.add(time1);
                            list.add(allList.get(i));
                            time = allList.get(0).getWfsj();
                        } else if (time.equals(allList.get(i).getWfsj())) {
                            list.add(allList.get(i));
                        } else {
                            AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX time1 = new AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX();
                            time1.setWfsj(allList.get(i).getWfsj());
                            list.add(time1);
                            list.add(allList.get(i));
                            time = allList.get(i).getWfsj();
                        }
                    }
                } else {
                    // Shown when the car has no violations. If the car itself is not found,
                    // neither view is switched.
                    recyclerView.setVisibility(View.GONE);
                    rl_tips.setVisibility(View.VISIBLE);
                }
            }
            if (allBindInfoBean.getJszInfo() != null && allBindInfoBean.getJszInfo().getSyfs() != null) {
                String score = allBindInfoBean.getJszInfo().getSyfs();
                String s = "您还可以处理" + score + "分违法";
                SpannableStringBuilder style = new SpannableStringBuilder(s);
                // "您还可以处理" is 6 chars, so the span starts at 6. With score "12" it covers 6..8,
                // which is just the number.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)), 6,
                        6 + score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_tip.setText(style);
            } else {
                tv_tip.setText("您还未绑定驾驶证");
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        illegalListAdapter = new IllegalListAdapter(this, list);
        recyclerView.setAdapter(illegalListAdapter);
        // Without a login, the user is sent to LoginActivity with no result expected, and the tap
        // is not repeated afterwards.
        illegalListAdapter.setOnItemClickListener((view, position) -> {
            if (UserUtil.isLogin()) {
                if (allBindInfoBean.getJszInfo() == null) {
                    new AlertDialog(this).builder().setGone()
                            .setMsg("您还没有绑定驾驶证")
                            .setTextColor()
                            .setPositiveButton("确定", null)
                            .show();
                    return;
                }
                // Entries with flag NO show their wfclyy text as a reason. Flag YES opens the
                // details with the plate as where, which makes that screen search car violations
                // by xh. Any other flag does nothing.
                if (!"NO".equals(list.get(position).getClFlag())
                        && ((MyApplication) getApplication()).getAllBindInfoBean().getJszInfo() != null) {
                    if ("YES".equals(list.get(position).getClFlag())) {
                        Intent intent = new Intent(this, IllegalDetailsActivity.class);
                        intent.putExtra("wfbh", list.get(position).getXh());
                        intent.putExtra("where", hphm);
                        // Request code 1 lets a completed payment come back through
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    new AlertDialog(this).builder().setGone().setMsg(list.get(position).getWfclyy())
                            .setTextColor().setPositiveButton("确定", null).show();
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        });
    }
    
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
    }
    
    private void initListener() {
        rl_back.setOnClickListener(this);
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
     * Uses the ParsePosition overload of SimpleDateFormat.parse, which returns null on a failed
     * parse instead of throwing ParseException.
     */
    private Date stringToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition position = new ParsePosition(0);
        Date date = formatter.parse(strTime, position);
        return date;
    }
    
    /**
     * 排序
     */
    private void sortData(List<AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX> list) {
        // Comparing d2 to d1 reverses the natural order, so the latest violation comes first.
        Collections.sort(list, (o1, o2) -> {
            Date d1 = stringToDate(o1.getWfsj());
            Date d2 = stringToDate(o2.getWfsj());
            //倒序：从后到前
            return d2.compareTo(d1);
        });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Forwards the payment result that IllegalDetailsActivity passed up, with the same four
        // extras, then closes this list so the result reaches its opener.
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
