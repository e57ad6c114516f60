/*
 * Shows the user's orders as four swipeable tabs, each an OrderListFragment told which list to
 * load through a category number. onCreate builds the title and fragment lists side by side in the
 * same order, gives the fragments to the pager, and then ties the tab strip to the pager.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.fragment.OrderListFragment;
import cn.edu.gartadex.jwtapp.view.widget.PagerAdapter;
import cn.edu.gartadex.jwtapp.view.widget.SlideTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的受理单
 */

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.order_list_tab)
    SlideTabView mTab;
    @BindView(R.id.order_list_pager)
    ViewPager mPager;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private PagerAdapter adapter;

    private String[] tilte = {"受理单", "待缴费", "已取消", "已完结"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText("我的受理单");

        // Set to the number of titles in tilte.
        mTab.setMaxCount(4f);

        for (int i = 0; i < tilte.length; i++) {
            titles.add(tilte[i]);
            OrderListFragment orderListFragment = new OrderListFragment();
            Bundle argument = new Bundle();
            // Categories start at 1: tab index 0 (受理单) gets category 1 and index 3 (已完结) gets 4.
            argument.putInt("category", i + 1);
            orderListFragment.setArguments(argument);
            fragments.add(orderListFragment);
        }

        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);

        mPager.setAdapter(adapter);

        // Runs after the pager has its adapter, with titles in the same order as the fragments.
        mTab.initTab(titles, mPager);

    }
}
