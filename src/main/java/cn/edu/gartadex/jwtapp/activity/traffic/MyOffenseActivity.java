/*
 * Shows the signed-in driver's licence summary and list of violations, all read from the bind info
 * held by the application object rather than fetched here. onCreate finds the views, wires the
 * clicks, then init fills the header fields and turns the violation list into a newest-first list
 * with a date header row before each distinct time. Tapping a row opens the violation details for
 * a result when logged in, or the login screen otherwise. When the details screen returns
 * RESULT_OK, its payment order extras are passed up to this activity's caller and the activity
 * closes.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.adapter.MyOffenseAdapter;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 *  我的违法界面
 */

public class MyOffenseActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private RelativeLayout rl_count;
    private TextView tv_record;
    private TextView tv_status;
    private TextView tv_name;
    private TextView tv_driver_license;
    private TextView tv_fraction;
    private TextView tv_number;
    private TextView tv_fine;
    private TextView tv_late_fee;
    private Button bt_more;
    private RecyclerView recyclerView;
    private MyOffenseAdapter myOffenseAdapter;
    private RelativeLayout rl_tips;
    /**
     * Merged adapter data: header beans carrying only a violation time, interleaved with the real
     * violation beans. init fills it after the adapter has been built with it.
     */
    private List<AllBindInfoBean.DataBean.JszInfoBean.WfListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_myoffense);

        // init must run after initView, because it writes to the views that initView looks up.
        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_driver_license = (TextView) findViewById(R.id.tv_driver_license);
        tv_fraction = (TextView) findViewById(R.id.tv_fraction);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_fine = (TextView) findViewById(R.id.tv_fine);
        tv_late_fee = (TextView) findViewById(R.id.tv_late_fee);
        bt_more = (Button) findViewById(R.id.bt_more);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        rl_count.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        bt_more.setOnClickListener(this);
    }

    private void init() {
        //初始化RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        myOffenseAdapter = new MyOffenseAdapter(this, list);
        recyclerView.setAdapter(myOffenseAdapter);
        // Positions count header rows too, because the adapter was given this same merged list.
        // Request code 1 is the one onActivityResult checks for.
        myOffenseAdapter.setOnItemClickListener((view, position) -> {
            if (UserUtil.isLogin()) {
                Intent intent = new Intent(MyOffenseActivity.this,IllegalDetailsActivity.class);
                intent.putExtra("wfbh",list.get(position).getJdsbh());
                intent.putExtra("where","jsz");
                startActivityForResult(intent,1);
            } else {
                startActivity(new Intent(MyOffenseActivity.this, LoginActivity.class));
            }
        });

        //获取驾驶证信息
        AllBindInfoBean.DataBean.JszInfoBean jszInfoBean = ((MyApplication) getApplication()).getAllBindInfoBean().getJszInfo();
        // Without licence info the status label is hidden, the list stays empty and the
        // empty-state tips are shown further down.
        if (jszInfoBean != null) {
            String jszhm = jszInfoBean.getJszhm();
            String xm = jszInfoBean.getXm();
            String syfs = jszInfoBean.getSyfs();
            String wjwfs = jszInfoBean.getWjwfs();

            // Masks only 18-character numbers. Characters 0-5 and 14-17 stay, the eight in between
            // become asterisks, and the length stays 18. Any other length leaves the label's
            // layout text untouched.
            if (!TextUtils.isEmpty(jszhm) && jszhm.length() == 18) {
                jszhm = jszhm.substring(0,6) + "********" + jszhm.substring(14);
                tv_driver_license.setText("驾驶证号:" + jszhm);
            }
            // Each field is written only when non-empty, so a missing value keeps whatever text
            // the layout supplies.
            if (!TextUtils.isEmpty(xm)) {
                tv_name.setText(xm);
            }
            if (!TextUtils.isEmpty(syfs)) {
                tv_fraction.setText("剩余分数:" + syfs);
            }
            if (!TextUtils.isEmpty(wjwfs)) {
                tv_number.setText(wjwfs);
            }

            String zfk = jszInfoBean.getZfk();
            if (!TextUtils.isEmpty(zfk)) {
                // The prefix is three characters, so the span [3, 3 + length) colours just the
                // amount. For zfk "200" the text is "总罚款200元", indices 3 to 5 are coloured, and
                // the unit stays uncoloured.
                String str = "总罚款" + zfk + "元";
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                int color = getResources().getColor(R.color.m_rouns_2);
                style.setSpan(new ForegroundColorSpan(color),3,zfk.length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_fine.setText(style);
            }

            String znj = jszInfoBean.getZnj();
            if (!TextUtils.isEmpty(znj)) {
                // Same layout as the fine: the three-character prefix puts the amount at index 3,
                // so only the late-fee figure takes the colour.
                String str = "滞纳金" + znj + "元";
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                int color = getResources().getColor(R.color.m_rouns_2);
                style.setSpan(new ForegroundColorSpan(color),3,znj.length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_late_fee.setText(style);
            }

            // The label is made visible before the code lookup, so a null code or one matching
            // none of the branches below shows the label with its layout text.
            tv_status.setVisibility(View.VISIBLE);
            String status = jszInfoBean.getZt();
            // Maps single-letter status codes to their display labels. The comparison is
            // case-sensitive, and because the literal comes first, a null status simply matches
            // nothing.
            if ("A".equals(status)) {
                tv_status.setText("正常");
            } else if ("B".equals(status)) {
                tv_status.setText("超分");
            } else if ("C".equals(status)) {
                tv_status.setText("转出");
            } else if ("D".equals(status)) {
                tv_status.setText("暂扣");
            } else if ("E".equals(status)) {
                tv_status.setText("撤销");
            } else if ("F".equals(status)) {
                tv_status.setText("吊销");
            } else if ("G".equals(status)) {
                tv_status.setText("注销");
            } else if ("H".equals(status)) {
                tv_status.setText("违法未处理");
            } else if ("I".equals(status)) {
                tv_status.setText("事故未处理");
            } else if ("J".equals(status)) {
                tv_status.setText("停止使用");
            } else if ("K".equals(status)) {
                tv_status.setText("扣押");
            } else if ("L".equals(status)) {
                tv_status.setText("锁定");
            } else if ("M".equals(status)) {
                tv_status.setText("逾期未换证");
            } else if ("N".equals(status)) {
                tv_status.setText("延期换证");
            } else if ("P".equals(status)) {
                tv_status.setText("延期体检");
            } else if ("R".equals(status)) {
                tv_status.setText("注销可恢复");
            } else if ("S".equals(status)) {
                tv_status.setText("逾期未审验");
            } else if ("T".equals(status)) {
                tv_status.setText("延期审验");
            } else if ("U".equals(status)) {
                tv_status.setText("扣留");
            }

        } else {
            tv_status.setVisibility(View.GONE);
        }


        if (jszInfoBean != null) {
            List<AllBindInfoBean.DataBean.JszInfoBean.WfListBean> wfList = jszInfoBean.getWfList();
            // Only a non-empty list rebuilds the data. clear() drops any earlier contents so rows
            // are not duplicated.
            if (wfList != null && wfList.size() > 0) {
                sortData(wfList);
                list.clear();
                // time holds the timestamp of the current group. After sorting, equal times are
                // adjacent, so one header is inserted per distinct string. Example: times T1, T1,
                // T2 produce header(T1), e1, e2, header(T2), e3.
                String time = "";
                for (int i = 0; i < wfList.size(); i++) {
                    // The first entry always opens a group, since there is no previous time to
                    // match.
                    if (i == 0) {
                        AllBindInfoBean.DataBean.JszInfoBean.WfListBean wfListBean = new AllBindInfoBean.DataBean.JszInfoBean.WfListBean();
                        wfListBean.setWfsj(wfList.get(i).getWfsj());
                        list.add(wfListBean);
                        list.add(wfList.get(i));
                        time = wfList.get(0).getWfsj();
                    } else if (time.equals(wfList.get(i).getWfsj())) {
                        list.add(wfList.get(i));
                    } else {
                        AllBindInfoBean.DataBean.JszInfoBean.WfListBean wfListBean = new AllBindInfoBean.DataBean.JszInfoBean.WfListBean();
                        wfListBean.setWfsj(wfList.get(i).getWfsj());
                        list.add(wfListBean);
                        list.add(wfList.get(i));
                        time = wfList.get(i).getWfsj();
                    }
                }
            }
            // The adapter was constructed before list was filled, so it must be told the data
            // changed.
            myOffenseAdapter.notifyDataSetChanged();
        }

        // Covers both cases: no licence info, and licence info with an empty violation list.
        if (list.size() == 0){
            recyclerView.setVisibility(View.GONE);
            rl_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_more:
                Intent intent2 = new Intent(MyOffenseActivity.this,BindVehicleActivity.class);
                startActivity(intent2);

                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 将字符串转为日期
     */
    private Date stringToDate(String time){
        // Parses from index 0 with pattern yyyy-MM-dd HH:mm:ss in the default locale and time
        // zone. This overload returns null instead of throwing when the text does not match, and
        // it ignores any characters after the matched part.
        ParsePosition position = new ParsePosition(0);
        Date dateValue = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time, position);
        return dateValue;
    }

    /**
     * 按违法时间倒序排序
     */
    private void sortData(List<AllBindInfoBean.DataBean.JszInfoBean.WfListBean> list){
        // The arguments are reversed (o2 against o1), which gives descending order with the newest
        // violation first. Collections.sort is stable and sorts the given list in place, so equal
        // times keep their relative order.
        Collections.sort(list, (o1, o2) -> {
            return stringToDate(o2.getWfsj()).compareTo(stringToDate(o1.getWfsj()));
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the details screen (request code 1) that ended with RESULT_OK are
        // forwarded. Cancelled or other results leave this screen open.
        if(requestCode == 1 && resultCode == RESULT_OK){
            // Copies orderNum, hphm, jkje and znj into a fresh intent, the same extra names
            // OrderDetailsActivity reads, then finishes so the caller receives them.
            Intent intent = new Intent();
            intent.putExtra("orderNum",data.getStringExtra("orderNum"));
            intent.putExtra("hphm",data.getStringExtra("hphm"));
            intent.putExtra("jkje",data.getStringExtra("jkje"));
            intent.putExtra("znj",data.getStringExtra("znj"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

}
