/*
 * Adapts a caller-supplied list of fragments to a ViewPager: the page count is the list size and
 * page i is element i.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器，第 i 页即列表第 i 个 Fragment。
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied. FragmentPagerAdapter calls getItem only for positions it has
     * not yet attached a fragment for.
     */
    private List<Fragment> fragments;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
