/*
 * Shows the user's messages in a RecyclerView, fetching the full list again every time the
 * fragment resumes and replacing what was shown. The progress dialog is borrowed from the host
 * MainActivity and handed to BaseObserver for each request. A context-menu handler reads
 * expandable-list positions from the selected item and only logs them.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Message;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.MyLog;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;
import cn.edu.gartadex.jwtapp.view.adapter.MessageAdapter;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    public ProgressDialog progressDialog;

    @BindView(R.id.message_rv)
    RecyclerView recyclerView;
    MessageAdapter adapter;
    private List<Message> messages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // The cast requires this fragment to be hosted by MainActivity.
        progressDialog = ((MainActivity)getActivity()).progressDialog;
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
        // Reloading here rather than in onCreateView refreshes the list each time the user returns
        // from another screen.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    private void initView(){
        adapter = new MessageAdapter(getActivity(),messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
        // packedPosition encodes whether the row is a group or a child, together with its indices.
        // The ExpandableListView helpers split these out.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
            // For menu item 0 on a child row, the group and child positions are only logged, and
            // nothing is removed from messages.
            if (item.getItemId()==0){
                MyLog.i( groupPos + "我是删除" +childPos);
            }
            return true;
        }
        // Returning false for group rows lets other handlers process the menu item.
        return false;
    }

    private void initData() {
        progressDialog.setMessage(getString(R.string.loading));
        RetrofitManager.getInstance(20).getMessages(ParameterUtil.getParameter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Message>>(getActivity(),progressDialog) {
                    @Override
                    public void onHandleSuccess(List<Message> messages) {
                        // The server list replaces the field rather than being appended to it, so
                        // each resume shows exactly the latest response.
                        MessageFragment.this.messages = messages;
                        adapter.setData(MessageFragment.this.messages);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
