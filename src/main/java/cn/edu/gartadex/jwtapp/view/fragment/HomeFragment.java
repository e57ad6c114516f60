/*
 * Builds the home screen: onCreateView binds the layout's views and fires one banner request,
 * whose result fills the banner with its first picture. Four click handlers each open one
 * certificate screen, but only after the host activity reports a login. The banner request runs on
 * an IO thread and its callback on the main thread, and the click handlers cast the host to
 * BaseActivity, so this fragment works only inside a BaseActivity.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.PicPath;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.view.activity.ExitEntryActivity;
import cn.edu.gartadex.jwtapp.view.activity.IDCardActivity;
import cn.edu.gartadex.jwtapp.view.activity.ResidenceActivity;
import cn.edu.gartadex.jwtapp.view.activity.TrafficActivity;

import com.oragee.banners.BannerView;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 首页：banner 和四类证照入口（身份证、户籍、出入境、交通），进入证照需登录
 */
public class HomeFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and null until then.
     */
    @BindView(R.id.home_banner_bv)
    BannerView mBannerView;
    @BindView(R.id.home_scene_ll)
    LinearLayout mSceneLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_home, container, false);
        // Binding has to come before getBanner, because its callback uses mBannerView.
        ButterKnife.bind(this, view);
        getBanner();
        return view;
    }

    /**
     * 获取banner图，显示第一张
     */
    private void getBanner() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // which the callback needs because it adds views.
        RetrofitManager.getInstance(20).getBanner(ParameterUtil.getParameter(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PicPath>>(getActivity(), null) {
                    @Override
                    public void onHandleSuccess(List<PicPath> list) {
                        // Only the first picture is shown even when the list holds several; a null
                        // or empty list leaves the banner as it was.
                        if (list != null && list.size() > 0) {
                            ImageView imageView = new ImageView(mBannerView.getContext());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Clearing first keeps a repeated response from stacking a second
                            // image on top of the first.
                            mBannerView.removeAllViews();
                            mBannerView.addView(imageView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            Picasso.with(mBannerView.getContext()).load(list.get(0).getUrl()).into(imageView);
                        }
                    }
                });
    }

    @OnClick(R.id.home_id_ll)
    public void toIDCard(View view) {
        // The cast throws ClassCastException if the host activity is not a BaseActivity; when
        // isLogin returns false nothing is started here.
        if (((BaseActivity) getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), IDCardActivity.class));
        }
    }

    @OnClick(R.id.home_residence_ll)
    public void toResidence(View view) {
        if (((BaseActivity) getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), ResidenceActivity.class));
        }
    }

    @OnClick(R.id.home_exit_entry_ll)
    public void toExitEntry(View view) {
        if (((BaseActivity) getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), ExitEntryActivity.class));
        }
    }

    @OnClick(R.id.home_traffic_ll)
    public void toTraffic(View view) {
        if (((BaseActivity) getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), TrafficActivity.class));
        }
    }
}
