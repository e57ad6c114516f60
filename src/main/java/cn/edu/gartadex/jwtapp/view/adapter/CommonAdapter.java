/*
 * Feeds a RecyclerView with one image tile per certificate present, in one of four layout styles
 * chosen at construction. Each setData overload stores the certificates for one category and
 * resets the count and image list. It then appends one image resource per non-null certificate, so
 * the count and the list grow together. Rows are inflated in the style's layout and tagged with
 * their position on bind; a tap reads that tag back and hands it to the registered listener.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.GatxzCert;
import cn.edu.gartadex.jwtapp.bean.HkCert;
import cn.edu.gartadex.jwtapp.bean.HzCert;
import cn.edu.gartadex.jwtapp.bean.JszCert;
import cn.edu.gartadex.jwtapp.bean.JzzCert;
import cn.edu.gartadex.jwtapp.bean.SfzCert;
import cn.edu.gartadex.jwtapp.bean.TwtxzCert;
import cn.edu.gartadex.jwtapp.bean.XszCert;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    public static final int ID_TYPE = 0;
    public static final int RESIDENCE_TYPE = 1;
    public static final int EXIT_ENTRY_TYPE = 2;
    public static final int TRAFFIC_TYPE = 3;
    /**
     * Number of rows. Every setData overload keeps it equal to resList.size().
     */
    private int mCount;
    /**
     * Holds one of the four *_TYPE constants; any other value falls back to the exit-entry layout.
     */
    private int mType;
    /**
     * One image resource per row, in the order the certificates were checked, so position n shows
     * resList.get(n).
     */
    private List<Integer> resList = new ArrayList<>();
    private Context mContext;
    private SfzCert sfzCert;
    public CommonAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    /**
     * Replaces any earlier rows with at most one row; a null certificate leaves the list empty.
     */
    public void setData(SfzCert sfzCert) {
        this.sfzCert = sfzCert;
        mCount = 0;
        resList.clear();
        if (sfzCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_id);
        }
    }

    private HkCert hkCert;
    private JzzCert jzzCert;
    public void setData(HkCert hkCert, JzzCert jzzCert) {
        this.hkCert = hkCert;
        this.jzzCert = jzzCert;
        mCount = 0;
        resList.clear();
        if (hkCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_hk);
        }
        if (jzzCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_residence);
        }
    }

    private HzCert hzCert;
    private GatxzCert gatxzCert;
    private TwtxzCert twtxzCert;
    /**
     * Rows follow argument order and skip nulls: with only gatxzCert and twtxzCert present, the
     * count is 2 and position 0 shows cert_passport_hkm.
     */
    public void setData(HzCert hzCert, GatxzCert gatxzCert, TwtxzCert twtxzCert) {
        this.hzCert = hzCert;
        this.gatxzCert = gatxzCert;
        this.twtxzCert = twtxzCert;
        mCount = 0;
        resList.clear();
        if (hzCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_passport);
        }
        if (gatxzCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_passport_hkm);
        }
        if (twtxzCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_passport_tw);
        }
    }

    private JszCert jszCert;
    private List<XszCert> xszCerts;
    /**
     * Adds one driving-licence row, then one vehicle-licence row per list entry. For example, a
     * licence plus three vehicles gives 4 rows, with positions 1 to 3 sharing one image. An empty
     * list adds nothing.
     */
    public void setData(JszCert jszCert, List<XszCert> xszCerts) {
        this.jszCert = jszCert;
        this.xszCerts = xszCerts;
        mCount = 0;
        resList.clear();
        if (jszCert != null) {
            mCount++;
            resList.add(R.mipmap.cert_driving_license);
        }
        if (xszCerts != null) {
            mCount += xszCerts.size();
            for (int i = 0 ; i < xszCerts.size(); i++) {
                resList.add(R.mipmap.cert_vehicle_license);
            }
        }
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The layout depends only on the adapter's fixed type, never on viewType, so all rows of
        // one adapter look alike.
        switch (mType) {
            case ID_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_id, parent, false);
                break;
            case RESIDENCE_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_residence, parent, false);
                break;
            case EXIT_ENTRY_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_exit_entry, parent, false);
                break;
            case TRAFFIC_TYPE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_traffic, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_exit_entry, parent, false);
                break;
        }
        // This one adapter is the click listener for every row; onClick tells rows apart by the
        // view's tag.
        itemView.setOnClickListener(this);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position tag is rewritten on each bind, so a recycled view always reports the row it
        // currently shows.
        holder.itemView.setTag(position);
        ((MyViewHolder)holder).iv.setImageResource(resList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cert_iv) ImageView iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int idx);
    }
}
