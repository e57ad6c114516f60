/*
 * Keeps the host activity pointed at whichever of these fragments is on screen. A fragment
 * registers itself with a BackHandledInterface host when it is started unhidden or shown. It
 * registers null when hidden or stopped, so the host can offer back presses to onBackPressed()
 * first.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.v4.app.Fragment;

import cn.edu.gartadex.jwtapp.view.widget.BackHandledInterface;

/**
 * 可处理返回键的Fragment：显示时把自己登记到宿主Activity（BackHandledInterface），隐藏时取消登记，
 * 宿主的 onBackPressed 先交给 onBackPressed() 处理
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * 处理返回键
     * @return true 表示已处理，宿主不再处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            setSelected(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setSelected(!hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        setSelected(false);
    }

    private void setSelected(boolean selected) {
        // Hosts without BackHandledInterface are skipped, as is a detached fragment whose
        // getActivity() is null.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(selected ? this : null);
        }
    }
}
