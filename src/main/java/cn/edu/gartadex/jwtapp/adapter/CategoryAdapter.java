/*
 * Shows a list of CategoryModel items, one row each, inflated from category_item with the item's
 * foreign name in tv_name. The list is held by reference, not copied, so later changes show up
 * once the view is refreshed.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CategoryModel;

import java.util.List;

/**
 * 名称列表Adapter（如开户页的银行列表），每行显示 CategoryModel 的名称（categoryForeignName）。
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryModel> list;

    public CategoryAdapter(Context context, List<CategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is passed in; a recycled row is simply rebound
            // below.
            convertView = View.inflate(context, R.layout.category_item, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(list.get(position).getCategoryForeignName());
        return convertView;
    }
}
