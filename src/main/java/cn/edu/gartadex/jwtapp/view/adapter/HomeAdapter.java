/*
 * Drives a home-screen RecyclerView with a fixed count of two rows. getItemViewType maps position
 * 0 to a banner type and later positions to certificate and scene types. Holders are created from
 * the view type. The certificate holder opens the ID card screen when its ID layout is tapped, but
 * only if the hosting activity reports a logged-in user.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.AppFunc;
import cn.edu.gartadex.jwtapp.bean.PicPath;
import cn.edu.gartadex.jwtapp.view.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.view.activity.IDCardActivity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PicPath> mBanners;
    private List<AppFunc> mScenes;
    /**
     * The context is later cast to BaseActivity when the ID layout is tapped, so it has to be one.
     */
    public HomeAdapter(Context context, List<PicPath> list, List<AppFunc> scenes) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mBanners = list;
        mScenes = scenes;
    }

    public void setmBanners(List<PicPath> mBanners) {
        this.mBanners = mBanners;
    }

    /**
     * View types are the enum ordinals: 0 for banner, 1 for certificate, 2 for scene.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_BANNER,
        ITEM_TYPE_CERT,
        ITEM_TYPE_SCENE
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner type gets the banner layout; every other type gets the certificate layout, so
        // position 1 builds a HomeCertViewHolder.
        if (viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal()) {
            return new HomeBannerViewHolder(mLayoutInflater.inflate(R.layout.fragment_home_banner_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal()) {
            return new HomeCertViewHolder(mLayoutInflater.inflate(R.layout.fragment_home_cert_item, parent, false));
        } else {
            return new HomeCertViewHolder(mLayoutInflater.inflate(R.layout.fragment_home_cert_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeBannerViewHolder) {
            if (mBanners != null){
                int size = mBanners.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows position alone: 0 is banner, 1 is certificate, and anything higher is
        // scene, though getItemCount keeps positions to 0 and 1.
        switch (position) {
            case 0:
                return ITEM_TYPE.ITEM_TYPE_BANNER.ordinal();
            case 1:
                return ITEM_TYPE.ITEM_TYPE_CERT.ordinal();
            default:
                return ITEM_TYPE.ITEM_TYPE_SCENE.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on the banner or scene lists.
        return 2;
    }

    class HomeBannerViewHolder extends RecyclerView.ViewHolder {

        public HomeBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeCertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_id_ll) LinearLayout idLayout;
        @BindView(R.id.home_residence_ll) LinearLayout residenceLayout;
        @BindView(R.id.home_exit_entry_ll) LinearLayout exitEntryLayout;
        @BindView(R.id.home_traffic_ll) LinearLayout trafficLayout;
        public HomeCertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.home_id_ll)
        public void toIDCard(View view) {
            // Nothing happens for a user who is not logged in, and the cast throws if the context
            // is not a BaseActivity.
            if (((BaseActivity) mContext).isLogin()) {
                mContext.startActivity(new Intent(mContext, IDCardActivity.class));
            }
        }
    }

    class HomeSceneViewHolder extends RecyclerView.ViewHolder {

        public HomeSceneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
