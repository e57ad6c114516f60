/*
 * Finds OrderListActivity's tab strip and pager in the layout, stores them in its fields and
 * clears them again on unbind; no click handlers are attached.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.widget.SlideTabView;

public class OrderListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderListActivity target;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or one of another type makes ButterKnife throw, with the quoted field name in
    // the message.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.order_list_tab, "field 'mTab'", SlideTabView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.order_list_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mPager = null;

    super.unbind();
  }
}
