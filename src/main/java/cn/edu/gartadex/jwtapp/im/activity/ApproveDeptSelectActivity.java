/*
 * Lists the departments that can approve a video request and opens a chat screen for the one the
 * user picks. onCreate builds the views and listeners, then starts three independent asynchronous
 * tasks: signing in to the chat SDK, loading the department list, and loading the contact phone
 * text. Each task updates the screen or shared state in its own callback, and no task waits for
 * another. Tapping a department requires a logged-in user with a real-name level of at least 1. It
 * then passes the department's unique id and name to ContactAndConversationActivity. The chat
 * sign-in reuses the IM credentials cached on User, or fetches new ones when either is empty.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.bean.ImAccountBean;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.im.adapter.ApproveDeptAdapter;
import cn.edu.gartadex.jwtapp.im.bean.ApproveDept;
import cn.edu.gartadex.jwtapp.service.HuanXinService;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDeptSelectActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBacK;
    private ListView lvApproveDept;
    private TextView tv_telephone;
    private List<ApproveDept> approveDeptList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        getUserImIofo();
        getAllDept();
        getPhoneInfo();
    }

    private void initView() {
        setContentView(R.layout.activity_approve_dept_select);
        rlBacK = (RelativeLayout) findViewById(R.id.rl_back);
        lvApproveDept = (ListView) findViewById(R.id.lv_approve_dept);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        //设置列表头部背景图
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.bg_video_approve_header);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header image takes list position 0, so each department sits one position after its
        // index in approveDeptList.
        lvApproveDept.addHeaderView(imageView);
    }

    private void initListener() {
        rlBacK.setOnClickListener(this);
        lvApproveDept.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the header image, so tapping it does nothing.
            if (position >= 1) {
                if (UserUtil.isLogin()) {
                    // A logged-in user below real-name level 1 is sent to goRealNameLevel1, and
                    // the chat screen is not opened.
                    if (User.getInstance().getRealNameLevel()<1){
                        goRealNameLevel1(this);
                        return;
                    }
                    Intent intent = new Intent(
                            ApproveDeptSelectActivity.this,
                            ContactAndConversationActivity.class);
                    // Removes the header offset, so tapping position 3 reads approveDeptList index
                    // 2. Rows only exist after the adapter is set, and the adapter is set together
                    // with the list, so the list is filled whenever a row can be tapped.
                    intent.putExtra("deptId", approveDeptList.get(position - 1).getDepartmentUniqueId());
                    intent.putExtra("approveDeptName", approveDeptList.get(position - 1).getDepartmentName());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getAllDept() {
        showProgressDialog("加载审批单位");
        Map<String, Object> map = new HashMap<>();
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(map);
        // The request carries the app version code and the user's token, with an empty data map,
        // all flattened into form fields by ParameterUtil.toMap.
        HTTPUtil.post("https://service.example/department/queryDepartment", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleGetAllDeptResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleGetAllDeptResponse(Response<String> response) {
        try {
            String result = response.body();
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("code");
            // Only code 1 builds the list. Any other code leaves the ListView showing only its
            // header, with no message to the user.
            if (status == 1) {
                Gson gson = new Gson();
                // A new list replaces any earlier one, so this field always matches the adapter
                // that was set last.
                approveDeptList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is turned back into a JSON string and mapped to
                    // ApproveDept by Gson field names.
                    ApproveDept approveDept = gson.fromJson(jsonArray.getJSONObject(i).toString(), ApproveDept.class);
                    approveDeptList.add(approveDept);
                }
                lvApproveDept.setAdapter(new ApproveDeptAdapter(this, approveDeptList));
            }
        } catch (JSONException e) {
            // If the body is malformed or lacks code or data, the error is only printed and no
            // adapter is set.
            e.printStackTrace();
        }
    }

    private void getPhoneInfo(){
        Map<String, Object> map = new HashMap<>();
        HTTPUtil.post("https://service.example/phone/selectPhoneInfo", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (1==code){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Shows the explanation on the first line and the number on the second. A
                        // code other than 1 leaves the view's layout text in place.
                        tv_telephone.setText(data.getString("phoneExplain")+"\n"+data.getString("phoneNumber"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    private void getUserImIofo() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", User.getInstance().getToken());
        //如果本地没有存储则请求
        if (TextUtils.isEmpty(User.getInstance().getImUser())||TextUtils.isEmpty(User.getInstance().getImPassword())) {
            HTTPUtil.post("https://account.example:8443/app/user/v2/requestImAccount", map, new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    ImAccountBean bean = new Gson().fromJson(response.body(), ImAccountBean.class);
                    // The credentials are cached on User before login, so later visits skip this
                    // request unless a failed login clears them.
                    if (1 == bean.getCode()) {
                        User.getInstance().setImUser(bean.getData().getImUser());
                        User.getInstance().setImPassword(bean.getData().getImPassword());
                        startImService(bean.getData().getImUser(), bean.getData().getImPassword());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                }
            });
        } else {
            startImService(User.getInstance().getImUser(), User.getInstance().getImPassword());
        }
    }

    private void startImService(String imUser, String imPassword) {
        EMClient.getInstance().login(imUser, imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads the groups and conversations into memory right after a successful login,
                // so the chat screens can read them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                System.out.println("登录聊天服务器成功323！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                System.out.println("登录聊天服务器失败！" + message);
                // Clears the cached credentials, so the next call to getUserImIofo fetches a new
                // pair instead of retrying the ones that failed.
                User.getInstance().setImUser(null);
                User.getInstance().setImPassword(null);
            }
        });
        // login returns without waiting for its result, so HuanXinService is started right away,
        // whether or not the login later succeeds.
        Intent intent = new Intent(MyApplication.getContext(), HuanXinService.class);
        MyApplication.getContext().startService(intent);
    }
}
