/*
 * Connects OrderHomeActivity's annotated fields and click handler to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view by id, stores two of them in
 * the activity's fields and gives six a debouncing click listener that forwards to Onclick. It
 * keeps those six views in its own fields so unbind can remove the listeners again. The base class
 * binding runs first in the constructor and last in unbind.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class OrderHomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderHomeActivity target;

  private View view2131296571;
  private View view2131296565;
  private View view2131296567;
  private View view2131296568;
  private View view2131296310;
  private View view2131296611;

  @UiThread
  public OrderHomeActivity_ViewBinding(OrderHomeActivity target) {
    // With no root given, the activity window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHomeActivity_ViewBinding(final OrderHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes ButterKnife throw, and the quoted text names
    // the field or method in the message.
    target.mContentRl = Utils.findRequiredViewAsType(source, R.id.order_home_content_rl, "field 'mContentRl'", RelativeLayout.class);
    target.mTitleIv = Utils.findRequiredViewAsType(source, R.id.order_home_title_iv, "field 'mTitleIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_home_title_rl, "method 'Onclick'");
    view2131296571 = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap does not run Onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_home_change_btn, "method 'Onclick'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_home_loss_btn, "method 'Onclick'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_home_my_order_rl, "method 'Onclick'");
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero, "method 'Onclick'");
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_id_card_payment_on_behalf, "method 'Onclick'");
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderHomeActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRl = null;
    target.mTitleIv = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;

    super.unbind();
  }
}
