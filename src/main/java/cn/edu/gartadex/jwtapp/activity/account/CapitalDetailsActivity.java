/*
 * Transaction details screen with three tabbed pages, one fragment per period, paged by a
 * ViewPager whose tab strip takes its labels from tabTitles. The fragments are created once in
 * initView and kept in a list that the adapter serves from. The back row simply finishes the
 * activity.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailsFragment;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailsThreeFragment;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailstwoFragment;
import cn.edu.gartadex.jwtapp.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class CapitalDetailsActivity extends BaseActivity {
    /**
     * getPageTitle indexes this array by page position. It needs at least as many entries as the
     * fragment list, in the same order, or a tab gets the wrong label or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static final String[] tabTitles = new String[]{"当月", "两个月", "三个月"};
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private PagerSlidingTabStrip topicViewpagerTitle;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_details);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

         topicViewpagerTitle=(PagerSlidingTabStrip) findViewById(R.id.topic_viewpager_title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvTitle.setText("交易明细");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of these adds fixes the page order, which must match tabTitles: current month,
        // two months, three months.
        fragments.add(new CapitalDetailsFragment());
        fragments.add(new CapitalDetailstwoFragment());
        fragments.add(new CapitalDetailsThreeFragment());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance held in the list. FragmentPagerAdapter asks for it only
                // when the fragment manager has no fragment yet for that position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // The listener only prints the selected position; no paging behaviour depends on it.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("滑动======"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


		/* bind the indicator with the viewpager */
        topicViewpagerTitle.setViewPager(viewpager);

        /* other setters */
        viewpager.setOffscreenPageLimit(3);         // set the limit and current page
        // With three pages, an offscreen limit of 3 keeps every created fragment alive, so
        // switching tabs does not rebuild their views. Page 0, the current month, opens first.
        viewpager.setCurrentItem(0);

    }
}
