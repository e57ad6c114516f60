/*
 * Shows the logged-in user's messages as a paged list that grows as the user scrolls. renderData,
 * run on every show, either resets to page 1 and requests it or shows the not-logged-in
 * placeholder. The list's load-more callback requests the next page. getMessageList posts the page
 * number and token, and handleGetMessageResponse acts on the reply code: it opens login, appends
 * parsed messages and advances currentIndex, logs a format error, or shows a no-more or empty
 * state. currentIndex and messageList are shared by these steps, and on page 1 the callback clears
 * the list before new items are added.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.adapter.MessageAdapter;
import cn.edu.gartadex.jwtapp.bean.Message;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import cn.edu.gartadex.jwtapp.view.LoadMoreListView;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息栏Fragment
 */
public class MessageFragment extends BaseFragment {

    /**
     * Log tag used when the server reports a malformed request.
     */
    private static final String TAG = "MessageFragment";

    /**
     * 引用
     */
    private Activity activity;
    /**
     * 消息根控件
     */
    private View messageFragmentRootView;

    /**
     * ListView
     */
    private LoadMoreListView lvAllMessage;

    /**
     * 占位图
     */
    private RelativeLayout rlNoMessage;
    /**
     * Placeholder shown instead of the list when no user is logged in.
     */
    private RelativeLayout rlNoLogin;

    /**
     * Adapter的数据源
     */
    private List<Message> messageList = new ArrayList<>();

    /**
     * 当前请求的页码
     */
    private int currentIndex = 1;

    /**
     * Adpater
     */
    private MessageAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageFragmentRootView = inflater.inflate(R.layout.fragment_message, container, false);
        activity = getActivity();
        initView();
        initListener();
        return messageFragmentRootView;
    }

    private void initView(){
        lvAllMessage = (LoadMoreListView) messageFragmentRootView.findViewById(R.id.lv_all_message);
        rlNoMessage = (RelativeLayout)messageFragmentRootView.findViewById(R.id.rl_no_message);
        rlNoLogin = (RelativeLayout) messageFragmentRootView.findViewById(R.id.rl_no_login);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            renderData();
        }
    }

    public void renderData(){
        // Reads the activity again here because renderData is public and is also reached from
        // onHiddenChanged.
        activity = getActivity();
        if(UserUtil.isLogin()){
            // Resetting to page 1 makes the reply clear the old list rather than append to it.
            currentIndex = 1;
            getMessageList();
            // The placeholder is hidden right away, before the reply arrives.
            rlNoLogin.setVisibility(View.GONE);
        } else {
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener(){
        // Load-more calls getMessageList with currentIndex as it stands, which after a successful
        // page is one past the last loaded page.
        lvAllMessage.setLoadMore(() -> getMessageList());
    }

    /**
     * 组包请求消息列表
     */
    private void getMessageList(){
        MainActivity mainActivity = (MainActivity)activity;
        // The blocking dialog appears only for page 1; later pages use the list's own load-more
        // state.
        if(mainActivity !=null && currentIndex == 1){
            mainActivity.showProgressDialog("获取消息列表");
        }

        HashMap<String, Object> dataMap = new HashMap<>();
        // Carries the app version code, the user token, the page number and an empty data map;
        // ParameterUtil.toMap turns it into the posted form fields.
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setToken(User.getInstance().getToken());
        parameter.setCurrent(currentIndex);
        parameter.setData(dataMap);

        HTTPUtil.post("https://app.campus-news.example:8443/portal/message/v2/getMessageByPage", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // currentIndex is read when the reply arrives. Old items stay on screen until
                // then, and the list is emptied only for a page-1 reply.
                if(mainActivity != null && currentIndex == 1){
                    mainActivity.hideProgressDialog();
                    messageList.clear();
                    if(messageAdapter != null){
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                handleGetMessageResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                if(mainActivity != null && currentIndex == 1){
                    mainActivity.hideProgressDialog();
                }
                // Any request failure shows the same toast, whatever the page.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * 请求返回后的响应事件处理
     * @param response
     */
    private void handleGetMessageResponse(Response<String> response){
        try {
            String result = response.body();
            JSONObject json = new JSONObject(result);
            String text;
            // Codes handled: -1 opens login, 1 appends a page, 100 is logged, 111 means no data;
            // any other code is ignored.
            switch (json.getInt("code")){
                case -1:
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    // For example, after page 1 loads, currentIndex becomes 2, so the next
                    // load-more asks for page 2.
                    currentIndex = currentIndex+1;
                    lvAllMessage.setVisibility(View.VISIBLE);
                    rlNoMessage.setVisibility(View.GONE);
                    parseMessageList(json);
                    break;
                case 100:
                    text = "请求体JSON字符串格式异常！";
                    LogUtil.e(TAG, text);
                    break;
                case 111:
                    // Code 111 with items already listed means the end was reached, so load-more
                    // is finished; with no items, the empty placeholder replaces the list.
                    if(messageList.size()>0){
                        lvAllMessage.loadComplete();
                        ToastUtil.showToast("没有更多消息！", Toast.LENGTH_SHORT);
                    }else {
                        lvAllMessage.setVisibility(View.GONE);
                        rlNoMessage.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析消息列表
     * @param json
     */
    private void parseMessageList(JSONObject json){
        try {
            // Each field is read with getInt or getString, which throw on a missing key; items
            // added before the failing one stay in the list.
            JSONArray array = json.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject messageObject = array.getJSONObject(i);
                Message m = new Message();
                m.setId(messageObject.getInt("id"));
                m.setTitle(messageObject.getString("title"));
                m.setContent(messageObject.getString("content"));
                m.setPicture(messageObject.getString("picture"));
                m.setSource(messageObject.getString("source"));
                m.setAcceptor(messageObject.getString("acceptor"));
                m.setStatus(messageObject.getInt("status"));
                m.setTime(messageObject.getString("time"));
                messageList.add(m);
            }

            // The adapter is created on the first successful page and holds messageList itself, so
            // later changes need only notifyDataSetChanged.
            if(messageAdapter == null){
                messageAdapter = new MessageAdapter(activity, messageList);
                lvAllMessage.setAdapter(messageAdapter);
            }

            messageAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
