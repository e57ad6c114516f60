/*
 * Supplies the two pages of a ViewPager. getItem builds a new fragment each time it is called, and
 * FragmentPagerAdapter keeps the fragments it has created, so it normally asks only once per page.
 */
package cn.edu.gartadex.jwtapp.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.edu.gartadex.jwtapp.im.fragment.ApproveContactFragment;
import cn.edu.gartadex.jwtapp.im.fragment.ApproveConversationFragment;

/**
 * 审批联系页的 ViewPager 适配器。第 0 页是审批联系列表（ApproveContactFragment），
 * 第 1 页是审批会话列表（ApproveConversationFragment）。
 */
public class ContactAndConversationAdapter extends FragmentPagerAdapter {

    public ContactAndConversationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the conversation page; getCount limits the positions to
        // 0 and 1.
        return position == 0 ? new ApproveContactFragment() : new ApproveConversationFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
