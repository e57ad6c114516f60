/*
 * Shows a one-tap service rating screen for the business number passed in the launching Intent as
 * servifyId, with servifyType filling the title. Checking either radio button at once posts the
 * choice with that number and then closes the screen, whether or not the post succeeds. Only a
 * successful post also clears the notification whose id is derived from servifyId.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class EvaluateActivity extends BaseActivity {

    /**
     * Reused request body for evaluate; each selection overwrites both keys, so it never holds a
     * stale rating from an earlier check.
     */
    private Map dataMap = new HashMap();


    private RadioGroup radioGroup;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private TextView tv_num;
    private TextView tv_tltle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_evaluate);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_tltle = (TextView) findViewById(R.id.tv_tltle);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_num.setText("业务编号："+getIntent().getStringExtra("servifyId"));
        tv_tltle.setText("请对本次"+getIntent().getStringExtra("servifyType")+"服务做出评价");
        // There is no submit button: the first check change sends the request, with serviceNum 1
        // for rb_1 and 2 for rb_2, and any other checked id sends nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_1:
                    dataMap.put("servifyId", getIntent().getStringExtra("servifyId"));
                    dataMap.put("serviceNum", 1);
                    evaluate(dataMap);
                    break;
                case R.id.rb_2:
                    dataMap.put("servifyId", getIntent().getStringExtra("servifyId"));
                    dataMap.put("serviceNum", 2);
                    evaluate(dataMap);
                    break;
            }
        });

    }


    /**
     * 提交评价
     *
     * @param map 评价参数
     */
    private void evaluate(Map map) {
        // servifyId must parse as a long. The cancelled notification id is its low 32 bits, e.g.
        // 4294967297 maps to id 1. The notification is cleared only once the request succeeds.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final int notificationId = (int) Long.parseLong(getIntent().getStringExtra("servifyId"));
        // Posts the raw map as it is, without the Parameter wrapper with version code and token
        // that the other screens here use.
        HTTPUtil.post("https://supervise.service.example/supervise/updateSupervise", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                //将该评价所对应的通知取消
                notificationManager.cancel(notificationId);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Failure also closes the screen, so the user cannot retry from here and the
                // notification stays.
                Toast.makeText(EvaluateActivity.this, "评价提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }
}
