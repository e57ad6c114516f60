/*
 * Pages a fixed list of prebuilt views for a ViewPager. Each page's key is the view itself, so
 * instantiateItem adds the view and returns it, destroyItem removes it, and isViewFromObject
 * compares by identity.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页功能区域Adapter类
 */

public class FunctionAreaPagerAdapter extends PagerAdapter
{
    private Context context;
    private List<View> list;

    public FunctionAreaPagerAdapter(Context context, List<View> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The same view instances are reused; addView throws IllegalStateException if the view
        // still has a parent.
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
