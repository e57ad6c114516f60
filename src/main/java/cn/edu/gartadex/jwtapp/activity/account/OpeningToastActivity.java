/*
 * Shows one of several status screens, chosen by the integer "type" intent extra: a pending
 * review, a phone-number change, account-closure requests, or a pending self-service transaction.
 * Each type only changes texts, visibility and the confirm button's label on top of a shared
 * default of the processing image and a review-status title. The confirm button closes the screen,
 * except for type 5, where it first posts the close-account request for the current user's
 * protocol account number.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//审核 错误  还有销户 都显示这里
public class OpeningToastActivity extends BaseActivity {
    private RelativeLayout rlBack;

    private TextView tvTitle;
    private ImageView imgType;
    private TextView tv1,tv2,tv3;
    private Button btnEnter;
    private Button btn_enter2;

    /**
     * Read once in onCreate; a missing extra gives 0, which matches no branch and leaves the
     * layout's defaults plus the shared image and title.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_error);
        type = getIntent().getIntExtra("type",0);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgType = (ImageView) findViewById(R.id.img_type);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        btn_enter2 = (Button) findViewById(R.id.btn_enter2);

        imgType.setImageResource(R.mipmap.opening_processing_p);
        tvTitle.setText("审核状态");
        // Runs on every creation of this screen, after the shared image and title are set and
        // before any type-specific text is applied.
        AppManager.getAppManager().finishAllActivity();
        // Types 1 and 2 show the same texts; only type 1 hides the confirm button, which leaves
        // the back area as the way out.
        if(type==1) {
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("正在审核中");
            tv2.setText("请耐心等待，1——3个工作日完成审核");
            btnEnter.setVisibility(View.GONE);
        }else if(type==2){//正在审核
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("正在审核中");
            tv2.setText("请耐心等待，1——3个工作日完成审核");
        }else if(type==3){
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("您的修改手机号申请");
            tv2.setText("请耐心等待，1——3个工作日完成审核");
            tv3.setText("提交成功");
            tv3.setVisibility(View.VISIBLE);
        }else if(type==4){
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("您的销户申请");
            tv2.setText("将在3个工作日内给予反馈");
            tv3.setText("提交成功");
            tv3.setVisibility(View.VISIBLE);
        }else if(type==5) {//个人销户
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("预销户成功");
            tv2.setVisibility(View.GONE);
            btnEnter.setText("确定销户");
        }else if(type==6){//自助交易
            imgType.setImageResource(R.mipmap.opening_processing_p);
            tv1.setText("交易正在处理中");
            tv2.setText("部分交易存在延迟，稍后可在明细中查询");
            btnEnter.setText("返回");
        }

        // For other types the button closes this screen. For type 5 it posts the
        // close-account request and closes the screen only when the reply reports success.
        btnEnter.setOnClickListener(v -> {
            if(type==5) {
                Map mMap = new HashMap<>();
                mMap.put("protocolAcNo", User.getInstance().getProtocolAcNo());
                showProgressDialog("正在处理");
                HTTPUtils.post("https://bank.example/msyh/bank/CloseAccount", mMap, new HTTPUtils.JCallBack() {

                    @Override
                    public void onSuccess(JSONObject root) throws JSONException {
                        // The dialog is hidden first on both the success and the error path,
                        // before the reply is acted on.
                        hideProgressDialog();
                        if (root.optInt("code") == 1) {
                            finish();
                            ToastT("销户成功");
                        } else {
                            // Any code other than 1 leaves the screen open, so the button can be
                            // pressed again.
                            ToastT("销户失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", 1);
                    }
                });
            } else {
                finish();
            }
        });
        // The back area closes the screen for every type, including type 5, without sending any
        // request.
        rlBack.setOnClickListener(view -> finish());
    }
}
