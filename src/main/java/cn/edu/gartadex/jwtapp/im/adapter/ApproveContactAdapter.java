/*
 * Feeds an ExpandableListView from a list of approval businesses. Group positions index the
 * business list, and child positions index that business's admins list. A row is inflated only
 * when no recycled view is supplied, and is then refilled with the service name or the admin name.
 * The list is held by reference, so changes made by its owner appear after notifyDataSetChanged.
 */
package cn.edu.gartadex.jwtapp.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.im.bean.ApproveBusiness;

import java.util.List;

/**
 * 审批联系列表：每组是一项业务，组内是负责该业务的管理员。
 */
public class ApproveContactAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Must not be null, and each business must have a non-null admins list, because
     * getChildrenCount, getChild and getChildView call size and get on it without checks.
     */
    private List<ApproveBusiness> approveBusinessList;

    public ApproveContactAdapter(Context context, List<ApproveBusiness> approveBusinessList) {
        this.context = context;
        this.approveBusinessList = approveBusinessList;
    }

    @Override
    public int getGroupCount() {
        return approveBusinessList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return approveBusinessList.get(groupPosition).getAdmins().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return approveBusinessList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return approveBusinessList.get(groupPosition).getAdmins().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with hasStableIds false, the list view does not rely on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same index in different groups share
        // an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Otherwise it inflates with a null parent, so
        // layout params from the parent view are not applied.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_approve_conversation_type, null);
        }
        TextView tvBusinessName = (TextView) convertView.findViewById(R.id.tv_business_name);
        tvBusinessName.setText(approveBusinessList.get(groupPosition).getServiceName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same recycling rule as the group rows, with the admin row layout.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_approve_contact, null);
        }
        TextView tvAdminName = (TextView) convertView.findViewById(R.id.tv_admin_name);
        tvAdminName.setText(approveBusinessList.get(groupPosition).getAdmins().get(childPosition).getAdminName());
        return convertView;
    }

    /**
     * 管理员行可点击，点击后由列表的 OnChildClickListener 发起审批会话
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
