/*
 * Connects HomeFragment to its layout. Two views are assigned to fields, and four tappable areas
 * forward clicks to toIDCard, toResidence, toExitEntry and toTraffic on the fragment. Each clicked
 * view is kept in a field so unbind can remove its listener. The listeners capture the fragment,
 * so removing them drops those references. unbind may be called only once.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

import com.oragee.banners.BannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The four view fields hold the click sources only so that unbind can detach their listeners.
   */
  private View view2131296450;

  private View view2131296453;

  private View view2131296448;

  private View view2131296459;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.home_banner_bv, "field 'mBannerView'", BannerView.class);
    target.mSceneLayout = Utils.findRequiredViewAsType(source, R.id.home_scene_ll, "field 'mSceneLayout'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // handler method in that error.
    view = Utils.findRequiredView(source, R.id.home_id_ll, "method 'toIDCard'");
    view2131296450 = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIDCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_residence_ll, "method 'toResidence'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toResidence(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_exit_entry_ll, "method 'toExitEntry'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExitEntry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_traffic_ll, "method 'toTraffic'");
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTraffic(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mSceneLayout = null;

    // Listeners are cleared before the references are dropped, so afterwards these views no longer
    // call into the fragment.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
