/*
 * Shows the user's approval conversations in two expandable groups and reloads them from the
 * supervise service on every onResume. Each item of the response's data array is parsed with Gson
 * and filed by verifySchedule: 0 goes to the unfinished list and any other value to the finished
 * list. Both lists belong to this fragment and are shared by reference with
 * ApproveConversationAdapter, so they are cleared and refilled in place before
 * notifyDataSetChanged. Tapping a row in group 0 opens ChatActivity for that conversation through
 * the host activity.
 */
package cn.edu.gartadex.jwtapp.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.im.activity.ChatActivity;
import cn.edu.gartadex.jwtapp.im.adapter.ApproveConversationAdapter;
import cn.edu.gartadex.jwtapp.im.bean.ApproveConversation;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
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

/**
 * 审批会话列表：本人的未完成与已完成审批；点未完成的一条回到它的审批群聊
 */
public class ApproveConversationFragment extends Fragment {

    private ExpandableListView elvConversation;
    /**
     * Final and handed to the adapter once, so both lists must be modified in place and never
     * reassigned.
     */
    private final List<ApproveConversation> unfinishedList = new ArrayList<>();
    private final List<ApproveConversation> finishedList = new ArrayList<>();
    private ApproveConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_approve_conversation, container, false);
        elvConversation = root.findViewById(R.id.elv_conversation);
        adapter = new ApproveConversationAdapter(getActivity(), unfinishedList, finishedList);
        elvConversation.setAdapter(adapter);
        elvConversation.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Rows in the finished group return false and fall through to the list's default
            // handling.
            if (groupPosition != 0) {
                return false;
            }
            // childPosition indexes unfinishedList directly, so group 0 must show that list in the
            // same order.
            ApproveConversation conversation = unfinishedList.get(childPosition);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("groupId", conversation.getVerifyMaterial());
            intent.putExtra("serviceNum", conversation.getServiceNum());
            intent.putExtra("serviceType", conversation.getServiceType());
            intent.putExtra("from", "creat");
            // 结束后的评价由ContactAndConversationActivity处理
            getActivity().startActivityForResult(intent, 1);
            return true;
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the lists after returning from ChatActivity.
        getConversations();
    }

    private void getConversations() {
        Map<String, String> map = new HashMap<>();
        // The only query parameter is the ID card number from the shared User session.
        map.put("authorizeIdCardNo", User.getInstance().getIdNum());
        HTTPUtil.post("https://spsp.approval.example/supervise/queryBySort", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // isAdded skips the update if the fragment was detached while the request ran.
                    // When code is not 1, the lists stay as they were and no message is shown.
                    if (jsonObject.getInt("code") == 1 && isAdded()) {
                        Gson gson = new Gson();
                        // Cleared only after a successful response, so a failed request keeps the
                        // rows from the previous load.
                        unfinishedList.clear();
                        finishedList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ApproveConversation conversation = gson.fromJson(jsonArray.getJSONObject(i).toString(), ApproveConversation.class);
                            (conversation.getVerifySchedule() == 0 ? unfinishedList : finishedList).add(conversation);
                        }
                        adapter.notifyDataSetChanged();
                        // Expanding both groups after each load keeps both lists open without a
                        // tap.
                        elvConversation.expandGroup(0);
                        elvConversation.expandGroup(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据解析失败！", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Any request failure shows the same timeout toast and leaves the current lists
                // unchanged.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }
}
