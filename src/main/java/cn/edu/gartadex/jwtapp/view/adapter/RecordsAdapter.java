/*
 * Shows customer transaction records in a list, one row per record with time, type, amount and
 * balance. getView inflates the row layout only when no recycled view is given, and caches a
 * ViewHolder in the view's tag so later calls skip the lookups. Rows are read from the adapter's
 * own list field, which setData can swap.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstRecordForApp;

import java.util.List;

public class RecordsAdapter extends ArrayAdapter<CstRecordForApp> {

    private Context mContext;
    private List<CstRecordForApp> list;

    public RecordsAdapter(Context context, List<CstRecordForApp> list) {
        // The resource id 0 is never used for rows, since getView inflates its own layout.
        super(context, 0, list);
        mContext = context;
        this.list = list;
    }

    /**
     * getCount and getView read the new list at once, but the caller must still call
     * notifyDataSetChanged to redraw.
     */
    public void setData(List<CstRecordForApp> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CstRecordForApp record = list.get(position);
        if (convertView != null) {
            // A recycled view carries the holder that was set on it when it was inflated below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cst_records, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.cstRecordsTime.setText(record.getTime());
        holder.cstRecordsType.setText(record.getType());
        // Amounts are shown as spending: an amount of 12.50 is displayed as -12.50.
        holder.cstRecordsAmt.setText("-" + record.getAmount());
        holder.cstRecordsBal.setText(record.getBalance());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.cst_records_time)
        TextView cstRecordsTime;
        @BindView(R.id.cst_records_type)
        TextView cstRecordsType;
        @BindView(R.id.cst_records_amt)
        TextView  cstRecordsAmt;
        @BindView(R.id.cst_records_bal)
        TextView cstRecordsBal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
