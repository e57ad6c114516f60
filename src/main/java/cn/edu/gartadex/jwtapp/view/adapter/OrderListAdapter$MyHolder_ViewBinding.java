/*
 * Attaches the eight views of an order list row to an OrderListAdapter.MyHolder: the clickable
 * root layout, five TextViews for category, time, type, status and amount, and two TextViews used
 * as buttons. The constructor assigns each field from source by id, and unbind sets them back to
 * null.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class OrderListAdapter$MyHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.MyHolder target;

  @UiThread
  public OrderListAdapter$MyHolder_ViewBinding(OrderListAdapter.MyHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.item_order_list_ll, "field 'layout'", LinearLayout.class);
    target.cateTv = Utils.findRequiredViewAsType(source, R.id.item_order_list_category_tv, "field 'cateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_order_list_time_tv, "field 'timeTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.item_order_list_type_tv, "field 'typeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_order_list_status_tv, "field 'statusTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.item_order_list_amount_tv, "field 'amountTv'", TextView.class);
    // The two buttons are looked up as TextView, so the layout may use any TextView subclass for
    // them; a view of another class makes the lookup fail.
    target.primaryBtn = Utils.findRequiredViewAsType(source, R.id.item_order_list_primary_btn, "field 'primaryBtn'", TextView.class);
    target.secondaryBtn = Utils.findRequiredViewAsType(source, R.id.item_order_list_secondary_btn, "field 'secondaryBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.MyHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.cateTv = null;
    target.timeTv = null;
    target.typeTv = null;
    target.statusTv = null;
    target.amountTv = null;
    target.primaryBtn = null;
    target.secondaryBtn = null;
  }
}
