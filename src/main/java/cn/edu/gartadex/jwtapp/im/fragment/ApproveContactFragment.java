/*
 * Lists a department's services and their admins, and lets the user open an approval chat with one
 * admin. On creation it reads the department id and name from the host activity's intent, posts a
 * request for the services, and binds the parsed list to the expandable list. A child click takes
 * one of two paths. If no chat account is stored, it fetches one, logs in, then creates the group;
 * otherwise it creates the group straight away. Creating runs on a worker thread: it makes a
 * two-member chat group, hands ownership to the admin, records the group on the server, then opens
 * the chat screen through the host activity.
 */
package cn.edu.gartadex.jwtapp.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.ImAccountBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.im.activity.ChatActivity;
import cn.edu.gartadex.jwtapp.im.activity.ContactAndConversationActivity;
import cn.edu.gartadex.jwtapp.im.adapter.ApproveContactAdapter;
import cn.edu.gartadex.jwtapp.im.bean.ApproveBusiness;
import cn.edu.gartadex.jwtapp.service.HuanXinService;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.AlertDialog;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批联系列表
 */

public class ApproveContactFragment extends Fragment {

    private View approveContactRootView;
    private ContactAndConversationActivity cacActivity;
    private int approveDeptId;
    private String approveDeptName;
    private ExpandableListView elvContact;
    /**
     * Null until the services response arrives with code 1. The click handlers index it by group
     * and child position, matching the adapter built from it.
     */
    private List<ApproveBusiness> approveBusinessList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        approveContactRootView = inflater.inflate(R.layout.fragment_approve_contact, container, false);
        // The host must be ContactAndConversationActivity, or this cast throws; its intent
        // supplies the department.
        cacActivity = ((ContactAndConversationActivity) getActivity());
        // When the intent has no deptId, -1 is used and is sent to the server as the string "-1".
        approveDeptId = cacActivity.getIntent().getIntExtra("deptId", -1);
        approveDeptName = cacActivity.getIntent().getStringExtra("approveDeptName");
        elvContact = ((ExpandableListView) approveContactRootView.findViewById(R.id.elv_contact));
        // Registering the listener before loading does no harm: children exist only once the
        // adapter is set, which happens only after approveBusinessList is filled.
        initListener();
        getBusinessAndContact();
        return approveContactRootView;
    }

    private void initListener() {
        elvContact.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Both the chat user and the password must be present. If either is empty, the user
            // confirms, and an account is fetched before any group is made.
            if (TextUtils.isEmpty(User.getInstance().getImUser()) || TextUtils.isEmpty(User.getInstance().getImPassword())) {
                new AlertDialog(cacActivity).builder()
                        .setGone()
                        .setTitle("提示")
                        .setMsg("系统将会自动分配会话")
                        .setTextColor()
                        .setPositiveButton("确定", v1 -> requestImAccount(groupPosition, childPosition))
                        .setNegativeButton("取消", null)
                        .show();
            }else {
                //创建环信群聊
                createHuanXinGroup(groupPosition, childPosition);
            }
            // Returning false reports the click as not consumed, so the list's default child-click
            // handling still runs.
            return false;
        });
    }

    /**
     * 检查用户是否被授权并且用户是否有未完成的审批
     *
     * @param groupPosition
     * @param childPosition
     */
    private void checkPermissionOrUnfinished(int groupPosition, int childPosition) {
        cacActivity.showProgressDialog("校验中");
        Map<String,String> map = new HashMap<>();
        map.put("authorizeIdCardNo", User.getInstance().getIdNum());
        map.put("serviceId", approveBusinessList.get(groupPosition).getAdmins().get(childPosition).getServiceId()+"");
        HTTPUtil.post("https://spsp.approval.example/authorize/checkAuth", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                cacActivity.hideProgressDialog();
                handleCheckPermissionOrUnfinishedResponse(response, groupPosition, childPosition);
            }

            @Override
            public void onError(Response<String> response) {
                cacActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleCheckPermissionOrUnfinishedResponse(Response<String> response, int groupPosition, int childPosition) {
        try {
            String resultJson = response.body();
            JSONObject jsonObject = new JSONObject(resultJson);
            switch (jsonObject.getInt("code")) {
                case 1:
                    createHuanXinGroup(groupPosition, childPosition);
                    break;
                case 7:
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cacActivity);
                    builder.setTitle("授权错误").setMessage("当前用户未授权，请联系分局").setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                    break;
                case 8:
                    android.app.AlertDialog.Builder builder8 = new android.app.AlertDialog.Builder(cacActivity);
                    builder8.setTitle("重复申请").setMessage("您有未完结的的申请，请确认是否继续创建新的申请?")
                        .setPositiveButton("创建新申请",(dialog, which) -> createHuanXinGroup(groupPosition, childPosition))
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
                    builder8.show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.创建环信群
     * 2.创建数据库审批群
     *
     * @param groupPosition
     * @param childPosition
     */
    private void createHuanXinGroup(int groupPosition, int childPosition) {
        // The dialog opened here is closed by the server callbacks or, if the SDK calls fail, by
        // the catch block.
        cacActivity.showProgressDialog("审批创建中");
        // userA is the chat id of the admin at the clicked position; it becomes the group owner
        // below.
        String userA = approveBusinessList.get(groupPosition).getAdmins().get(childPosition).getImUser();
        // The group starts with exactly two members, the selected admin and the current user, so
        // the user's chat id must already be set.
        final String[] allMembers = new String[] { userA, User.getInstance().getImUser() };
        final EMGroupOptions option = new EMGroupOptions();
        // The group is capped at five members and uses a private style in which members may invite
        // others.
        option.maxUsers = 5;
        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
        // createGroup and changeOwner return their results directly and throw HyphenateException,
        // so they run on this worker thread rather than the UI thread.
        new Thread(() -> {
            try {
                //创建好环信群聊
                final EMGroup emGroup = EMClient.getInstance().groupManager().createGroup("视频审批", "", allMembers, "", option);
                //设置userA为群主
                EMClient.getInstance().groupManager().changeOwner(emGroup.getGroupId(), userA);

                // The form records who applies, which admin approves, and the new group.
                // serviceType is filled from the admin's service id, and verifyMaterial carries
                // the group id.
                ApproveBusiness.AdminsBean adminsBean = approveBusinessList.get(groupPosition).getAdmins().get(childPosition);
                Map<String, String> map = new HashMap<>();
                map.put("departmentName", approveDeptName);
                map.put("serviceType", adminsBean.getServiceId());
                //即adminName
                map.put("verifyName", adminsBean.getAdminName());
                //即adminId
                map.put("verifyId", adminsBean.getAdminId());
                map.put("authorizeIdCardNo", User.getInstance().getIdNum());
                map.put("groupName", emGroup.getGroupName());
                map.put("verifyMaterial", emGroup.getGroupId());
                map.put("principal", User.getInstance().getName());
                map.put("telephone", User.getInstance().getTelephone());

                // Sent only after the group exists, so the record always names a real group id.
                HTTPUtil.post("https://spsp.approval.example/supervise/addSupervise", map, new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cacActivity.hideProgressDialog();
                        try {
                            String resultJson = response.body();
                            JSONObject jsonObject = new JSONObject(resultJson);
                            // Only code 1 opens the chat, and code 2 shows a missing-parameter
                            // toast. Any other code just closes the dialog.
                            switch (jsonObject.getInt("code")){
                                case 1:
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    System.out.println("群组信息上传服务器成功并======"+resultJson);
                                    Intent intent = new Intent(cacActivity, ChatActivity.class);
                                    // ChatActivity receives the group id, the service number and
                                    // type assigned by the server, and a "from" marker of "creat".
                                    intent.putExtra("groupId", emGroup.getGroupId());
                                    intent.putExtra("serviceNum", data.getString("serviceNum"));
                                    intent.putExtra("serviceType",data.getString("serviceType"));
                                    intent.putExtra("from","creat");
                                    // isAdded guards against the fragment having been detached
                                    // while the requests ran, when getActivity would return null.
                                    // Request code 1 delivers the result to the host activity's
                                    // onActivityResult.
                                    if (isAdded()) {
                                        //将ChatActivity的启动对result操作交由ContactAndConversationActivity进行
                                        getActivity().startActivityForResult(intent, 1);
                                    }
                                    break;
                                case 2:
                                    ToastUtil.showToast("缺少必要参数！", Toast.LENGTH_LONG);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        cacActivity.hideProgressDialog();
                        ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                    }
                });
            } catch (HyphenateException e) {
                // The dialog and the toast are posted to the UI thread, because this catch runs on
                // the worker thread.
                cacActivity.runOnUiThread(() -> {
                    cacActivity.hideProgressDialog();
                    ToastUtil.showToast("审批创建失败，请重试！", Toast.LENGTH_LONG);
                });
                e.printStackTrace();
            }
        }).start();
    }

    private void getBusinessAndContact() {
        // The loading dialog stays up until the services response or the error arrives; both
        // callbacks close it.
        cacActivity.showProgressDialog("加载中");
        Map<String,String> map = new HashMap<>();
        map.put("departmentUniqueId", approveDeptId+"");
        HTTPUtil.post("https://spsp.approval.example/servicetype/newAdminInDept", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                cacActivity.hideProgressDialog();
                handleGetBusinessAndContactResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                cacActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleGetBusinessAndContactResponse(Response<String> response) {
        try {
            String resultJson = response.body();
            JSONObject jsonObject = new JSONObject(resultJson);
            // Only code 1 builds the list. Any other code leaves approveBusinessList null and the
            // list without an adapter.
            switch (jsonObject.getInt("code")) {
                case 1:
                    Gson gson = new Gson();
                    approveBusinessList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each array element is turned back into JSON text and mapped by Gson into an
                    // ApproveBusiness, keeping the server's order. For example, a data array of
                    // two services yields groups 0 and 1 in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ApproveBusiness approveBusiness = gson.fromJson(jsonArray.getJSONObject(i).toString(), ApproveBusiness.class);
                        approveBusinessList.add(approveBusiness);
                    }
                    // A new adapter is set on each successful load, replacing any earlier one.
                    elvContact.setAdapter(new ApproveContactAdapter(cacActivity, approveBusinessList));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a chat account tied to the user's token. On success the progress dialog
     * is left open; the login result in startImService closes it.
     */
    private void requestImAccount(int groupPosition, int childPosition) {
        cacActivity.showProgressDialog("加载中");
        Map<String,String> map = new HashMap<>();
        map.put("token", User.getInstance().getToken());
        HTTPUtil.post("https://app.approval.example:8443/service/user/v2/requestImAccount", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                ImAccountBean ImAccountBean = gson.fromJson(response.body(), ImAccountBean.class);
                if (1 == ImAccountBean.getCode()) {
                    // The credentials are stored before login is known to succeed. startImService
                    // clears them again on login failure, so the next click prompts again.
                    User.getInstance().setImUser(ImAccountBean.getData().getImUser());
                    User.getInstance().setImPassword(ImAccountBean.getData().getImPassword());
                    ToastUtil.showToast("成功", Toast.LENGTH_SHORT);
                    startImService(ImAccountBean.getData().getImUser(), ImAccountBean.getData().getImPassword(), groupPosition, childPosition);
                }else {
                    cacActivity.hideProgressDialog();
                    ToastUtil.showToast("创建失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                cacActivity.hideProgressDialog();
                ToastUtil.showToast("创建失败", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 登录即时聊天服务器，即开启环信服务
     */
    private void startImService(String imUser, String imPassword, int groupPosition, int childPosition) {
        //登录前可以做些相应的处理，可以监听SDK的连接状态，或是可以获取未读消息的个数
        EMClient.getInstance().login(imUser, imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // After login, cached groups and conversations are loaded before the group is
                // created, and the pending click resumes with the same positions.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                System.out.println("登录聊天服务器成功323！");
                cacActivity.hideProgressDialog();
                createHuanXinGroup(groupPosition, childPosition);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                System.out.println("登录聊天服务器失败！" + message);
                // Clearing the stored credentials makes the click listener treat the user as
                // having no account next time. The UI work is posted through runOnUiThread.
                User.getInstance().setImUser(null);
                User.getInstance().setImPassword(null);
                cacActivity.runOnUiThread(() -> {
                    cacActivity.hideProgressDialog();
                    ToastUtil.showToast("创建失败", Toast.LENGTH_LONG);
                });
            }

        });
        //开启环信服务
        Intent intent = new Intent(MyApplication.getContext(), HuanXinService.class);
        // The service is started as soon as login is requested, without waiting for the login
        // result.
        MyApplication.getContext().startService(intent);
    }
}
