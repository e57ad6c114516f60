/*
 * Lets a logged-in user bind a vehicle by plate type, plate number and the last five characters of
 * the engine number. The type picked in a single-choice dialog is kept as the index selectType.
 * That index selects both the label shown and the code at the same position in licensePlate, so
 * the two arrays must keep the same length and order. Input is upper-cased and checked locally,
 * then posted with a fixed province value and the user's token. On success, the returned car is
 * appended to the application-wide bind info, creating the holder or its list when missing, and
 * the screen closes.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.BindCarBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交警服务模块-绑定新的其他车辆
 */

public class BindOtherVehicleActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_type;
    private EditText et_license_plate;
    private EditText et_engine_number;
    private Button bt_bind;
    private TextView tv_relationship;
    /**
     * Tapping this opens a dialog built from the photo layout, and tapping the image inside closes
     * it.
     */
    private ImageView iv_engine_number;
    /**
     * 车类型
     */
    private String[] types = {"大型汽车", "小型汽车", "大型新能源汽车", "小型新能源汽车", "领馆汽车", "境外汽车", "外籍汽车", "轻便摩托车", "境外摩托车", "外籍摩托车", "挂车", "教练汽车", "教练摩托车", "临时入境汽车", "临时入境摩托车", "警用汽车", "警用摩托车"};
    /**
     * 车牌号类型
     */
    private String[] licensePlate = {"01", "02", "51", "52", "04", "05", "06", "08", "11", "12", "15", "16", "17", "20", "21", "23", "24"};
    /**
     * This index is shared by types and licensePlate. For example, choosing "小型新能源汽车" gives index
     * 3, and "52" is sent. Indexes 2 and 3 also switch on the seven-character plate check.
     */
    private int selectType = 0;//默认大型汽车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_bindothersvehicle);
        initView();
        initListener();
        init();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_type = findViewById(R.id.tv_type);
        et_license_plate = findViewById(R.id.et_license_plate);
        et_engine_number = findViewById(R.id.et_engine_number);
        bt_bind = findViewById(R.id.bt_bind);
        tv_relationship = findViewById(R.id.tv_relationship);
        iv_engine_number = findViewById(R.id.iv_engine_number);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
        tv_relationship.setOnClickListener(this);
        iv_engine_number.setOnClickListener(this);
    }

    private void init() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_type:
                // The current selectType is passed in so the dialog opens with the current choice
                // already checked.
                showAlertDialog(types, selectType, tv_type);
                break;
            case R.id.iv_engine_number:
                // The view is inflated with a null parent because the AlertDialog supplies its own
                // container through setView.
                final View v = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                ImageView largeImage = v.findViewById(R.id.large_image);
                largeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(v);
                // A transparent window background leaves only the inflated image visible, without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                break;
            case R.id.bt_bind:
                // Both inputs are upper-cased before checking, so lowercase entries pass the
                // patterns and are sent in upper case.
                String license = et_license_plate.getText().toString().trim().toUpperCase();
                String engine = et_engine_number.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(license)) {
                    ToastUtil.showToast("请输入号牌号码", Toast.LENGTH_LONG);
                } else if (license.length() != 6 && license.length() != 7) {//号牌号码长度出错
                    ToastUtil.showToast("请输入正确的号牌号码", Toast.LENGTH_LONG);
                } else if (license.length() == 6 && !PatternUtil.testVehicleNumber(license)) {//号牌号码输入不正确
                    ToastUtil.showToast("请输入正确的号牌号码", Toast.LENGTH_LONG);
                } else if (license.length() == 7 && !PatternUtil.testVehicleNumber1(license) && (selectType == 2 || selectType == 3)) {//号牌号码输入不正确
                    ToastUtil.showToast("请输入正确的号牌号码", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(engine) || engine.length() != 5 || !PatternUtil.testEnaineNumber(engine)) {//发动机后5位不正确
                    ToastUtil.showToast("请输入正确的发动机后5位", Toast.LENGTH_LONG);
                } else {
                    // When not logged in, this only opens the login screen and binds nothing. The
                    // user taps bind again later.
                    if (UserUtil.isLogin()) {
                        bindVehicle(license, engine);
                    } else {
                        // 登录
                        Intent intent = new Intent(BindOtherVehicleActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * 单选弹窗，选中后更新车类型并显示在textView中
     */
    private void showAlertDialog(String[] stringListItems, int which, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(stringListItems, which, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here which is the tapped row, and it hides the method parameter of the same
                // name. Storing it in selectType changes the code that bindVehicle later sends.
                selectType = which;
                textView.setText(stringListItems[which]);
                // The dialog closes as soon as a row is tapped, so no confirm button is needed.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Touching outside closes the dialog and leaves selectType and the shown text unchanged.
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 判断输入字母是否全部大写
     */
    public static boolean isAcronym(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLowerCase(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 绑定车辆
     */
    private void bindVehicle(String plate, String engine) {
        showProgressDialog("绑定车辆中");

        Map map = new HashMap<>();
        // The plate type code is looked up by the same index as the label on screen.
        map.put("hpzl", licensePlate[selectType]);
        // "sf" is always this fixed value and never comes from user input.
        map.put("sf", "鄂");
        map.put("hphm", plate);
        map.put("fdjh", engine);
        map.put("token", User.getInstance().getToken());

        HTTPUtil.post("https://api.example:9200/jgjf/carInfo/bindCar", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                Gson gson = new Gson();
                BindCarBean bindCarBean = gson.fromJson(response.body(), BindCarBean.class);
                // Code 1 is success. Code 2403 and every other code leave the screen open with a
                // toast.
                if (1 == bindCarBean.getCode()) {
                    String data = response.body();
                    try {
                        String json = new JSONObject(data).getString("data");
                        AllBindInfoBean.DataBean.CarInfoBean carInfo = gson.fromJson(json, AllBindInfoBean.DataBean.CarInfoBean.class);
                        AllBindInfoBean.DataBean allBindInfoBean = ((MyApplication) getApplication()).getAllBindInfoBean();
                        if (allBindInfoBean == null) {
                            allBindInfoBean = new AllBindInfoBean.DataBean();
                            // With no cached holder, a new one is created whose car list holds
                            // only this car.
                            ArrayList<AllBindInfoBean.DataBean.CarInfoBean> carInfoBeans = new ArrayList<AllBindInfoBean.DataBean.CarInfoBean>();
                            carInfoBeans.add(carInfo);
                            allBindInfoBean.setCarInfo(carInfoBeans);
                            ((MyApplication) getApplication()).setAllBindInfoBean(allBindInfoBean);
                        } else {
                            // An existing holder may have no car list yet. It is created first so
                            // the add below has a list to append to, and cars bound earlier stay
                            // in it.
                            if (allBindInfoBean.getCarInfo() == null) {
                                allBindInfoBean.setCarInfo(new ArrayList<AllBindInfoBean.DataBean.CarInfoBean>());
                            }
                            allBindInfoBean.getCarInfo().add(carInfo);
                        }
                    } catch (JSONException e) {
                        // If "data" cannot be read, the car is not cached, but the success toast
                        // and finish still run.
                        e.printStackTrace();
                    }
                    ToastUtil.showToast("绑定成功", Toast.LENGTH_SHORT);
                    finish();
                } else if (2403 == bindCarBean.getCode()) {
                    // Code 2403 gets this fixed "already bound" message instead of the server's
                    // message.
                    ToastUtil.showToast("车辆已绑定,无法重复操作", Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(bindCarBean.getMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                // Every error response shows the same timeout message and leaves the inputs in
                // place for a retry.
                ToastUtil.showToast("交警服务超时，请稍候重试", Toast.LENGTH_LONG);
            }
        });
    }
}
