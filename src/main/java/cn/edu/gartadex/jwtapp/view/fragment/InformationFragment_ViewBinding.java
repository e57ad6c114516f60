/*
 * Assigns InformationFragment's tab strip and pager from its inflated layout, throwing if either
 * id is missing or the view has the wrong type. unbind clears both fields again.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.widget.SlideTabView;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.information_tab, "field 'mTab'", SlideTabView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.information_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mPager = null;
  }
}
