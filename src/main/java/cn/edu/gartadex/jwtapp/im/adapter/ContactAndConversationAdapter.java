package cn.edu.gartadex.jwtapp.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.edu.gartadex.jwtapp.im.fragment.ApproveContactFragment;

/**
 * 审批联系页的 ViewPager 适配器。第 0 页是审批联系列表（ApproveContactFragment）；
 * 审批会话列表页的 Fragment 在项目中不存在，所以只有这一页。
 */
public class ContactAndConversationAdapter extends FragmentPagerAdapter {

    public ContactAndConversationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new ApproveContactFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
