/*
 * Lets the user create a new delivery address or edit an existing one, choosing the mode by
 * whether an Address arrived in the launching intent under "from". onCreate sets up the views and
 * builds the province-city-district picker, then attaches listeners, and only after that fills the
 * form, so pre-checking the default box runs through onCheckedChanged. Picker selections are
 * cached in mProvince, mCity and mDistrict, and the checkbox state in isDefaultAddress.
 * saveAddress validates the form with checkInfo and posts these values to the add or update
 * endpoint; the response handlers close the screen on code 1 or open LoginActivity on code -1.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Address;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.OtherUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 新增和修改地址 Activity
 */
public class AddressAddAndChangeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag for the error lines written by the response handlers.
     */
    private static final String TAG = AddressAddAndChangeActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etTelephone;
    private TextView tvProCityArea;
    private EditText etDetailAddress;
    private CheckBox cbDefaultAddress;
    private Button btnSave;

    /**
     * Address being edited, or null when the screen adds a new one; saveAddress uses this null
     * check to pick the endpoint.
     */
    private Address address;

    private CityPickerView cityPickerView;
    /**
     * Picker results, sent as province, city and area; in edit mode they start from the stored
     * address, so saving without reopening the picker keeps the old region.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    /**
     * 1 when the default checkbox is checked, else 0; it changes only through onCheckedChanged, so
     * it stays 0 unless the box is toggled.
     */
    private int isDefaultAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCityPickerView must run before initListener, which registers a listener on
        // cityPickerView and would hit a null reference otherwise.
        initView();
        initCityPickerView();
        initListener();
        // Runs after initListener so that setChecked(true) fires onCheckedChanged and sets
        // isDefaultAddress to 1.
        initAddressData();
    }

    private void initView() {
        setContentView(R.layout.activity_addres_add_and_change);
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        etName = findViewById(R.id.et_name);
        etTelephone = findViewById(R.id.et_telephone);
        tvProCityArea = findViewById(R.id.tv_pro_city_area);
        etDetailAddress = findViewById(R.id.et_detail_address);
        cbDefaultAddress = findViewById(R.id.cb_default_address);
        btnSave = findViewById(R.id.btn_save);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tvProCityArea.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        cbDefaultAddress.setOnCheckedChangeListener(this);
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder builder = new StringBuilder();
                if (province != null) {
                    mProvince = province.getName();
                    builder.append(province.getName());
                }
                if (city != null) {
                    mCity = city.getName();
                    builder.append(city.getName());
                }
                if (district != null) {
                    mDistrict = district.getName();
                    builder.append(district.getName());
                }
                // Switches the field to black text once a region is chosen, matching what
                // initAddressData does for an existing address.
                tvProCityArea.setTextColor(AddressAddAndChangeActivity.this.getResources().getColor(R.color.colorBlack));
                tvProCityArea.setText(builder.toString());
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast("取消选择！", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_pro_city_area:
                // Hides the keyboard first so it does not cover the picker wheels.
                OtherUtil.hideInputMethod(this, tvProCityArea);
                cityPickerView.showCityPicker();
                break;
            case R.id.btn_save:
                saveAddress();
                break;
            default:
        }
    }

    /**
     * Prefills the form from the Address passed under "from"; with no extra the form stays empty
     * and the screen stays in add mode.
     */
    @SuppressLint("SetTextI18n")
    private void initAddressData() {
        address = (Address) getIntent().getSerializableExtra("from");
        if (address != null) {
            tvTitle.setText("修改地址");
            mProvince = address.getProvince();
            mCity = address.getCity();
            mDistrict = address.getArea();
            etName.setText(address.getName());
            etTelephone.setText(address.getTel());
            tvProCityArea.setTextColor(getResources().getColor(R.color.colorBlack));
            // Uses the same unseparated concatenation as the picker callback, so both paths show
            // the region text in one format.
            tvProCityArea.setText(address.getProvince() + address.getCity() + address.getArea());
            etDetailAddress.setText(address.getDetail());
            if (address.getIsDefault() == 1) {
                cbDefaultAddress.setChecked(true);
            } else {
                cbDefaultAddress.setChecked(false);
            }
        }
    }

    /**
     * Configures the three-level picker to open on 湖北省 / 武汉市 / 市辖区, with none of the wheels
     * wrapping around at their ends.
     */
    private void initCityPickerView() {
        cityPickerView = new CityPickerView();
        cityPickerView.init(this);
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择省-市-区")
                .confirTextColor("#1D7FE3")
                .province("湖北省")
                .city("武汉市")
                .district("市辖区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setLineColor("#f2f2f2")    //中间横线的颜色
                .setLineHeigh(5)            //中间横线的高度
                .setShowGAT(true)           //是否显示港澳台数据
                .build();
        cityPickerView.setConfig(cityConfig);
    }

    /**
     * Mirrors the checkbox into the 0/1 form that saveAddress sends as isDefault.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            isDefaultAddress = 1;
        } else {
            isDefaultAddress = 0;
        }
    }

    /**
     * Reads the trimmed name, phone and detail text plus the untrimmed region label, and shows a
     * progress dialog and posts only when checkInfo passes. Both branches send the same seven
     * fields, and the update also adds addressId. Both callbacks dismiss the dialog first, and a
     * failed request only shows a timeout toast.
     */
    private void saveAddress() {
        String name = etName.getText().toString().trim();
        String telephone = etTelephone.getText().toString().trim();
        String proCityArea = tvProCityArea.getText().toString();
        String detailAddress = etDetailAddress.getText().toString().trim();

        if (checkInfo(name, telephone, proCityArea, detailAddress)) {
            if (address == null) {
                showProgressDialog("增加地址中");
                Map<String, Object> insideMap = new HashMap<>();
                insideMap.put("name", name);
                insideMap.put("tel", telephone);
                insideMap.put("province", mProvince);
                insideMap.put("city", mCity);
                insideMap.put("area", mDistrict);
                insideMap.put("detail", detailAddress);
                insideMap.put("isDefault", isDefaultAddress);
                // Wraps the fields with the app version code and the current user's token;
                // ParameterUtil.toMap turns this wrapper into the request parameters.
                Parameter<Map> parameter = new Parameter<>();
                parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
                parameter.setToken(User.getInstance().getToken());
                parameter.setData(insideMap);
                HTTPUtil.post("https://app.service.example:8443/api/address/v2/userAddAddress", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideProgressDialog();
                        handleAddAddressResponse(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            } else {
                showProgressDialog("修改地址中");
                Map<String, Object> insideMap = new HashMap<>();
                insideMap.put("name", name);
                insideMap.put("tel", telephone);
                insideMap.put("province", mProvince);
                insideMap.put("city", mCity);
                insideMap.put("area", mDistrict);
                insideMap.put("detail", detailAddress);
                insideMap.put("isDefault", isDefaultAddress);
                // Identifies which stored address the update applies to.
                insideMap.put("addressId", address.getAddressId());
                Parameter<Map> parameter = new Parameter<>();
                parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
                parameter.setToken(User.getInstance().getToken());
                parameter.setData(insideMap);
                HTTPUtil.post("https://app.service.example:8443/api/address/v2/userUpdateAddress", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideProgressDialog();
                        handleChangeAddressResponse(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            }
        }
    }

    /**
     * Parses the JSON body and acts on its integer code: -1 opens LoginActivity without closing
     * this screen, 1 shows a toast and finishes, 100 only logs, and any other code does nothing
     * visible. A body that is not JSON or has no "code" lands in the catch and is only printed.
     */
    private void handleAddAddressResponse(Response<String> response) {
        try {
            String result = response.body();
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            switch (code) {
                case -1: {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                case 1: {
                    ToastUtil.showToast("增加地址成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                }
                case 100: {
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles codes the same way as handleAddAddressResponse, with the update success message.
     */
    private void handleChangeAddressResponse(Response<String> response) {
        try {
            String result = response.body();
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            switch (code) {
                case -1: {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                case 1: {
                    ToastUtil.showToast("修改地址成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                }
                case 100: {
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查用户输入的收货地址信息是否符合要求
     */
    private boolean checkInfo(String name, String telephone, String proCityArea, String detailAddress) {
        // Checks run in order and stop at the first failure, so the user sees one toast at a time;
        // the phone is checked for emptiness before its format.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showToast("手机号码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (!PatternUtil.testTelephone(telephone)) {
            ToastUtil.showToast("手机号码格式不正确！", Toast.LENGTH_LONG);
            return false;
        }
        // The region check reads the label, not mProvince and the others, so it passes whenever
        // the label holds any text.
        if (TextUtils.isEmpty(proCityArea)) {
            ToastUtil.showToast("省市区不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.showToast("详细地址不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
