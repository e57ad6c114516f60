/*
 * Binds the views of an OrderPayActivity and routes their clicks back to it. The constructor first
 * lets the base binding run, then finds each required view under source, stores it in the
 * activity's fields, and attaches click listeners to the back image, btnGoPay and btnZero. All
 * three listeners call target.OnClick. unbind undoes this: it nulls the activity fields, detaches
 * the three listeners, then releases the base bindings. It may run only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class OrderPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderPayActivity target;

  /**
   * Kept so unbind can detach the back image's click listener. The two fields below do the same
   * for btnGoPay and btnZero.
   */
  private View view2131296438;

  private View view2131296309;

  private View view2131296310;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    // The superclass bindings are made before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method, so a layout without this id, or with a
    // view of the wrong type, fails here at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.headbar_left_imagebutton, "field 'ivTopBack' and method 'OnClick'");
    target.ivTopBack = Utils.castView(view, R.id.headbar_left_imagebutton, "field 'ivTopBack'", ImageView.class);
    view2131296438 = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.tvOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tvOrderPay'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'OnClick'");
    target.btnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'btnGoPay'", Button.class);
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero, "field 'btnZero' and method 'OnClick'");
    target.btnZero = Utils.castView(view, R.id.btn_zero, "field 'btnZero'", Button.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // target is cleared by the first call, so a second unbind finds null and throws. Callers must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.tvTelephone = null;
    target.tvOrderType = null;
    target.tvOrderPay = null;
    target.tvOrderTotal = null;
    target.btnGoPay = null;
    target.btnZero = null;

    // Removing the listeners stops the views from keeping the anonymous classes, and through them
    // target, reachable.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;

    super.unbind();
  }
}
