/*
 * Shows one card passed in through the intent, with its number and balance. From here the user can
 * unbind it, view its use record, or tap two entries that only show a toast. Unbinding is refused
 * for a card whose ismaincard value is 1. Otherwise the user must confirm in a dialog, and the
 * number is then posted with the app version code and the user token. The reply code selects a
 * toast or the login screen, and the screen closes after posting.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.YKT;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YKTDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag when the server reports code 100.
     */
    private static final String TAG = YKTDetailActivity.class.getSimpleName();

    //Intent
    private YKT ykt;            //当前武汉通

    //UI
    private RelativeLayout rlBack;              //返回
    private RelativeLayout rlYKTUnbind;         //解绑
    private TextView tvCardNumber;              //卡号
    private TextView tvCardBalance;             //余额
    private LinearLayout llYKTRecharge;              //充值
    private LinearLayout llYKTReportLoss;            //挂失
    private TextView tvYKTUseRecord;            //使用记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData runs after initView because it writes into the text views found there. It runs
        // before initListener, so the click handlers can rely on ykt being set.
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_ykt_detail);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlYKTUnbind = (RelativeLayout) findViewById(R.id.rl_ykt_unbind);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        tvCardBalance = (TextView) findViewById(R.id.tv_card_balance);
        llYKTRecharge = (LinearLayout) findViewById(R.id.ll_ykt_recharge);
        llYKTReportLoss = (LinearLayout) findViewById(R.id.ll_ykt_report_loss);
        tvYKTUseRecord = (TextView) findViewById(R.id.tv_ykt_use_record);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The activity needs a Serializable "ykt" extra. getSerializableExtra gives null when it
        // is absent, and the next line would then throw.
        ykt = (YKT) getIntent().getSerializableExtra("ykt");
        tvCardNumber.setText("卡号：" + ykt.getPrintno());
        // The balance is joined as returned by getBalance, with no formatting, before the unit
        // text.
        tvCardBalance.setText("余额：" + ykt.getBalance() + "元");
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        rlBack.setOnClickListener(this);
        rlYKTUnbind.setOnClickListener(this);
        llYKTRecharge.setOnClickListener(this);
        llYKTReportLoss.setOnClickListener(this);
        tvYKTUseRecord.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:      //返回
                finish();
                break;
            case R.id.rl_ykt_unbind:        //解绑
                // The main-card check runs before the dialog, so a card with ismaincard 1 never
                // reaches the confirmation or the request.
                if (ykt.getIsmaincard() == 1) {
                    ToastUtil.showToast("主卡不能解绑！",Toast.LENGTH_LONG);
                    return;
                }
                unbindYKT();            //解绑武汉通
                break;
            case R.id.ll_ykt_recharge:      //充值
                // Recharge and report-loss only show a notice and send no request.
                ToastUtil.showToast("充值功能即将上线！",Toast.LENGTH_SHORT);
                break;
            case R.id.ll_ykt_report_loss:   //挂失
                ToastUtil.showToast("挂失功能即将上线！",Toast.LENGTH_SHORT);
                break;
            case R.id.tv_ykt_use_record:    //使用记录
                Intent intent = new Intent(this, YKTUseRecordActivity.class);
                // YKTUseRecordActivity receives only the card number, under the key "cardNumber".
                intent.putExtra("cardNumber", ykt.getPrintno());
                startActivity(intent);
                break;
        }
    }

    /**
     * 将武汉通解绑
     */
    private void unbindYKT() {
        // The unbind request is built and sent only from the positive button, so dismissing or
        // cancelling the dialog changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(YKTDetailActivity.this);
        builder.setMessage("确定解绑卡号为" + ykt.getPrintno() + "的武汉通")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog("解绑中");
                        // Uses the same envelope as binding: version code, token and a data map
                        // holding only "printno".
                        Map<Object,Object> data = new HashMap<>();
                        data.put("printno", ykt.getPrintno());

                        Parameter<Map> parameter = new Parameter<>();
                        parameter.setVersionCode(AppInfoUtil.getVersionCode(YKTDetailActivity.this));
                        parameter.setToken(User.getInstance().getToken());
                        parameter.setData(data);
                        HTTPUtil.post("https://app.cardservice.example:8443/cardservice/cst/v2/unBindCst", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                hideProgressDialog();
                                handleUnbindYKTResponse(response);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                hideProgressDialog();
                                ToastUtil.showToast("服务器超时！",Toast.LENGTH_LONG);
                            }
                        });
                        // finish is called as soon as post returns. It does not wait for either
                        // callback.
                        YKTDetailActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog. No request is sent and the screen stays
                        // open.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 解析解绑武汉通响应
     */
    private void handleUnbindYKTResponse(Response<String> response) {
        try {
            String responseContent = response.body();

            JSONObject baseJsonObject = new JSONObject(responseContent);
            // getInt throws JSONException if "code" is missing or not an integer, which the catch
            // below reports as a failure.
            int code = baseJsonObject.getInt("code");
            switch (code) {
                case -1:
                    // Code -1 opens LoginActivity and breaks without finishing this screen here.
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case 1:         //解绑成功
                    ToastUtil.showToast("解绑成功！",Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 100:       //请求体JSON字符串格式异常
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                default:
                    // Any code not handled above counts as a failed unbind, including codes the
                    // client does not know.
                    ToastUtil.showToast("解绑失败！",Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            // A body that is not JSON or has no integer "code" is printed and reported as a
            // generic unbind failure.
            e.printStackTrace();
            ToastUtil.showToast("解绑失败！",Toast.LENGTH_LONG);
        }
    }
}
