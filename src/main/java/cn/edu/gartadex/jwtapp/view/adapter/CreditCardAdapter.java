/*
 * Renders a list of cards for a ListView-style widget, one row per Card, reusing row views through
 * a holder stored in the view's tag. Each row shows the card name, the type, and a masked number
 * that keeps only the characters from index 12 on. The row background and asset icon are chosen by
 * an exact match on the card name.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Card;
import cn.edu.gartadex.jwtapp.util.AssetsUtil;

import java.util.List;

public class CreditCardAdapter extends BaseAdapter {
    private List<Card> cards;
    private Context context;
    private LayoutInflater mInflater = null;

    public CreditCardAdapter(Context context, List<Card> cards) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    /**
     * Swaps only the list reference and does not notify the view; a caller who wants the rows
     * redrawn has to call notifyDataSetChanged.
     */
    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not follow a card when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use the layout is inflated and a holder is stored as the view's tag; a recycled
        // view reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_credit_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Card card = cards.get(position);
        holder.nameTv.setText(card.getCardname());
        holder.typeTv.setText(card.getType());
        // Masks everything before index 12: a 16-digit number 1234567812345678 shows as **** ****
        // **** 5678.
        holder.numTv.setText("**** **** **** " + card.getCardnum().substring(12));
        switch(card.getCardname()) {
            case "兴业银行":
                holder.layout.setBackgroundResource(R.drawable.credit_card_item_blue_bg);
                holder.iconIv.setImageBitmap(AssetsUtil.getImageFromAssets("BANK_CIB.png"));
                break;
            case "农业银行":
                holder.layout.setBackgroundResource(R.drawable.credit_card_item_green_bg);
                holder.iconIv.setImageBitmap(AssetsUtil.getImageFromAssets("BANK_ABC.png"));
                break;
            case "招商银行":
                holder.layout.setBackgroundResource(R.drawable.credit_card_item_red_bg);
                holder.iconIv.setImageBitmap(AssetsUtil.getImageFromAssets("BANK_CMB.png"));
                break;
            // Names other than the three listed reset the background and the icon, so a recycled
            // row keeps no styling from a previous card.
            default:
                holder.layout.setBackgroundResource(0);
                holder.iconIv.setImageDrawable(null);
                break;
        }
        return convertView;
    }
    public class ViewHolder {
        @BindView(R.id.credit_card_item_rl) RelativeLayout layout;
        @BindView(R.id.credit_card_icon_iv) ImageView iconIv;
        @BindView(R.id.credit_card_card_name_tv) TextView nameTv;
        @BindView(R.id.credit_card_card_type_tv) TextView typeTv;
        @BindView(R.id.credit_card_card_num_tv) TextView numTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
