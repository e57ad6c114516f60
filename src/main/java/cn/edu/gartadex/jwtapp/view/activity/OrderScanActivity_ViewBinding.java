/*
 * Binds the scanner view of an OrderScanActivity into its mDBV field after the base bindings are
 * made. On unbind it clears that field before releasing the base bindings. A second unbind finds
 * target null and throws.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class OrderScanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderScanActivity target;

  @UiThread
  public OrderScanActivity_ViewBinding(OrderScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderScanActivity_ViewBinding(OrderScanActivity target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails at this point if the layout has no dbv_custom view, or if that view is not a
    // DecoratedBarcodeView.
    target.mDBV = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'mDBV'", DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    OrderScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDBV = null;

    super.unbind();
  }
}
