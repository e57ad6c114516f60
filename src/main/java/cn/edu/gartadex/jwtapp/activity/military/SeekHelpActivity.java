package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.model.VenueAreaBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.constant.API;
import cn.edu.gartadex.jwtapp.livedata.LocationLiveData;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 求助报警：填写地点（可按名称模糊查询场馆）、情况说明和联系电话，连同当前定位一起提交到一键报警后台
 */
public class SeekHelpActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etPlace;
    private TextView tvSearch;
    private EditText etContent;
    private EditText etPhone;
    private Button btnSubmit;

    private boolean isChinese;
    // 从查询结果中选中的场馆；地点文字被改动后不再使用
    private int venueId;
    private String venueName;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        initView();
        init();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        etPlace = findViewById(R.id.et_place);
        tvSearch = findViewById(R.id.tv_search);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    private void init() {
        isChinese = "china".equals(SharedPreferencesUtil.getString(this, "nationality", ""));
        if (isChinese) {
            tvTitle.setText("求助报警");
            etPlace.setHint("您所在的地点");
            tvSearch.setText("查询");
            etContent.setHint("请描述您遇到的情况");
            etPhone.setHint("联系电话");
            btnSubmit.setText("提交");
            etPhone.setText(User.getInstance().getTelephone());
        } else {
            tvTitle.setText("Seek help");
            etPlace.setHint("Where are you");
            tvSearch.setText("Search");
            etContent.setHint("Please describe your situation");
            etPhone.setHint("Contact number");
            btnSubmit.setText("Submit");
            etPhone.setText(Users.getInstance().getPhone());
        }

        rlBack.setOnClickListener(view -> finish());
        tvSearch.setOnClickListener(view -> searchVenue());
        btnSubmit.setOnClickListener(view -> callPolice());

        // 只保留最近一次成功的定位
        new LocationLiveData(this).observe(this, location -> {
            if (location != null && location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
    }

    /**
     * 按输入的地点名称模糊查询场馆，code 1 时弹出列表供选择
     */
    private void searchVenue() {
        String keyword = etPlace.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(isChinese ? "请输入地点" : "Please enter the location", Toast.LENGTH_LONG);
            return;
        }
        showProgressDialog(isChinese ? "查询中" : "Searching");
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        HTTPUtil.post(API.JUN.PILICE_HOST + API.JUN.VENUEBYDIM, map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                try {
                    VenueAreaBean bean = new Gson().fromJson(response.body(), VenueAreaBean.class);
                    if (bean.getCode() == 1 && bean.getData() != null && bean.getData().size() > 0) {
                        showVenueDialog(bean.getData());
                    } else {
                        ToastUtil.showToast(isChinese ? "未找到相关场馆" : "No venue found", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast(isChinese ? "服务器超时！" : "server time-out！", Toast.LENGTH_LONG);
            }
        });
    }

    private void showVenueDialog(List<VenueAreaBean.DataBean> venues) {
        String[] names = new String[venues.size()];
        for (int i = 0; i < venues.size(); i++) {
            names[i] = isChinese ? venues.get(i).getVenueChineseName() : venues.get(i).getVenueForeignName();
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> {
                    venueId = venues.get(which).getId();
                    venueName = names[which];
                    etPlace.setText(venueName);
                })
                .show();
    }

    /**
     * 提交报警：code 1 为受理成功，其他返回码提示 message
     */
    private void callPolice() {
        String place = etPlace.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            ToastUtil.showToast(isChinese ? "请输入地点" : "Please enter the location", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(isChinese ? "请描述您遇到的情况" : "Please describe your situation", Toast.LENGTH_LONG);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("token", isChinese ? User.getInstance().getToken() : Users.getInstance().getToken());
        map.put("venueId", place.equals(venueName) ? venueId : 0);
        map.put("address", place);
        map.put("content", content);
        map.put("phone", phone);
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        showProgressDialog(isChinese ? "提交中" : "Submitting");
        HTTPUtil.post(API.JUN.PILICE_HOST + API.JUN.CALLPOLICE, map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 1) {
                        ToastUtil.showToast(isChinese ? "报警已提交，请保持电话畅通" : "Submitted, please keep your phone available", Toast.LENGTH_LONG);
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast(isChinese ? "服务器超时！" : "server time-out！", Toast.LENGTH_LONG);
            }
        });
    }
}
