/*
 * Binds CertBaseActivity's list, layouts, title views and loading view from a root view with
 * ButterKnife's Utils, and wires two click handlers: the title row calls toggleInfo with the
 * clicked view, and the refresh button calls refresh. The superclass binding runs first, so the
 * base fields are set before these. unbind reverses this work once: it nulls the activity's fields
 * and detaches both listeners, then hands off to the superclass.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CertBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private CertBaseActivity target;

  private View view2131296328;

  private View view2131296326;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public CertBaseActivity_ViewBinding(CertBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertBaseActivity_ViewBinding(final CertBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under the root or the view has the wrong
    // type, so a layout missing any of these ids fails at bind time rather than later.
    target.rct = Utils.findRequiredViewAsType(source, R.id.cert_rcv, "field 'rct'", RecyclerView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.cert_content_ll, "field 'contentLayout'", LinearLayout.class);
    target.nullIv = Utils.findRequiredViewAsType(source, R.id.cert_null_iv, "field 'nullIv'", ImageView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.cert_error_ll, "field 'errorLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cert_title_rl, "field 'titleLayout' and method 'toggleInfo'");
    target.titleLayout = Utils.castView(view, R.id.cert_title_rl, "field 'titleLayout'", RelativeLayout.class);
    view2131296328 = view;
    // The debouncing listener collapses rapid repeat taps into one call, so a quick double tap on
    // the title row toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleInfo(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.cert_title_tv, "field 'titleTv'", TextView.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.cert_title_iv, "field 'titleIv'", ImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.cert_info_ll, "field 'infoLayout'", LinearLayout.class);
    target.certLoading = Utils.findRequiredViewAsType(source, R.id.cert_loading_view, "field 'certLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cert_refresh_btn, "method 'refresh'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    CertBaseActivity target = this.target;
    // A second unbind throws instead of touching fields and views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rct = null;
    target.contentLayout = null;
    target.nullIv = null;
    target.errorLayout = null;
    target.titleLayout = null;
    target.titleTv = null;
    target.titleIv = null;
    target.infoLayout = null;
    target.certLoading = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes.
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;

    super.unbind();
  }
}
