/*
 * Lets the user search for their venue by name, pick it from a dialog and raise an alarm that
 * sends the venue id with the device's last known coordinates. Each location fix with error code 0
 * stores latitude and longitude in fields and uploads them, and the reply is dropped. The post
 * helper adds the token and those stored coordinates to the requests it sends, so the alarm and
 * the location upload share that state. The venue search calls HTTPUtil directly and sends only
 * the keyword. The alarm needs a venue chosen first, because venueId stays 0 until the dialog sets
 * it.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
 * 求助报警：按名称查询并选定所在场馆，连同当前定位一起报警（callPolice/newApply）；
 * 每次定位成功都上传定位（location/insertLocation）
 */
public class SeekHelpActivity extends BaseActivity {

    /**
     * Holds the search keyword and, after a pick, the chosen venue's display name.
     */
    private EditText etPlace;
    /**
     * Read once in onCreate from the saved nationality; it picks the UI language, the venue name
     * field shown and which user singleton supplies the token.
     */
    private boolean isChinese;
    /**
     * 0 means no venue has been chosen; only the selection dialog sets it.
     */
    private int venueId;
    /**
     * Both coordinates stay 0.0 until the first fix with error code 0 arrives, and are sent as 0.0
     * until then.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        etPlace = findViewById(R.id.et_place);
        TextView tvSearch = findViewById(R.id.tv_search);
        Button btnSubmit = findViewById(R.id.btn_submit);
        isChinese = "china".equals(SharedPreferencesUtil.getString(this, "nationality", ""));
        ((TextView) findViewById(R.id.tv_title)).setText(isChinese ? "求助报警" : "Seek help");
        etPlace.setHint(isChinese ? "您所在的场馆" : "Your venue");
        tvSearch.setText(isChinese ? "查询" : "Search");
        btnSubmit.setText(isChinese ? "报警" : "Call the police");

        findViewById(R.id.rl_back).setOnClickListener(view -> finish());
        tvSearch.setOnClickListener(view -> searchVenue());
        btnSubmit.setOnClickListener(view -> callPolice());
        // Observing with this activity as lifecycle owner ties location updates to the screen's
        // lifecycle.
        new LocationLiveData(this).observe(this, location -> {
            // A null location or a non-zero error code is skipped, so the coordinates from the
            // previous good fix are kept.
            if (location != null && location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // The empty map is filled by post with token and coordinates; the null callback
                // makes post pass a handler that does nothing.
                post(API.JUN.UPLOADLOCATION, new HashMap<>(), null);
            }
        });
    }

    /**
     * The nationality flag decides whether the token comes from the User or the Users singleton.
     */
    private String token() {
        return isChinese ? User.getInstance().getToken() : Users.getInstance().getToken();
    }

    /** POSTs the map with the token and the last location; answers arrive in done (null: ignored). */
    private void post(String path, Map<String, Object> map, HTTPUtil.CallBack done) {
        // These keys are written after the caller's entries, so a caller map holding "token",
        // "longitude" or "latitude" would have those values replaced.
        map.put("token", token());
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // When done is null an empty callback is passed, so HTTPUtil is never given a null
        // handler.
        HTTPUtil.post(API.JUN.PILICE_HOST + path, map, done != null ? done : new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    /**
     * Searches venues by keyword and hands the returned list to chooseVenue when the reply code is
     * 1.
     */
    private void searchVenue() {
        String keyword = etPlace.getText().toString().trim();
        // Input made only of spaces is empty after trim, so it also shows the prompt and sends no
        // request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(isChinese ? "请输入场馆名称" : "Please enter the venue", Toast.LENGTH_LONG);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // This request goes through HTTPUtil directly rather than post, so it carries no token or
        // coordinates.
        HTTPUtil.post(API.JUN.PILICE_HOST + API.JUN.VENUEBYDIM, map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                VenueAreaBean bean = new Gson().fromJson(response.body(), VenueAreaBean.class);
                // Any code other than 1 is treated as no matching venue.
                if (bean.getCode() == 1) {
                    chooseVenue(bean.getData());
                } else {
                    ToastUtil.showToast(isChinese ? "未找到相关场馆" : "No venue found", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast(isChinese ? "服务器超时！" : "server time-out！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Names are built in the same order as venues, so the dialog's which index maps back to the
     * same bean; for example with venues A (id 5) and B (id 9), tapping the second row sets
     * venueId to 9 and shows B's name.
     */
    private void chooseVenue(List<VenueAreaBean.DataBean> venues) {
        String[] names = new String[venues.size()];
        for (int i = 0; i < venues.size(); i++) {
            names[i] = isChinese ? venues.get(i).getVenueChineseName() : venues.get(i).getVenueForeignName();
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            venueId = venues.get(which).getId();
            // Writing the name into the field does not tie it to venueId; editing the text
            // afterwards leaves the earlier choice in place.
            etPlace.setText(names[which]);
        }).show();
    }

    /**
     * Sends the chosen venueId plus token and last coordinates; on reply code 1 it shows a
     * confirmation and closes the screen.
     */
    private void callPolice() {
        if (venueId == 0) {
            ToastUtil.showToast(isChinese ? "请先查询并选择所在场馆" : "Please search and choose your venue", Toast.LENGTH_LONG);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("venueId", venueId);
        // The progress dialog is hidden in both the success and the error callback.
        showProgressDialog(isChinese ? "报警中" : "Calling");
        post(API.JUN.CALLPOLICE, map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                JSONObject answer = null;
                // A body that is not valid JSON leaves answer null, which falls through to the
                // failure message.
                try {
                    answer = new JSONObject(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // optInt returns 0 when "code" is missing, so a reply without a code counts as a
                // failure.
                if (answer != null && answer.optInt("code") == 1) {
                    ToastUtil.showToast(isChinese ? "已报警，请留在原地" : "The police have been called, please stay where you are", Toast.LENGTH_LONG);
                    finish();
                } else {
                    ToastUtil.showToast(isChinese ? "报警失败" : "The call failed", Toast.LENGTH_LONG);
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
