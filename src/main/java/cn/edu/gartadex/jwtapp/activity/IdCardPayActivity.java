/*
 * Collects a name and ID-card number, checks them, and opens IdCardPayInfoEnterActivity in one of
 * two ways chosen by the "type" extra of the launching intent. For "gz_Type" the amount picker is
 * hidden and an order is first created on the server, and its order number and receivable amount
 * are forwarded. For "bk_Type" the entered data and the chosen moneyId go straight to the next
 * screen. The codeId and type fields are set once in onCreate from the intent and read by every
 * later step, and a RESULT_OK from the gz_Type payment screen closes this screen as well.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.PatternUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back, clear and confirm clicks itself; the amount radio group has its own lambda
 * listener set in initListener.
 */
public class IdCardPayActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = IdCardPayActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvClear;
    private Button btnEnter;

    private EditText etName;
    private EditText etIdCard;

    private RadioGroup rgSelectMoney;
    private RadioButton rbZero;
    private RadioButton rbTwenty;
    private RadioButton rbForty;
    private LinearLayout ll_money;

    //扫描得到的二维码id
    private String codeId;
    //3:0元, 1:20元, 2:40元
    private int moneyId = 3;
    /**
     * Launch mode from the "type" extra. Only "gz_Type" and "bk_Type" lead anywhere on confirm;
     * any other value, or null, makes confirm do nothing after validation.
     */
    private String type;

    /**
     * initView must run first because the later init steps use the views it looks up, and
     * initCodeId runs last because it may hide ll_money.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        //如果有身份证等个人信息，显示
        initPersonInfo();
        initListener();
        initCodeId();
    }

    private void initView() {
        setContentView(R.layout.activity_id_card_pay);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        etName = (EditText) findViewById(R.id.et_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        rgSelectMoney = (RadioGroup) findViewById(R.id.rg_select_money);
        rbZero = (RadioButton) findViewById(R.id.rb_zero);
        rbTwenty = (RadioButton) findViewById(R.id.rb_twenty);
        rbForty = (RadioButton) findViewById(R.id.rb_forty);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
    }

    private void initPersonInfo() {
        // Fields are prefilled only when the cached user's real-name level is at least 1;
        // otherwise they stay as the layout leaves them.
        if (User.getInstance().getRealNameLevel() >= 1) {
            etName.setText(User.getInstance().getName());
            etIdCard.setText(User.getInstance().getIdNum());
        }
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // Each choice sets moneyId to its code and paints the chosen button colorMain and the
        // other two colorTitle, so one label is highlighted at a time. A checkedId outside the
        // three cases changes nothing.
        rgSelectMoney.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_zero:
                    moneyId = 3;
                    rbZero.setTextColor(this.getResources().getColor(R.color.colorMain));
                    rbTwenty.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    rbForty.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    break;
                case R.id.rb_twenty:
                    moneyId = 1;
                    rbZero.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    rbTwenty.setTextColor(this.getResources().getColor(R.color.colorMain));
                    rbForty.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    break;
                case R.id.rb_forty:
                    moneyId = 2;
                    rbZero.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    rbTwenty.setTextColor(this.getResources().getColor(R.color.colorTitle));
                    rbForty.setTextColor(this.getResources().getColor(R.color.colorMain));
                    break;
            }
        });
    }

    /**
     * 二维码传递过来的id
     */
    private void initCodeId() {
        // 接收二维码id
        codeId = getIntent().getStringExtra("codeId");
        // type may be null if the intent lacks it; the constant-first equals calls keep that case
        // from throwing.
        type = getIntent().getStringExtra("type");
        LogUtil.d(TAG, codeId);
        // In gz_Type mode the amount comes from the server order, so the local picker is hidden
        // and moneyId keeps its default of 3.
        if ("gz_Type".equals(type)) {
            ll_money.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_clear:
                // Clears only the two text fields; the selected amount and moneyId stay as they
                // are.
                etName.setText("");
                etIdCard.setText("");
                break;

            case R.id.btn_enter:
                //开始信息录入
                startInfoEnter();
                break;

            default:
                break;
        }
    }

    private void startInfoEnter() {
        final String name = etName.getText().toString().trim();
        // Trimmed and upper-cased before validation, so a trailing lowercase x becomes X and is
        // checked and sent in that form.
        final String idCard = etIdCard.getText().toString().trim().toUpperCase();
        LogUtil.d(TAG, name + "--" + idCard);

        //信息校验
        if (checkInfo(name, idCard)) {
            //background interaction
            if ("gz_Type".equals(type)) {
                createOrder(name, idCard);
            } else if ("bk_Type".equals(type)) {
                //前台交互
                Intent intent = new Intent(this, IdCardPayInfoEnterActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                intent.putExtra("idCard", idCard);
                // moneyId is sent as a String, for example 1 becomes "1", because the next screen
                // reads it with getStringExtra.
                intent.putExtra("moneyId", "" + moneyId);
                intent.putExtra("codeId", codeId);
                // Request code 101 is not matched in onActivityResult, so a result from this
                // launch does not close this screen.
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * 信息校验
     */
    private boolean checkInfo(String name, String idCard) {
        // Checks run in order and stop at the first failure, each with one long toast: empty name,
        // empty ID number, then the PatternUtil format test.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast("身份证号码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (!PatternUtil.testIdNumber(idCard)) {
            ToastUtil.showToast("身份证号码格式不正确！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private void createOrder(final String name, final String idCard) {
        // The dialog is hidden first thing in both onSuccess and onError.
        showProgressDialog("生成支付订单中");

        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("codeId", codeId);
        // Token of the cached user, sent as the "token" field with name, ID number and codeId.
        String state = User.getInstance().getToken();
        map.put("token", state);

        HTTPUtil.post("https://pay.example:9200/dogPay/unionPay/createOrder", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                try {
                    final String str = response.body();
                    final JSONObject jsonObject = new JSONObject(str);
                    final int code = jsonObject.getInt("code");
                    // Only code 1 proceeds. It reads data.orderNum and the integer
                    // data.reciveableAmount, which the next screen divides by 100 for display.
                    if (1 == code) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderNum = data.getString("orderNum");
                        int reciveableAmount = data.getInt("reciveableAmount");

                        //生成订单成功，前台交互
                        Intent intent = new Intent(IdCardPayActivity.this, IdCardPayInfoEnterActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("idCard", idCard);
                        intent.putExtra("moneyId", "" + moneyId);
                        intent.putExtra("codeId", codeId);
                        intent.putExtra("orderNum", orderNum);
                        intent.putExtra("reciveableAmount", reciveableAmount);
                        // Request code 1 ties this launch to onActivityResult, which closes this
                        // screen when the payment flow reports RESULT_OK.
                        startActivityForResult(intent, 1);
                    } else if (1003 == code) {
                        ToastUtil.showToast("二维码无效！", Toast.LENGTH_LONG);
                    } else if (1200 == code) {
                        // Codes 1200, 1201, 1202 and 1100 are only logged, so the user sees no
                        // message for them. 1003, 1203 and 1300 get their own toasts, and any
                        // other code gets the generic failure toast.
                        Log.i("createOrder","三方服务异常");
                    } else if (1201 == code) {
                        Log.i("createOrder","非法用户");
                    } else if (1202 == code) {
                        Log.i("createOrder","狗证系统内部异常");
                    } else if (1203 == code) {
                        ToastUtil.showToast("用户没有缴费信息！", Toast.LENGTH_LONG);
                    } else if (1100 == code) {
                        Log.i("createOrder","数据库错误");
                    } else if (1300 == code) {
                        ToastUtil.showToast("解码失败！", Toast.LENGTH_LONG);
                    }
                    else {
                        ToastUtil.showToast("订单生成失败！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks the code or data fields, ends here
                    // with a stack trace and no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("服务器异常！", Toast.LENGTH_LONG);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, the gz_Type launch from createOrder, is handled here; any other result
        // code leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
}
