/*
 * Binds the four category layouts of a HomeAdapter certificate holder. Taps on the ID layout are
 * routed to the holder's toIDCard method through a debouncing listener. The clicked view is kept
 * so that unbind can detach its listener after clearing the holder's fields.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class HomeAdapter$HomeCertViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeCertViewHolder target;

  private View idView;

  @UiThread
  public HomeAdapter$HomeCertViewHolder_ViewBinding(HomeAdapter.HomeCertViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: the view is found once and then cast
    // to LinearLayout.
    view = Utils.findRequiredView(source, R.id.home_id_ll, "field 'idLayout' and method 'toIDCard'");
    target.idLayout = Utils.castView(view, R.id.home_id_ll, "field 'idLayout'", LinearLayout.class);
    idView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap does not run
    // toIDCard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toIDCard(clicked);
      }
    });
    target.residenceLayout = Utils.findRequiredViewAsType(source, R.id.home_residence_ll, "field 'residenceLayout'", LinearLayout.class);
    target.exitEntryLayout = Utils.findRequiredViewAsType(source, R.id.home_exit_entry_ll, "field 'exitEntryLayout'", LinearLayout.class);
    target.trafficLayout = Utils.findRequiredViewAsType(source, R.id.home_traffic_ll, "field 'trafficLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.HomeCertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLayout = null;
    target.residenceLayout = null;
    target.exitEntryLayout = null;
    target.trafficLayout = null;

    // Removing the listener drops the anonymous class's hold on the captured target holder.
    idView.setOnClickListener(null);
    idView = null;
  }
}
