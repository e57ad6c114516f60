/*
 * Shows a list of CstDetail entries, one row each. Each row has an image and coloured status text
 * picked from the entry's status code, plus its print number and balance formatted into string
 * templates. Rows are recycled through a holder kept in the view's tag.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstDetail;

import java.text.MessageFormat;
import java.util.List;

public class CstAdapter extends ArrayAdapter<CstDetail> {
    private List<CstDetail> list;
    private Context mContext;
    public CstAdapter(Context context, List<CstDetail> ls) {
        super(context, 0, ls);
        this.mContext = context;
        this.list = ls;
    }

    /**
     * Replaces only this class's list reference, which getCount and getView read; the list handed
     * to the superclass in the constructor stays as it was.
     */
    public void setData(List<CstDetail> ls) {
        this.list = ls;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CstDetail data = list.get(position);
        ViewHolder holder;
        // A recycled view already carries the holder that was set as its tag when it was first
        // inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bing_cst, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Statuses 1 and 2 share the same image and red colour and differ only in text. Any other
        // value, including 0, gets the normal image and the cst_bind text in green.
        if (data.getStatus() == 1) {
            holder.cstImg.setImageResource(R.mipmap.cst_img_loss);
            holder.cstState.setText(R.string.cst_loss);
            holder.cstState.setTextColor(mContext.getResources().getColor(R.color.ctid_red));
        } else if (data.getStatus() == 2) {
            holder.cstImg.setImageResource(R.mipmap.cst_img_loss);
            holder.cstState.setText(R.string.cst_error);
            holder.cstState.setTextColor(mContext.getResources().getColor(R.color.ctid_red));
        } else {
            holder.cstImg.setImageResource(R.mipmap.cst_img);
            holder.cstState.setText(R.string.cst_bind);
            holder.cstState.setTextColor(mContext.getResources().getColor(R.color.ctid_bg_green));
        }
        // MessageFormat substitutes the entry's value into the placeholders of the string
        // resource.
        holder.cstNoTv.setText(MessageFormat.format(mContext.getString(R.string.cst_no), data.getPrintno()));
        holder.cstBalTv.setText(MessageFormat.format(mContext.getString(R.string.cst_bal), data.getBalance()));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.cst_img) ImageView cstImg;
        @BindView(R.id.cst_no_tv) TextView cstNoTv;
        @BindView(R.id.cst_bal_tv) TextView cstBalTv;
        @BindView(R.id.cst_state) TextView cstState;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
