/*
 * Lets the user bind a vehicle by choosing a plate type and entering a plate number and five
 * engine characters, then registers it with the traffic service. Every tap goes through one
 * onClick switch. The type label opens a single-choice dialog that stores the chosen index in
 * selectType. The bind button validates the input, checks login and calls bindVehicle. selectType
 * indexes both types and licensePlate, so the label shown and the code sent come from the same
 * position. A successful bind appends the returned car to the bind info cached in MyApplication
 * and closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.AlertDialog;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  手动绑定
 */
public class BindVehicleActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;

    private TextView tv_type;
    /**
     * Display labels for the type picker. Index i here pairs with the code at index i in
     * licensePlate, so both arrays must keep the same 17 entries in the same order.
     */
    private String types[] = {"大型汽车", "小型汽车", "大型新能源汽车", "小型新能源汽车", "领馆汽车", "境外汽车", "外籍汽车", "轻便摩托车", "境外摩托车", "外籍摩托车", "挂车",
            "教练汽车", "教练摩托车", "临时入境汽车", "临时入境摩托车", "警用汽车", "警用摩托车"};
    /**
     * Codes sent as "hpzl". For example, index 3 pairs label "小型新能源汽车" with code "52".
     */
    private String licensePlate[] = {"01", "02", "51", "52", "04", "05", "06", "08", "11", "12", "15", "16", "17", "20", "21", "23", "24"};
    private EditText et_license_plate;
    private EditText et_engine_number;
    private Button bt_bind;
    private TextView tv_other;
    /**
     * Index of the chosen type in types and licensePlate. It starts at 1, so binding without
     * opening the picker sends code "02".
     */
    private int selectType = 1;
    private ImageView iv_engine_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_bindvehicle);

        // initView must run first because initListener attaches this activity to the views that
        // initView looks up.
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
        tv_other = findViewById(R.id.tv_other);
        iv_engine_number = findViewById(R.id.iv_engine_number);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
        tv_other.setOnClickListener(this);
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
                showAlertDialog(types, selectType, tv_type);
                break;
            case R.id.bt_bind:
                // The input is trimmed and upper-cased, so a typed " a12345 " is checked and sent
                // as "A12345".
                String plateNumber = et_license_plate.getText().toString().trim().toUpperCase();
                String engineNumber = et_engine_number.getText().toString().trim().toUpperCase();

                if (TextUtils.isEmpty(plateNumber)) {
                    ToastUtil.showToast("请输入号牌号码", 1);
                    break;
                }
                // Only plates of 6 or 7 characters get past this check, and a 6-character plate
                // must then also pass testVehicleNumber.
                if (plateNumber.length() != 6 && plateNumber.length() != 7) {
                    ToastUtil.showToast("请输入正确的号牌号码", 1);
                    break;
                }
                if (plateNumber.length() == 6 && !PatternUtil.testVehicleNumber(plateNumber)) {
                    ToastUtil.showToast("请输入正确的号牌号码", 1);
                    break;
                }
                // A 7-character plate is held to testVehicleNumber1 only when selectType is 2 or
                // 3, the two new-energy labels. For any other type, a 7-character plate goes
                // through unchecked.
                if (plateNumber.length() == 7 && !PatternUtil.testVehicleNumber1(plateNumber) && (selectType == 2 || selectType == 3)) {
                    ToastUtil.showToast("请输入正确的号牌号码", 1);
                    break;
                }
                // The engine value must be exactly 5 characters and pass testEnaineNumber. An
                // empty value also fails here and shows the engine-number message.
                if (!TextUtils.isEmpty(engineNumber) && engineNumber.length() == 5 && PatternUtil.testEnaineNumber(engineNumber)) {
                    //判断是否登录
                    if(UserUtil.isLogin()){
                        bindVehicle(plateNumber, engineNumber);
                    }else{
                        // When the user is not logged in, only the login screen opens and nothing
                        // is queued, so the user must tap bind again after logging in.
                        Intent intent = new Intent(BindVehicleActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast("请输入正确的发动机后5位", 1);
                    break;
                }
                break;
            case R.id.tv_other:
                Intent intent = new Intent(this, BindOtherVehicleActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_engine_number:
                View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog is created before the view is attached, so the image's click listener
                // can capture it and dismiss the preview on tap.
                final AlertDialog dialog = builder.create();
                ImageView iv = view1.findViewById(R.id.large_image);
                iv.setOnClickListener((v) -> dialog.dismiss());
                dialog.setView(view1);
                // A transparent window background makes only the inflated image visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * checkedItem pre-selects the current type. Picking a type updates selectType and the given
     * label together and then dismisses the dialog, so the next bind sends the new code.
     */
    private void showAlertDialog(String[] item, int checkedItem, TextView Element) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setSingleChoiceItems(item, checkedItem, (dialog, which) -> {
            selectType = which;
            Element.setText(item[which]);
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.setCanceledOnTouchOutside(true); //点击弹窗外部可关闭
    }

    /**
     * Posts the code at selectType, a fixed "sf" value, the plate, the engine characters and the
     * user's token. Both callbacks hide the progress dialog shown here.
     */
    private void bindVehicle(String plateNumber, String engineNumber) {
        showProgressDialog("绑定车辆中");
        Map<String, String> params = new HashMap<>();
        params.put("hpzl", licensePlate[selectType]);
        params.put("sf", "鄂");
        params.put("hphm", plateNumber);
        params.put("fdjh", engineNumber);
        params.put("token", User.getInstance().getToken());
        HTTPUtil.post("https://traffic-fines.example:9200/jgjf/carInfo/bindCar", params, new HTTPUtil.CallBack(){
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();

                Gson gson = new Gson();
                BindCarBean bindCar = gson.fromJson(response.body(), BindCarBean.class);
                // Code 1 means the car is bound. Code 2403 gets its own duplicate message, and any
                // other code shows the server's message while the screen stays open.
                if (1 == bindCar.getCode()) {
                    //将绑定信息添加到application中
                    try {
                        // The "data" object is parsed again on its own as a CarInfoBean, because
                        // BindCarBean is used only for the code and message.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String jsonData = jsonObject.getString("data");
                        AllBindInfoBean.DataBean.CarInfoBean carInfoBean = gson.fromJson(jsonData, AllBindInfoBean.DataBean.CarInfoBean.class);

                        MyApplication application = ((MyApplication) getApplication());
                        AllBindInfoBean.DataBean dataBean = application.getAllBindInfoBean();
                        // With no cache yet, a new DataBean holding just this car becomes the
                        // cache. Otherwise the car is appended, and the list is created first if
                        // it is null.
                        if (dataBean == null) {
                            dataBean = new AllBindInfoBean.DataBean();
                            List<AllBindInfoBean.DataBean.CarInfoBean> carInfoBeans = new ArrayList<>();
                            carInfoBeans.add(carInfoBean);
                            dataBean.setCarInfo(carInfoBeans);
                            application.setAllBindInfoBean(dataBean);
                        } else {
                            if (dataBean.getCarInfo() == null) {
                                List<AllBindInfoBean.DataBean.CarInfoBean> carInfoBeans = new ArrayList<>();
                                dataBean.setCarInfo(carInfoBeans);
                            }
                            dataBean.getCarInfo().add(carInfoBean);
                        }
                    } catch (JSONException e) {
                        // A JSON failure only skips the cache update; the success toast and finish
                        // still run.
                        e.printStackTrace();
                    }

                    ToastUtil.showToast("绑定成功", 0);

                    finish();
                } else if (2403 == bindCar.getCode()) {
                    ToastUtil.showToast("车辆已绑定,无法重复操作", 1);
                } else {
                    ToastUtil.showToast(bindCar.getMessage(), 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("交警服务超时，请稍候重试", 1);
            }
        });
    }
}
