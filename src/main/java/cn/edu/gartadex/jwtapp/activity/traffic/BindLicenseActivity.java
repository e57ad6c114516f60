/*
 * Lets a logged-in user bind a driver's licence. The licence number is prefilled from the User
 * singleton, and the first-issue date is chosen in a time picker. Both values are checked locally,
 * then posted with the user's token. On a success code, the response's "data" object becomes the
 * licence entry of the application-wide bind info, and the screen closes. Any other code shows the
 * server's message instead.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.BindLicenseBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.KeybordUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交警服务模块-绑定新的驾驶证
 */

public class BindLicenseActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_number;
    private Button bt_bind;
    /**
     * Shows the chosen date as yyyy-MM-dd. The bind check treats the text "请选择初次领证日期" the same as
     * an empty field.
     */
    private TextView tv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_bindlicense);
        // The views must be found before listeners are attached and before init writes into
        // tv_number, so these three calls must stay in this order.
        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_number = findViewById(R.id.tv_number);
        bt_bind = findViewById(R.id.bt_bind);
        tv_data = findViewById(R.id.tv_data);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
        tv_data.setOnClickListener(this);
    }

    /**
     * The number comes from the user's id number. If that is empty, the bind button only shows the
     * "请输入驾驶证号" toast.
     */
    private void init() {
        //填充驾驶证号
        tv_number.setText(User.getInstance().getIdNum());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_data:
                // Closes the keyboard first so it does not cover the date picker.
                KeybordUtil.closeKeybord(this);
                setSelectedDate(new DateCallback() {
                    @Override
                    public void setDate(Date date) {
                        // A date picked as 5 March 2015 becomes "2015-03-05", which is the text
                        // later sent as cclzrq.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String d = simpleDateFormat.format(date);
                        //初次领证时间
                        tv_data.setText(d);
                    }
                });
                break;
            case R.id.bt_bind:
                // Both values are trimmed, so a field holding only spaces counts as empty.
                String number = tv_number.getText().toString().trim();
                String data = tv_data.getText().toString().trim();
                // Checks run in this order: empty number, number format, then date. Only the first
                // failure shows a toast, and nothing is sent.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showToast("请输入驾驶证号", Toast.LENGTH_LONG);
                } else if (!PatternUtil.testIdNumber(number)) {
                    ToastUtil.showToast("驾驶证号格式不正确", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(data) || "请选择初次领证日期".equals(data)) {
                    ToastUtil.showToast("请选择初次领证日期", Toast.LENGTH_LONG);
                } else {
                    // When not logged in, this only opens the login screen. The user must tap bind
                    // again after returning.
                    if (UserUtil.isLogin()) {
                        bindVehicle(number, data);
                    } else {
                        // 登录
                        Intent intent = new Intent(BindLicenseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * Builds a new picker on each call. The picker's selection listener passes the chosen date
     * straight to the callback.
     */
    private void setSelectedDate(final BindLicenseActivity.DateCallback callback) {


        //时间选择器
        TimePickerView pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                callback.setDate(date);
            }
        })
                .setSubmitColor(getResources().getColor(R.color.colorMain))
                .setCancelColor(getResources().getColor(R.color.colorErrorToast))
                .build();
        pvCustomLunar.show();

    }

    private interface DateCallback {
        void setDate(Date date);
    }


    /**
     * 绑定驾驶证
     */
    private void bindVehicle(String number, String data) {
        // Both onSuccess and onError hide this dialog, so it never stays up after a reply.
        showProgressDialog("绑定驾驶证中");

        Map map = new HashMap<>();
        map.put("sfzmhm", number);
        map.put("cclzrq", data);
        map.put("token", User.getInstance().getToken());

        HTTPUtil.post("https://api.example:9200/jgjf/driverLicense/bindJsz", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                Gson gson = new Gson();
                BindLicenseBean bindLicenseBean = gson.fromJson(response.body(), BindLicenseBean.class);
                // Only code 1 counts as success. Any other code shows the server's message, and
                // the screen stays open.
                if (1 == bindLicenseBean.getCode()) {
                    String data = response.body();
                    try {
                        // The body is parsed a second time to pull out just the "data" object as a
                        // string, which is then mapped to the licence bean.
                        String json = new JSONObject(data).getString("data");
                        AllBindInfoBean.DataBean.JszInfoBean interimPermitBean = gson.fromJson(json, AllBindInfoBean.DataBean.JszInfoBean.class);
                        // With no cached holder, a new one is created that holds only this
                        // licence. Otherwise only the licence entry of the existing holder is
                        // replaced, and its other entries are kept.
                        if (((MyApplication) getApplication()).getAllBindInfoBean() == null) {
                            AllBindInfoBean.DataBean dataBean = new AllBindInfoBean.DataBean();
                            dataBean.setJszInfo(interimPermitBean);
                            ((MyApplication) getApplication()).setAllBindInfoBean(dataBean);
                        } else {
                            ((MyApplication) getApplication()).getAllBindInfoBean().setJszInfo(interimPermitBean);
                        }
                    } catch (JSONException e) {
                        // If "data" cannot be read, the cached bind info stays unchanged, but the
                        // success toast and finish below still run.
                        e.printStackTrace();
                    }
                    ToastUtil.showToast("绑定成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    ToastUtil.showToast(bindLicenseBean.getMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                // Every error response shows this same timeout message, whatever its cause.
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
            }
        });
    }
}
