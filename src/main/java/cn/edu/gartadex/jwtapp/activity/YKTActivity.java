/*
 * Lists the YKT cards bound to the signed-in user and opens the bind, recharge-record and per-card
 * detail screens. All setup happens in onResume instead of onCreate. Each time the screen comes
 * forward it checks realNameLevel, and if it is at least 1 it sets the layout, binds the listeners
 * and calls getAllYKT. getAllYKT posts a token-only request, and handleGetAllYKTResponse makes one
 * of three panels visible: card list, no cards, or card error. yktList is shared by the adapter,
 * the item-click handler and the bind-limit check.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.YKTAdapter;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.YKT;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKTActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YKTActivity";

    private RelativeLayout rlBack;

    private RelativeLayout rlYKTBind;

    private TextView tvRechargeQuery;

    private RelativeLayout rlYKTListRechargeQuery;

    private RelativeLayout rlNoYTK;
    private RelativeLayout rlYKTException;

    /**
     * Null until the first code-1 response, and replaced only on code 1, so after a 122 or 123
     * response it still holds any list from an earlier load.
     */
    private List<YKT> yktList;

    private ListView lvAllYTK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the superclass call runs here; the layout is set in onResume.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout is inflated again on every resume, which discards the old views and reloads
        // the list. A card bound in YKTBindActivity therefore appears on return.
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        } else {
            initView();

            initListener();

            getAllYKT();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_ykt);

        rlBack = findViewById(R.id.rl_back);

        rlYKTBind = findViewById(R.id.rl_ykt_bind);

        rlYKTListRechargeQuery = findViewById(R.id.rl_ykt_list_recharge_query);

        lvAllYTK = findViewById(R.id.lv_all_ykt);

        tvRechargeQuery = findViewById(R.id.tv_recharge_query);

        rlNoYTK = findViewById(R.id.rl_no_ykt);
        rlYKTException = findViewById(R.id.rl_ykt_exception);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);

        rlYKTBind.setOnClickListener(this);

        tvRechargeQuery.setOnClickListener(this);

        lvAllYTK.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes yktList directly, the same list handed to YKTAdapter.
            YKT ykt = yktList.get(position);
            Intent intent = new Intent(this,YKTDetailActivity.class);
            // putExtra takes an object only as Serializable or Parcelable, so YKT must be one of
            // them.
            intent.putExtra("ykt",ykt);
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_ykt_bind:
                /* 此时已绑一卡通数量超过上限，无法新绑 */
                if (yktList != null && yktList.size() >= 6) {
                    ToastUtil.showToast("最多可同时绑定6张卡！", Toast.LENGTH_LONG);
                } else {
                    startActivity(new Intent(this, YKTBindActivity.class));
                }
                break;
            case R.id.tv_recharge_query:
                startActivity(new Intent(this, YKTRechargeRecordActivity.class));
                break;
            default:
                break;
        }
    }


    private void getAllYKT() {

        showProgressDialog("获取一卡通信息");

        // The data map is empty; the token in the envelope is what the request carries.
        Map<String, String> data = new HashMap<String, String>();

        Parameter parameter = new Parameter<Map<String, String>>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);

        /* 获取我的一卡通接口URL */
        String url = "https://app.example:8443/api/cst/v2/getBindingCst";

        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetAllYKTResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });

    }

    private void handleGetAllYKTResponse(Response<String> response) {
        try {
            String body = response.body();
            JSONObject responseJSON = new JSONObject(body);
            int errorCode = responseJSON.getInt("code");

            // Codes 122, 1 and 123 each leave exactly one of the three panels visible. Codes -1
            // and 100 leave the visibility unchanged.
            switch (errorCode) {
                case 122:
                    /* 暂无可展示的一卡通 */
                    rlYKTListRechargeQuery.setVisibility(View.GONE);
                    rlNoYTK.setVisibility(View.VISIBLE);
                    rlYKTException.setVisibility(View.GONE);
                    break;
                case 1:

                    Gson gson = new Gson();
                    // Each success builds a new list and a new adapter, so the rows and the click
                    // positions stay in step.
                    yktList = new ArrayList<>();
                    JSONArray data = responseJSON.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject JSONObjects = data.getJSONObject(i);
                        YKT ykt = gson.fromJson(JSONObjects.toString(), YKT.class);
                        yktList.add(ykt);
                    }

                    lvAllYTK.setAdapter(new YKTAdapter(this, yktList));
                    rlYKTListRechargeQuery.setVisibility(View.VISIBLE);
                    rlNoYTK.setVisibility(View.GONE);
                    rlYKTException.setVisibility(View.GONE);
                    break;
                case 123:
                    /* 一卡通异常 */
                    rlYKTListRechargeQuery.setVisibility(View.GONE);
                    rlNoYTK.setVisibility(View.GONE);
                    rlYKTException.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    /* 跳转登录界面 */
                    startActivity(new Intent(YKTActivity.this, LoginActivity.class));
                    break;
                case 100:
                    /* 请求体JSON字符串格式异常！ */
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
