/*
 * Builds a tabbed pager of information categories fetched from the server, with one InfoFragment
 * per category. Each InfoFragment learns its category id through its arguments. Until the request
 * answers, the tab strip shows a single blank title. When the category list arrives, initViews
 * replaces the titles and pages, installs a new PagerAdapter and reinitializes the tab strip
 * against the pager.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.InformationCategory;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.widget.PagerAdapter;
import cn.edu.gartadex.jwtapp.view.widget.SlideTabView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends Fragment {
    @BindView(R.id.information_tab)
    SlideTabView mTab;
    @BindView(R.id.information_pager)
    ViewPager mPager;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<InformationCategory> categorys;
    private PagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.bind(this,view);
        // The request completes asynchronously. The tab setup below runs first, and initViews
        // later overwrites it.
        initData();
        mTab.setMaxCount(4.0F);
        // placeholder tab until the categories are loaded
        titles.add("");
        fragments.add(new Fragment());
        adapter = new PagerAdapter(getFragmentManager(),fragments);
        mTab.initTab(titles, mPager);
        return view;
    }

    private void initData() {
        RetrofitManager.getInstance(20).getCategory(ParameterUtil.getParameter(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<InformationCategory>>(getActivity(),null) {
                    @Override
                    public void onHandleSuccess(List<InformationCategory> t) {
                        categorys = t;
                        initViews();
                    }
                });
    }

    private void initViews() {
        // Clearing first keeps the placeholder entry out of the final tabs, so titles and
        // fragments hold one entry per category, in the same order.
        titles.clear();
        fragments.clear();
        for (InformationCategory category : categorys) {
            titles.add(category.getName());
            InfoFragment fragment = new InfoFragment();
            Bundle bundle = new Bundle();
            // InfoFragment reads this key in onCreateView to choose which category it pages
            // through.
            bundle.putInt("CATEGORYID",category.getCategory());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The child fragment manager makes the category pages nested fragments owned by this
        // fragment.
        adapter = new PagerAdapter(getChildFragmentManager(),fragments);
        mPager.setAdapter(adapter);
        mTab.initTab(titles, mPager);
    }

}
