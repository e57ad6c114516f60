/*
 * Shows one row per department in a plain list, each row holding only the department name, read by
 * position from the list passed to the constructor without copying it.
 */
package cn.edu.gartadex.jwtapp.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.im.bean.ApproveDept;

import java.util.List;

/**
 * 审批部门列表
 */

public class ApproveDeptAdapter extends BaseAdapter {

    private Context context;
    private List<ApproveDept> approveDeptList;

    public ApproveDeptAdapter(Context context, List<ApproveDept> approveDeptList) {
        this.context = context;
        this.approveDeptList = approveDeptList;
    }

    @Override
    public int getCount() {
        return approveDeptList.size();
    }

    @Override
    public Object getItem(int position) {
        return approveDeptList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, not the department's unique id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their name text is replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_approve_dept, null);
        }
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.tv_dept_name);
        tvDeptName.setText(approveDeptList.get(position).getDepartmentName());
        return convertView;
    }

}
