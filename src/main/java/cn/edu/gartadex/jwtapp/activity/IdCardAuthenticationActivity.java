/*
 * Shows an identity card form that the user fills in or reviews, then submits it to a real-name
 * authentication service. On creation the views are bound and the listeners attached. If the
 * current user already has a real-name level of at least 1, the form is also prefilled from the
 * server, and the name and ID number fields are locked when they come back non-empty. Tapping a
 * picker row opens an option or date picker, and small callback interfaces write the result into
 * the matching text view. The confirm button, after a version check, collects every field,
 * validates only name and ID number, and posts the data. A success response updates the shared
 * User singleton and, for a first-time authentication, restarts LocationService.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.LocationService;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.model.Response;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证认证界面
 */
public class IdCardAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /** 日志标志 */
    private static final String TAG = IdCardAuthenticationActivity.class.getSimpleName();

    /** 返回按钮 */
    private RelativeLayout rlBack;
    /** 姓名输入 */
    private EditText etName;
    /** 身份证号输入 */
    private EditText etIdCard;
    /** 性别选择框 */
    private RadioGroup rgGender;
    /** 根据用户选择 */
    private int genderId = R.id.rb_gender_male;
    /** 民族选择 */
    private LinearLayout llNationality;
    /** 民族选择TextView */
    private TextView tvNationalityText;
    /** 出生日期选择框 */
    private LinearLayout llBirthday;
    /** 出生日期显示 */
    private TextView tvBirthdayText;
    /** 住址输入 */
    private EditText etAddress;
    /** 签发机关输入 */
    private EditText etSignOrganization;
    /** 开始时间选择框 */
    private LinearLayout llStartTime;
    /** 开始时间显示 */
    private TextView tvStartTimeText;
    /** 结束时间选择框 */
    private LinearLayout llEndTime;
    /** 结束时间显示 */
    private TextView tvEndTimeText;
    /** 确认按钮 */
    private Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initIdCardInfo or initListener touch them; each later step
        // writes into or attaches to these fields.
        initView();
        // The server is queried only for users with a real-name level of at least 1. Otherwise the
        // form starts empty, with genderId at its male default.
        initIdCardInfo();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // setContentView must run before any findViewById call, or every lookup below would find
        // no view.
        setContentView(R.layout.activity_id_card_authentication);

        rlBack = findViewById(R.id.rl_back);
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        rgGender = findViewById(R.id.rg_gender);
        llNationality = findViewById(R.id.ll_nationality);
        tvNationalityText = findViewById(R.id.tv_nationality_text);
        llBirthday = findViewById(R.id.ll_birthday);
        tvBirthdayText = findViewById(R.id.tv_birthday_text);
        etAddress = findViewById(R.id.et_address);
        etSignOrganization = findViewById(R.id.et_sign_organization);
        llStartTime = findViewById(R.id.ll_start_time);
        tvStartTimeText = findViewById(R.id.tv_start_time_text);
        llEndTime = findViewById(R.id.ll_end_time);
        tvEndTimeText = findViewById(R.id.tv_end_time_text);
        btnEnter= findViewById(R.id.btn_enter);
    }

    /**
     * 初始化身份证信息
     */
    private void initIdCardInfo() {
        // A level of 0 skips the request and leaves a blank form. handleSaveIdInfoResponse later
        // treats that same level 0 as the first-time authentication case.
        if (User.getInstance().getRealNameLevel() >= 1) {
            showProgressDialog("获取身份信息中");

            // The data map is empty; the user is identified only by the token wrapped in
            // Parameter, together with the app version code.
            Map<String, Object> map = new HashMap<>();
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(map);
            // ParameterUtil flattens the Parameter into a map for the post. The progress dialog
            // shown above is dismissed in both the success and the error callback.
            HTTPUtil.post("https://app.idportal.example:8443/portal/authenticate/v2/realNameInfo", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    try {
                        String message = response.body();
                        JSONObject jsonObject = new JSONObject(message);
                        // Code 1 carries the data, codes 100, 111 and 117 only log or toast, and
                        // -1 opens the login screen. Any other code is ignored and leaves the form
                        // as it was.
                        int code = jsonObject.getInt("code");
                        switch (code) {
                            case 1:
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A value the server already holds is made non-focusable so the
                                // user cannot edit it. An empty value leaves the field editable.
                                if (!TextUtils.isEmpty(data.getString("name"))) {
                                    etName.setText(data.getString("name"));
                                    etName.setFocusable(false);
                                    etName.setFocusableInTouchMode(false);
                                }
                                if (!TextUtils.isEmpty(data.getString("idCard"))) {
                                    etIdCard.setText(data.getString("idCard"));
                                    etIdCard.setFocusable(false);
                                    etIdCard.setFocusableInTouchMode(false);
                                }
                                // Only the exact values 男 and 女 change the radio group; any other
                                // value keeps the current selection.
                                String gender = data.getString("gender");
                                if (gender.equals("男")) {
                                    rgGender.check(R.id.rb_gender_male);
                                } else if (gender.equals("女")) {
                                    rgGender.check(R.id.rb_gender_female);
                                }
                                // The isNull checks turn a JSON null into an empty string instead
                                // of passing it to setText.
                                tvNationalityText.setText(data.isNull("nationality") ? "" : data.getString("nationality"));
                                // Dates arrive as yyyyMMdd and are shown as yyyy年MM月dd日, so
                                // 19900105 becomes 1990年01月05日. An empty string fails to parse and
                                // is shown unchanged.
                                tvBirthdayText.setText(dateFormat(data.isNull("birthDate") ? "" : data.getString("birthDate")));
                                etAddress.setText(data.isNull("address") ? "" : data.getString("address"));
                                etSignOrganization.setText(data.isNull("qfjg") ? "" : data.getString("qfjg"));
                                tvStartTimeText.setText(dateFormat(data.isNull("startDate") ? "" : data.getString("startDate")));
                                tvEndTimeText.setText(dateFormat(data.isNull("endDate") ? "" : data.getString("endDate")));
                                break;
                            case 100:
                                LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                                break;
                            case 111:
                                ToastUtil.showToast("暂未实名！", 1);
                                break;
                            case 117:
                                ToastUtil.showToast("暂无此身份证信息！", 1);
                                break;
                            case -1:
                                // Login is opened without finishing this screen, so returning from
                                // login lands back on the form.
                                startActivity(new Intent(IdCardAuthenticationActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", 1);
                }
            });
        }
    }

    /**
     * 初始化控件监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
        llNationality.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // genderId mirrors the checked radio id so saveIdInfo can map it to a gender string
        // without querying the group.
        rgGender.setOnCheckedChangeListener((group, checkedId) -> genderId = checkedId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_nationality:
                // Each picker row passes a lambda that writes the chosen value into its own
                // TextView, so the picker code never touches form fields directly.
                setSelectedNationality(nationality -> tvNationalityText.setText(nationality));
                break;
            case R.id.ll_birthday:
                setSelectedDate(date -> {
                    // Picked dates use the same yyyy年MM月dd日 pattern that dateFormat produces. This
                    // lets saveIdInfo strip the same three characters from every date field.
                    String birthday = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                    tvBirthdayText.setText(birthday);
                });
                break;
            case R.id.ll_start_time:
                setSelectedDate(date -> {
                    String startTime = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                    tvStartTimeText.setText(startTime);
                });
                break;
            case R.id.ll_end_time:
                setSelectedDate(date -> {
                    String endTime = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                    tvEndTimeText.setText(endTime);
                });
                break;
            case R.id.btn_enter:
                // versionCheck gates submission by module key. When it fails, the form is not
                // sent; the portal page is opened in a browser and an update toast is shown.
                if (AppInfoUtil.versionCheck(this, "MODUL_SMRZ")) {
                    saveIdInfo();
                } else {
                    Intent intent = new Intent();
                    // The VIEW action with a web URI lets the system pick an app able to open the
                    // page.
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://www.idportal.example/"));
                    startActivity(intent);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！", 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存身份信息
     */
    private void saveIdInfo() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // gender stays null if genderId matches neither radio id, and that null is put into the
        // request map as is.
        String gender = null;
        switch (genderId) {
            case R.id.rb_gender_male:
                gender = "男";
                break;
            case R.id.rb_gender_female:
                gender = "女";
        }
        String nationality = tvNationalityText.getText().toString().trim();
        // Removing 年, 月 and 日 turns the displayed text back into yyyyMMdd, so 1990年01月05日 becomes
        // 19900105. An empty view yields an empty string.
        String birthday = tvBirthdayText.getText().toString().trim().replace("年", "").replace("月", "").replace("日", "");
        String address = etAddress.getText().toString().trim();
        String signOrganization = etSignOrganization.getText().toString().trim();
        String startTime = tvStartTimeText.getText().toString().trim().replace("年", "").replace("月", "").replace("日", "");
        String endTime = tvEndTimeText.getText().toString().trim().replace("年", "").replace("月", "").replace("日", "");

        // Only name and ID number are validated; every other field may be empty and is sent as an
        // empty string.
        if (checkInfo(name, idCard)) {
            showProgressDialog("数据上传中");
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("idCard", idCard);
            map.put("gender", gender);
            map.put("nationality", nationality);
            map.put("birthDate", birthday);
            map.put("address", address);
            map.put("qfjg", signOrganization);
            map.put("startDate", startTime);
            map.put("endDate", endTime);
            // Besides the identity fields, the request reports the liveness SDK version and a
            // fixed card reader value.
            map.put("liveDetectionControlVersion", SilentLivenessApi.getVersion());
            map.put("cardReaderVersion", "3050");
            Parameter<Map> parameter = new Parameter<>();
            parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(map);
            HTTPUtil.post("https://app.idportal.example:8443/portal/authenticate/v2/cardRealName", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    hideProgressDialog();
                    // Parsing and branching live in handleSaveIdInfoResponse, so this callback
                    // only dismisses the dialog and delegates.
                    handleSaveIdInfoResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    hideProgressDialog();
                    ToastUtil.showToast("服务器超时！", 1);
                }
            });
        }
    }

    /**
     * 处理保存身份信息响应
     * @param response 响应
     */
    private void handleSaveIdInfoResponse(Response<String> response) {
        try {
            String message = response.body();
            JSONObject jsonObject = new JSONObject(message);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    // A level of 0 marks the first successful authentication. In that case the
                    // User singleton is raised to level 1 and given the entered name and the idNum
                    // returned in data. For any other level only a change message is shown.
                    if (User.getInstance().getRealNameLevel() == 0) {
                        User.getInstance().setRealNameLevel(1);
                        User.getInstance().setName(etName.getText().toString().trim());
                        // getJSONObject or getString throws when data or idNum is missing. Control
                        // then jumps to the catch block, skipping the toast, the service restart
                        // and finish.
                        User.getInstance().setIdNum(jsonObject.getJSONObject("data").getString("idNum"));
                        ToastUtil.showToast("认证成功！", 0);
                        // A running LocationService is stopped first, so it is started again with
                        // the selp value chosen below.
                        if (AppUtills.isServiceRunning(this, "cn.edu.gartadex.jwtapp.service.LocationService")) {
                            Intent stopIntent = new Intent(this, LocationService.class);
                            stopService(stopIntent);
                        }
                        Intent intent = new Intent(this, LocationService.class);
                        String perStatus = User.getInstance().getEmphasisPerStatus();
                        // An emphasis status of "0" or "1" puts 900000 into selp; any other value,
                        // null included, puts 300000. Calling equals on the literal keeps a null
                        // status from throwing.
                        if ("0".equals(perStatus) || "1".equals(perStatus)) {
                            intent.putExtra("selp", 900000);
                        } else {
                            intent.putExtra("selp", 300000);
                        }
                        startService(intent);
                    } else {
                        ToastUtil.showToast("身份信息更改成功！", 0);
                    }
                    // Only code 1 closes the screen; every other code leaves the form open so the
                    // user can correct and resend.
                    finish();
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case 113:
                    ToastUtil.showToast("姓名和身份证不匹配！", 1);
                    break;
                case 118:
                    ToastUtil.showToast("此身份证已被实名绑定！", 1);
                    break;
                case -1:
                    // As with the prefill request, login opens on top of this screen without
                    // closing it.
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // JSON errors are only printed to the log; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 检查信息输入是否符合规范
     * @param name 姓名
     * @param idCard 身份证号
     * @return true：符合规范；false：不符合规范
     */
    private boolean checkInfo(String name, String idCard) {
        // Checks stop at the first failure, so at most one toast is shown per tap.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名为必填项！", 1);
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast("身份证号为必填项！", 1);
            return false;
        } else if (!PatternUtil.testIdNumber(idCard)) {
            ToastUtil.showToast("身份证号格式不正确！", 1);
            return false;
        }
        return true;
    }

    /**
     * 回调接口：选取民族数据
     */
    private interface NationalityCallback {
        /**
         * 设置民族
         * @param nationality 民族
         */
        void setNationality(String nationality);
    }

    /**
     * 设置所选民族数据
     */
    private void setSelectedNationality(NationalityCallback nationalityCallback) {
        // The option list comes from a string array resource. The same list is passed to setPicker
        // and indexed by options1, so the selected position and the looked-up text stay aligned.
        List<String> nationalityData = Arrays.asList(getResources().getStringArray(R.array.nationality));
        OptionsPickerView nationalityPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                nationalityCallback.setNationality(nationalityData.get(options1));
            }
        })
                .setSubmitColor(getResources().getColor(R.color.colorMain))
                .setCancelColor(getResources().getColor(R.color.colorErrorToast))
                .build();
        // The data must be set before show so the picker has options to display.
        nationalityPickerView.setPicker(nationalityData);
        nationalityPickerView.show();
    }

    /**
     * 回调接口：选取日期数据
     */
    private interface DateCallback {
        /**
         * 设置日期
         * @param date 日期
         */
        void setDate(Date date);
    }

    /**
     * 设置所选日期数据
     */
    private void setSelectedDate(DateCallback dateCallback) {
        // The library's listener is adapted to DateCallback, so each caller supplies only its own
        // formatting and target view.
        TimePickerView timePickerView = new TimePickerBuilder(this, (date, v) -> dateCallback.setDate(date))
                .setSubmitColor(getResources().getColor(R.color.colorMain))
                .setCancelColor(getResources().getColor(R.color.colorErrorToast))
                .build();
        timePickerView.show();
    }

    /**
     * 日期格式化
     * @param date 未格式化的日期字符串
     * @return 格式化的日期字符串
     */
    private String dateFormat(String date) {
        SimpleDateFormat beforeFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // parse reads a yyyyMMdd date. Input that cannot be parsed, the empty string included,
            // raises ParseException.
            Date newDate = beforeFormat.parse(date);
            SimpleDateFormat afterFormat = new SimpleDateFormat("yyyy年MM月dd日");
            return afterFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so unexpected or empty input is displayed exactly as
        // the server sent it.
        return date;
    }
}
