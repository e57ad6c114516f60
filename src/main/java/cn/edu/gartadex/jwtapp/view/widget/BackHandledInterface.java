package cn.edu.gartadex.jwtapp.view.widget;

import cn.edu.gartadex.jwtapp.view.fragment.BackHandledFragment;

/**
 * Lets a fragment tell its host which fragment is currently selected,
 * so that back presses can be handed to it.
 */
public interface BackHandledInterface {

    /**
     * 设置当前选中的Fragment
     */
    void setSelectedFragment(BackHandledFragment backHandledFragment);

}
