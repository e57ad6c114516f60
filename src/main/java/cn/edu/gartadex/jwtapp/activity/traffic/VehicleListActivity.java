/*
 * Shows the signed-in driver's licence summary and bound vehicles, using a bind-info object cached
 * on the application together with the time it was fetched. onResume reuses that cache or, once it
 * is over a minute old, posts a request and stores the reply and the current time back on the
 * application. setData then fills the summary views and rebuilds cartList, which the adapter
 * shares. Swiping a row offers unbinding, which asks for confirmation, posts a removal and prunes
 * both cartList and the cached car list. Results from child screens on request code 1 are passed
 * on to this screen's caller, and each finish() here is preceded by setResult(RESULT_OK).
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.adapter.VehicleAdapter;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.RemoveCarBean;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import cn.edu.gartadex.jwtapp.view.AlertDialog;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description:车辆信息(已绑定车辆列表)
 */
public class VehicleListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private SwipeRecyclerView recyclerView;
    private VehicleAdapter vehicleAdapter;
    /**
     * The same list instance is handed to VehicleAdapter, so it is only changed in place (clear,
     * add, remove) and followed by notifyDataSetChanged. The click and menu positions index
     * straight into it.
     */
    private List<AllBindInfoBean.DataBean.CarInfoBean> cartList = new ArrayList<>();
    private TextView tv_bind;
    private TextView tv_processingrecords;
    private LinearLayout ll_myoffense;
    private TextView tv_name;
    private TextView tv_card;
    private TextView tv_bind_car;
    private TextView tv_number;
    private TextView tv_fine;
    private TextView tv_late_fee;
    private RelativeLayout rl_count;
    private TextView tv_raction;
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_vehiclelist);

        // Order matters: initListener and init use the views found by initView. init creates the
        // adapter that setData, called from onResume after onCreate, refreshes.
        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        tv_processingrecords = (TextView) findViewById(R.id.tv_processingrecords);
        ll_myoffense = (LinearLayout) findViewById(R.id.ll_myoffense);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_bind_car = (TextView) findViewById(R.id.tv_bind_car);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_fine = (TextView) findViewById(R.id.tv_fine);
        tv_late_fee = (TextView) findViewById(R.id.tv_late_fee);
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        tv_raction = (TextView) findViewById(R.id.tv_raction);
        tv_status = (TextView) findViewById(R.id.tv_status);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_processingrecords.setOnClickListener(this);
        ll_myoffense.setOnClickListener(this);
        tv_bind_car.setOnClickListener(this);
        rl_count.setOnClickListener(this);
    }

    private void init() {
        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerView.setNestedScrollingEnabled(false);// 禁用嵌套滑动
        // The row's plate number goes to the violation list as "HPHM". Request code 1 lets
        // onActivityResult forward that screen's result.
        recyclerView.setOnItemClickListener((itemView, position) -> {
            AllBindInfoBean.DataBean.CarInfoBean carInfoBean = cartList.get(position);
            Intent intentQueryResultAct = new Intent(VehicleListActivity.this, IllegalListActivity.class);
            intentQueryResultAct.putExtra("HPHM", carInfoBean.getHphm());
            startActivityForResult(intentQueryResultAct, 1);
        });

        // 侧滑菜单
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // The menu width comes from a dimension resource in pixels. MATCH_PARENT height
                // makes the unbind item fill the row's height.
                int width = getResources().getDimensionPixelOffset(R.dimen.pixeloffset);
                SwipeMenuItem deleteItem = new SwipeMenuItem(VehicleListActivity.this)
                        .setText("解绑")
                        .setTextColor(Color.WHITE)
                        .setTextSize(20)
                        .setBackground(R.color.pixeloffset)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // Menu点击
        recyclerView.setOnItemMenuClickListener((SwipeMenuBridge menuBridge, int position) -> {
            // The menu closes before the dialog opens, so the row slides back whatever the user
            // then chooses.
            menuBridge.closeMenu();
            new AlertDialog(VehicleListActivity.this).builder()
                    .setGone()
                    .setMsg("确定解绑此车辆")
                    .setTextColor()
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked again when the user confirms. If the session is
                            // gone, nothing is unbound and the login screen opens instead.
                            if (UserUtil.isLogin()) {
                                // The position captured when the menu was tapped is read from
                                // cartList only at confirmation time.
                                unbindCar(cartList.get(position));
                            } else {
                                startActivity(new Intent(VehicleListActivity.this, LoginActivity.class));
                            }
                        }
                    }).setNegativeButton("取消", null)
                    .show();
        });
        vehicleAdapter = new VehicleAdapter(VehicleListActivity.this, cartList);
        recyclerView.setAdapter(vehicleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //设置数据
        if ((System.currentTimeMillis() > (((MyApplication) getApplication()).getUseTime() + 1 * 60 * 1000))) {//1分钟从服务端去请求
            if (UserUtil.isLogin()) {
                getBindData();
            } else {
                // When logged out, no data is loaded here. onResume runs again when the user
                // returns from the login screen.
                startActivity(new Intent(VehicleListActivity.this, LoginActivity.class));
            }
        } else {
            setData(((MyApplication) getApplication()).getAllBindInfoBean());
        }
    }

    /**
     * 获取当前驾驶人绑定车辆列表
     */
    private void getBindData() {
        showProgressDialog("查询已绑定信息中");
        // The data map stays empty, so the request is identified by the version code and token set
        // on the Parameter wrapper. ParameterUtil.toMap turns the wrapper into the posted map.
        Map<String, Object> map = new HashMap<>();
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(map);
        HTTPUtil.post("https://api.traffic.example:9200/jgjf/carInfo/getAllBindInfo", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();

                Gson gson = new Gson();
                AllBindInfoBean allBindInfoBean = gson.fromJson(response.body(), AllBindInfoBean.class);
                // Code 1 is success. The data is cached with the current time so resumes within
                // the next minute skip the network, and setData reads it back from the
                // application.
                if (allBindInfoBean.getCode() == 1) {
                    AllBindInfoBean.DataBean dataBean = allBindInfoBean.getData();
                    ((MyApplication) getApplication()).setAllBindInfoBean(dataBean);
                    ((MyApplication) getApplication()).setUseTime(System.currentTimeMillis());
                    setData(((MyApplication) getApplication()).getAllBindInfoBean());
                } else if (allBindInfoBean.getCode() == 2407) {
                    ToastUtil.showToast("频繁访问异常", Toast.LENGTH_LONG);
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ToastUtil.showToast(allBindInfoBean.getMessage(), Toast.LENGTH_LONG);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure also closes the screen, so nothing is left showing stale or
                // empty data.
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

    }


    private void unbindCar(final AllBindInfoBean.DataBean.CarInfoBean carInfoBean) {
        showProgressDialog("解绑车辆中");
        Map<String, Object> map = new HashMap<>();
        // Unlike the bind-info query, this posts a plain form map holding the car id and token,
        // without the Parameter wrapper.
        map.put("id", carInfoBean.getCarId());
        map.put("token", User.getInstance().getToken());
        HTTPUtil.post("https://api.traffic.example:9200/jgjf/carInfo/removeCar", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                Gson gson = new Gson();
                RemoveCarBean removeCarBean = gson.fromJson(response.body(), RemoveCarBean.class);
                if (1 == removeCarBean.getCode()) {
                    // Removed by object: carInfoBean is the element taken from cartList, so the
                    // matching row goes.
                    cartList.remove(carInfoBean);
                    //更新缓存的绑定信息
                    List<AllBindInfoBean.DataBean.CarInfoBean> carInfoBeans = ((MyApplication) getApplication()).getAllBindInfoBean().getCarInfo();
                    Iterator<AllBindInfoBean.DataBean.CarInfoBean> it = carInfoBeans.iterator();
                    while (it.hasNext()) {
                        AllBindInfoBean.DataBean.CarInfoBean c = it.next();
                        if (c.getCarId() == carInfoBean.getCarId()) {
                            it.remove();
                        }
                    }
                    ((MyApplication) getApplication()).getAllBindInfoBean().setCarInfo(carInfoBeans);
                    // Refreshed only after both the shown list and the cache are updated.
                    vehicleAdapter.notifyDataSetChanged();
                    //解绑成功
                    ToastUtil.showToast("解绑成功", Toast.LENGTH_SHORT);
                } else {
                    // A rejected unbind shows the server's message and closes the screen, as a
                    // network error does.
                    ToastUtil.showToast(removeCarBean.getMessage(), Toast.LENGTH_LONG);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void setData(AllBindInfoBean.DataBean dataBean) {
        // Each licence field below is written only when non-empty, so an empty value leaves that
        // view's previous text.
        AllBindInfoBean.DataBean.JszInfoBean jszInfoBean = dataBean.getJszInfo();

        List<AllBindInfoBean.DataBean.CarInfoBean> carList = dataBean.getCarInfo();
        if (jszInfoBean != null) {
            tv_bind.setVisibility(View.GONE);
            rl_count.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            String jszhm = jszInfoBean.getJszhm();
            String xm = jszInfoBean.getXm();
            String syfs = jszInfoBean.getSyfs();
            if (!TextUtils.isEmpty(jszhm)) {
                //设置驾驶证号
                if (jszhm.length() == 18) {
                    // For an 18-character number c0..c17, this keeps c0–c5, inserts eight
                    // asterisks and keeps c14–c17, so the length stays 18. Numbers of any other
                    // length leave tv_card unchanged.
                    jszhm = jszhm.substring(0, 6) + "********" + jszhm.substring(14);
                    tv_card.setText(jszhm);
                }
            }
            if (!TextUtils.isEmpty(xm)) {
                //设置姓名
                tv_name.setText(xm);
            }
            if (!TextUtils.isEmpty(syfs)) {
                //设置剩余分数
                tv_raction.setText("剩余分数：" + syfs);
            }
            String zfk = jszInfoBean.getZfk();
            if (!TextUtils.isEmpty(zfk)) {
                //设置总罚款
                String sss = "总罚款" + zfk + "元";
                SpannableStringBuilder spanText = new SpannableStringBuilder(sss);
                // The span starts at 3, just after the three-character prefix, and ends at 3 +
                // zfk.length(), so only the amount is coloured. For example, zfk "200" gives span
                // [3,6), which leaves the trailing unit character plain.
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)), 3, zfk.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_fine.setText(spanText);
            }
            String znj = jszInfoBean.getZnj();
            if (!TextUtils.isEmpty(znj)) {
                String tenp = "滞纳金" + znj + "元";
                SpannableStringBuilder spanText2 = new SpannableStringBuilder(tenp);
                // This uses the same arithmetic as the total fine: the prefix is also three
                // characters, so the span covers exactly znj.
                spanText2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.m_rouns_2)), 3, znj.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_late_fee.setText(spanText2);
            }
            String wjwfs = jszInfoBean.getWjwfs();
            if (!TextUtils.isEmpty(wjwfs)) {
                //设置未处理违法数
                tv_number.setText(wjwfs);
            }
            // equals is called on the literal, so a null zt matches no branch. Any code not listed
            // leaves tv_status unchanged.
            String zt = jszInfoBean.getZt();
            if ("A".equals(zt)) {//状态（A.正常 B.超分 C.转出 D.暂扣 E.撤销 F.吊销 G.注销 H.违法未处理 I.事故未处理 J.停止使用 K.扣押 L.锁定 M.逾期未换证 N.延期换证 P.延期体检 R.注销可恢复 S.逾期未审验 T.延期审验 U.扣留）
                tv_status.setText("正常");
            } else if ("B".equals(zt)) {
                tv_status.setText("超分");
            } else if ("C".equals(zt)) {
                tv_status.setText("转出");
            } else if ("D".equals(zt)) {
                tv_status.setText("暂扣");
            } else if ("E".equals(zt)) {
                tv_status.setText("撤销");
            } else if ("F".equals(zt)) {
                tv_status.setText("吊销");
            } else if ("G".equals(zt)) {
                tv_status.setText("注销");
            } else if ("H".equals(zt)) {
                tv_status.setText("违法未处理");
            } else if ("I".equals(zt)) {
                tv_status.setText("事故未处理");
            } else if ("J".equals(zt)) {
                tv_status.setText("停止使用");
            } else if ("K".equals(zt)) {
                tv_status.setText("扣押");
            } else if ("L".equals(zt)) {
                tv_status.setText("锁定");
            } else if ("M".equals(zt)) {
                tv_status.setText("逾期未换证");
            } else if ("N".equals(zt)) {
                tv_status.setText("延期换证");
            } else if ("P".equals(zt)) {
                tv_status.setText("延期体检");
            } else if ("R".equals(zt)) {
                tv_status.setText("注销可恢复");
            } else if ("S".equals(zt)) {
                tv_status.setText("逾期未审验");
            } else if ("T".equals(zt)) {
                tv_status.setText("延期审验");
            } else if ("U".equals(zt)) {
                tv_status.setText("扣留");
            }


        } else {
            tv_bind.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        }
        // A null or empty car list clears the rows already shown and returns.
        cartList.clear();
        if (carList == null || carList.size() == 0) {
            vehicleAdapter.notifyDataSetChanged();
            return;
        }
        // Two passes put the owner's cars (isOwner 1) first and the others (0) after, keeping
        // server order within each group. For example, [X:0, Y:1, Z:0] becomes [Y, X, Z]. Entries
        // with any other isOwner value are left out.
        for (AllBindInfoBean.DataBean.CarInfoBean carInfoBean : carList) {//首先添加本人名下车辆
            if (1 == carInfoBean.getIsOwner())
                cartList.add(carInfoBean);
        }
        for (AllBindInfoBean.DataBean.CarInfoBean carInfoBean : carList) {//然后添加其他车辆
            if (carInfoBean.getIsOwner() == 0)
                cartList.add(carInfoBean);
        }
        vehicleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            // Both the count area and the "my violations" entry fall through to the same branch.
            case R.id.rl_count:
            case R.id.ll_myoffense://我的违章
                AllBindInfoBean.DataBean d = ((MyApplication) getApplication()).getAllBindInfoBean();
                // This reads the application cache, not the views. With no cached licence, the
                // bind-licence screen opens. Otherwise the violation list opens on request code 1
                // so its result can be forwarded.
                if (d == null || d.getJszInfo() == null) {//没绑定驾驶证
                    startActivity(new Intent(VehicleListActivity.this, BindLicenseActivity.class));
                } else {
                    Intent myIllegalIntent = new Intent(VehicleListActivity.this, MyOffenseActivity.class);//我的违章
                    startActivityForResult(myIllegalIntent, 1);
                }
                break;
            case R.id.tv_processingrecords://已处理
                Intent disposeRecordsIntent = new Intent(VehicleListActivity.this, ProcessingRecordsActivity.class);//已处理记录
                startActivity(disposeRecordsIntent);
                break;
            case R.id.tv_bind_car://绑定车辆
                Intent bindCarIntent = new Intent(VehicleListActivity.this, BindVehicleActivity.class);
                startActivity(bindCarIntent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child's four payment extras up to the caller and closes. Both children
        // started with request code 1 end up here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("orderNum", data.getStringExtra("orderNum"));
            intent.putExtra("hphm", data.getStringExtra("hphm"));
            intent.putExtra("jkje", data.getStringExtra("jkje"));
            intent.putExtra("znj", data.getStringExtra("znj"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back also reports RESULT_OK, but with no extras; only the forwarding path in
        // onActivityResult adds them.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
