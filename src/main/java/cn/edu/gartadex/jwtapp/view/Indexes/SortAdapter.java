/*
 * Binds a pre-sorted SortModel list to item_sort rows and shows the letter header only on the
 * first row of each group. Each row takes its own section value and asks getPositionForSection
 * whether it is the group's first index. The view holder stored in the tag lets recycled rows skip
 * findViewById.
 */
package cn.edu.gartadex.jwtapp.view.Indexes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.List;

/**
 * 按字母分组的列表适配器。list 须已按分组字母排好序；每组第一行上方显示该组字母。
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);

        // 该行是本组第一行时显示组字母
        int section = getSectionForPosition(position);
        // Example: with letters A, A, B at rows 0 to 2, row 2 has section 'B' and that letter
        // first occurs at row 2, so the header shows. Row 1 finds row 0 as its group's first row,
        // so its header is hidden.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return convertView;
    }

    /**
     * 某行所在分组字母的 char 值
     */
    public int getSectionForPosition(int position) {
        // Uses the first character as stored, without upper-casing; an empty sortLetters string
        // throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 某分组字母第一次出现的行，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the top, comparing the section with each item's upper-cased first
        // char. Each call therefore costs O(n), and so does each getView.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
