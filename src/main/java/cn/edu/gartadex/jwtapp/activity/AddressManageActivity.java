/*
 * Lists the user's saved delivery addresses and is the entry point for adding or editing one.
 * Every onResume posts to the address list endpoint, so returning from AddressAddAndChangeActivity
 * reloads the list. handleGetAddressResponse switches between the list and the empty-state view by
 * response code, and parseAddressList rebuilds addressList and sets a fresh adapter. Tapping a row
 * sends that Address under "from", which opens the edit screen in edit mode, while the add button
 * starts it with no extra.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.AddressAdapter;
import cn.edu.gartadex.jwtapp.bean.Address;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 收货地址管理 Activity
 */
public class AddressManageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddressManageActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private RelativeLayout rlAddAddress;
    private ListView lvAllAddress;
    private RelativeLayout rlNoAddress;

    /**
     * Backing data for the rows; item clicks index into it by position, so it must stay in the
     * order the adapter shows.
     */
    private List<Address> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Fetching here rather than in onCreate refreshes the list each time the screen comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    /**
     * Sends an empty data map with the version code, token and current set to 1; the callbacks
     * dismiss the progress dialog first, then parse the body or show a timeout toast.
     */
    public void getAddressList() {
        showProgressDialog("获取收货地址中");
        Map<String, Object> insideMap = new HashMap<>();
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setCurrent(1);
        parameter.setData(insideMap);
        HTTPUtil.post("https://app.service.example:8443/api/address/v2/selectAllAddress", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetAddressResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Code 1 shows the list and parses the data, 111 shows the empty-state view instead, -1 opens
     * LoginActivity and 100 only logs. Other codes leave the views unchanged, and malformed JSON
     * is only printed.
     */
    private void handleGetAddressResponse(Response<String> response) {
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
                    lvAllAddress.setVisibility(View.VISIBLE);
                    rlNoAddress.setVisibility(View.GONE);
                    parseAddressList(jsonObject);
                    break;
                }
                case 100: {
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                }
                case 111: {
                    lvAllAddress.setVisibility(View.GONE);
                    rlNoAddress.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears addressList before refilling it, so a reload does not stack duplicates. A missing key
     * throws out of the loop before setAdapter, leaving addressList with only the entries parsed
     * before the failure and no new adapter set.
     */
    private void parseAddressList(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            addressList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Address bean = new Address();
                bean.setAddressId(object.getInt("addressId"));
                bean.setName(object.getString("name"));
                bean.setTel(object.getString("tel"));
                bean.setProvince(object.getString("province"));
                bean.setCity(object.getString("city"));
                bean.setArea(object.getString("area"));
                bean.setDetail(object.getString("detail"));
                bean.setIsDefault(object.getInt("isDefault"));
                addressList.add(bean);
            }
            lvAllAddress.setAdapter(new AddressAdapter(this, addressList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_address_manage);
        rlBack = findViewById(R.id.rl_back);
        rlAddAddress = findViewById(R.id.rl_add_address);
        lvAllAddress = findViewById(R.id.lv_all_address);
        rlNoAddress = findViewById(R.id.rl_no_address);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        rlAddAddress.setOnClickListener(this);
        // Passes the tapped Address as a Serializable extra, which the edit screen reads back with
        // getSerializableExtra("from").
        lvAllAddress.setOnItemClickListener((adapterView, view, i, l) -> {
            Address address = addressList.get(i);
            Intent intent = new Intent(this, AddressAddAndChangeActivity.class);
            intent.putExtra("from", address);
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_address:
                // Starts without a "from" extra, so the next screen opens in add mode.
                Intent intent = new Intent(this, AddressAddAndChangeActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }
}
