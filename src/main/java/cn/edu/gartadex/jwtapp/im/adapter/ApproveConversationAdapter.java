/*
 * Feeds a two-group expandable list of approval records: group 0 shows the unfinished list and
 * group 1 the finished list. The list widget asks getGroupCount and getChildrenCount for sizes,
 * then getGroupView for each fixed header label and getChildView for each record's service type,
 * application time and number. Every lookup switches on the group position, so the two lists never
 * mix. Positions other than 0 and 1 give zero children and null objects.
 */
package cn.edu.gartadex.jwtapp.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.im.bean.ApproveConversation;

import java.util.List;

/**
 * 已完成与未完成审批
 */

public class ApproveConversationAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ApproveConversation> unfinishedList;
    private List<ApproveConversation> finishedList;

    /**
     * The given lists are kept by reference, not copied, so later changes to them show once the
     * list is refreshed. A null list fails on the first size call.
     */
    public ApproveConversationAdapter(Context context, List<ApproveConversation> unfinishedList, List<ApproveConversation> finishedList) {
        this.context = context;
        this.unfinishedList = unfinishedList;
        this.finishedList = finishedList;
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups, matching the two cases handled by every switch in this class.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (groupPosition) {
            case 0:
                return unfinishedList.size();
            case 1:
                return finishedList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole list for a group rather than a single record; an unknown position
        // gives null.
        switch (groupPosition) {
            case 0:
                return unfinishedList;
            case 1:
                return finishedList;
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case 0:
                return unfinishedList.get(childPosition);
            case 1:
                return finishedList.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group: child 0 of both groups gets id 0. The adapter
        // also reports ids as unstable, so the list does not rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header view is reused as it is. Its label is rewritten on each call, so it
        // never keeps the other group's text.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_approve_conversation_type, null);
        }
        TextView tvBusinessName = (TextView) convertView.findViewById(R.id.tv_business_name);
        switch (groupPosition) {
            case 0:
                tvBusinessName.setText("未完成审批");
                break;
            case 1:
                tvBusinessName.setText("已完成审批");
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows use their own layout, and all three text views are rewritten on every
            // call so recycled rows show the current record.
            convertView = View.inflate(context, R.layout.item_list_approve_conversation, null);
        }
        TextView tvBusinessName = (TextView) convertView.findViewById(R.id.tv_business_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
        switch (groupPosition) {
            case 0:
                // Each field is read from this group's list at childPosition. A null service
                // number shows as the prefix followed by "null", through string concatenation.
                tvBusinessName.setText(unfinishedList.get(childPosition).getServiceType());
                tvTime.setText(unfinishedList.get(childPosition).getApplicationTime());
                tvNumber.setText("编号：" + unfinishedList.get(childPosition).getServiceNum());
                break;
            case 1:
                tvBusinessName.setText(finishedList.get(childPosition).getServiceType());
                tvTime.setText(finishedList.get(childPosition).getApplicationTime());
                tvNumber.setText("编号：" + finishedList.get(childPosition).getServiceNum());
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
