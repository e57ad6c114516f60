/*
 * Supplies venue rows to the venue filter list, reusing the category row layout. Each bind shows
 * the Chinese venue name when the saved nationality is "china" and the foreign name otherwise. It
 * colours the row colorMain when the bean's flag is true and colorTitle otherwise, so marking a
 * venue and notifying the adapter moves the highlight.
 */
package cn.edu.gartadex.jwtapp.activity.military.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.model.AllEventCategoryAndVenueBean;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import java.util.List;

/**
 * 场馆筛选弹窗的列表：每行一个场馆名称（按国籍设置显示中文或外文），flag 为 true 的一行高亮。
 */
public class VenuesSelectAdapter extends BaseAdapter {
    private Context context;
    private List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> data;

    public VenuesSelectAdapter(Context context, List<AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text and colour are set for every row, so a recycled view never keeps the previous
        // item's name or highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        AllEventCategoryAndVenueBean.DataBean.AreasAndVenuesBean.VenuesBean bean = data.get(position);
        if ("china".equals(SharedPreferencesUtil.getString(context, "nationality", ""))) {
            tvName.setText(bean.getVenueChineseName());
        } else {
            tvName.setText(bean.getVenueForeignName());
        }
        tvName.setTextColor(context.getResources().getColor(bean.isFlag() ? R.color.colorMain : R.color.colorTitle));
        return convertView;
    }
}
