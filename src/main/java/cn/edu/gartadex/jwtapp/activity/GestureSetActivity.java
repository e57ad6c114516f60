/*
 * Drives setting, or changing, the user's nine-dot unlock pattern and saves it to the server. If
 * the user's real-name level is below 2 and a pattern already exists, the first valid drawing is
 * posted for verification. Only a success reply, recorded in isGestureOk, switches the screen to
 * setting a new pattern. Setting needs two equal drawings: the first is kept in firstGesture, and
 * later ones go into secondGesture and are compared until they match, at which point firstGesture
 * is posted for saving. Hint texts are restored after 800 ms through the handler, which reads the
 * same state fields as onGestureFinished.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.OtherUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;
import com.takwolf.android.lock9.Lock9View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureSetActivity extends BaseActivity implements View.OnClickListener, Lock9View.GestureCallback {
    private static final String TAG = "GestureSetActivity";
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvHintText;
    private Lock9View lock9View;
    /**
     * Holds the drawing under check in verify mode, then the first drawing of the new pattern.
     * This array is the one sent to the server in both requests.
     */
    private int[] firstGesture;
    /**
     * Latest repeat drawing. It stays null until the second valid drawing in set mode, which is
     * what prevents a comparison on the first drawing.
     */
    private int[] secondGesture;
    /**
     * Value 1 while waiting for the first drawing of the new pattern, 2 after it. It never goes
     * back to 1, so after a mismatch every further drawing is compared against the kept first one.
     */
    private int count = 1;
    /**
     * Set only by a success reply to the verify request. Until then, a user in verify mode cannot
     * reach set mode.
     */
    private boolean isGestureOk;
    /**
     * Read from User once, when the activity object is built, together with isGestured. Later
     * changes to User are not seen here, so setIsGestured(1) after saving does not affect this
     * instance.
     */
    private int realNameLevel = User.getInstance().getRealNameLevel();
    private int isGestured = User.getInstance().getIsGestured();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_gesture_set);
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHintText = findViewById(R.id.tv_hint_text);
        lock9View = findViewById(R.id.lock_9_view);
        // Same condition as verify mode in onGestureFinished. Otherwise the layout's own title and
        // hint are kept.
        if (realNameLevel < 2 && isGestured == 1) {
            tvTitle.setText("验证手势密码");
            tvHintText.setText("请绘制原始手势密码");
        }
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        lock9View.setGestureCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onNodeConnected(@NonNull int[] ints) {

    }

    @Override
    public void onGestureFinished(@NonNull int[] firstGesture) {
        // Too-short drawings are rejected without touching firstGesture, secondGesture or count,
        // so the user stays on the same step.
        if (firstGesture.length < 4) {
            //密码链接点不能少于4个！
            tvHintText.setText("密码链接点不能少于4个！");
            tvHintText.setTextColor(getResources().getColor(R.color.colorErrorToast));
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(200);  // 震动200毫秒
            handler.sendEmptyMessageDelayed(1, 800);
        } else {
            // Verify mode: the drawing goes into firstGesture and is checked by the server, with
            // nothing compared locally. After success count is still 1, so the next drawing
            // overwrites firstGesture as the start of the new pattern.
            if (!isGestureOk && realNameLevel < 2 && isGestured == 1) {
                this.firstGesture = firstGesture;
                checkGesturePassword();
            } else {
                if (count == 1) {
                    this.firstGesture = firstGesture;
                    //再绘制解锁图案
                    tvHintText.setText("再绘制解锁图案");
                    tvHintText.setTextColor(getResources().getColor(R.color.colorGestureHint));
                    count++;
                } else {
                    secondGesture = firstGesture;
                }
                // Example: drawing [0,1,2,5] then [0,1,2,4] is a mismatch and count stays 2.
                // Drawing [0,1,2,5] again then matches the kept first array element by element,
                // and saveGesture runs.
                if (this.secondGesture != null) {
                    if (Arrays.equals(this.firstGesture, this.secondGesture)) {
                        tvHintText.setText("手势密码两次一致!");
                        tvHintText.setTextColor(getResources().getColor(R.color.colorCorrectToast));
                        saveGesture();
                    } else {
                        tvHintText.setText("两次密码不一致！");
                        tvHintText.setTextColor(getResources().getColor(R.color.colorErrorToast));
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);  // 震动200毫秒
                        // Message 2 fires after 800 ms. Only the hint resets; the stored arrays
                        // are kept.
                        handler.sendEmptyMessageDelayed(2, 800);
                    }
                }
            }
        }
    }

    /**
     * Posts firstGesture's node indices, joined with an empty separator, together with the version
     * code and the user's token. The reply decides whether isGestureOk becomes true.
     */
    private void checkGesturePassword() {
        showProgressDialog("原始手势密码校验中");
        Map<String, Object> data = new HashMap<>();
        data.put("password", OtherUtil.join(firstGesture, ""));
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.cardapp.example:8443/cardapp/user/v2/userMatchByGesture",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGestureCheckResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                //服务器超时！
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Only code 1 changes state. Code 112 shows a toast and leaves verify mode active so the user
     * may draw again. Code -1 opens LoginActivity without finishing this one, and 100 is only
     * logged. Other codes or bad JSON do nothing.
     */
    private void handleGestureCheckResponse(Response<String> response) {
        try {
            String responseBody = response.body();
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    ToastUtil.showToast("原始手势密码正确！", Toast.LENGTH_SHORT);
                    tvTitle.setText("重置手势密码");
                    tvHintText.setText("请重新绘制手势密码");
                    isGestureOk = true;
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case -1:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case 112:
                    ToastUtil.showToast("原始手势密码错误！", Toast.LENGTH_LONG);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only after two equal drawings, so sending firstGesture is the same as sending
     * secondGesture.
     */
    private void saveGesture() {
        showProgressDialog("手势密码保存中");
        Map<String, Object> data = new HashMap<>();
        data.put("password", OtherUtil.join(firstGesture, ""));
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.cardapp.example:8443/cardapp/user/v2/userSetGesture",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleSetGestureResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                //服务器超时！
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Code 1 marks the user as having a pattern and closes the screen. On any other code the
     * arrays and count are unchanged, so the next drawing is compared and, if equal, saved again.
     */
    private void handleSetGestureResponse(Response<String> response) {
        try {
            String responseBody = response.body();
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");
            switch (code) {
                case 1:
                    User.getInstance().setIsGestured(1);
                    ToastUtil.showToast("手势密码设置成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case -1:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 restores the hint for the current step. Message
     * 2 restores the repeat hint. Both reset the hint colour.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Checked in the same order as onGestureFinished: verify mode first, then count 2
                // for the repeat step, otherwise the first step.
                if (!isGestureOk && realNameLevel < 2 && isGestured == 1) {
                    tvHintText.setText("请绘制原始手势密码");
                } else if (count == 2) {
                    tvHintText.setText("再绘制解锁图案");
                } else {
                    tvHintText.setText("绘制解锁图案");
                }
                tvHintText.setTextColor(getResources().getColor(R.color.colorGestureHint));
            } else if (msg.what == 2) {
                tvHintText.setText("再绘制解锁图案");
                tvHintText.setTextColor(getResources().getColor(R.color.colorGestureHint));
            }
        }
    };
}
