/*
 * Attaches the scanner view of the custom scan screen to the activity's mDBV field and clears it
 * on unbind, around the base binding's own work.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomScanActivity target;

  @UiThread
  public CustomScanActivity_ViewBinding(CustomScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomScanActivity_ViewBinding(CustomScanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDBV = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'mDBV'", DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    CustomScanActivity target = this.target;
    // A second unbind throws here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDBV = null;

    // Base fields are released after this class's own field.
    super.unbind();
  }
}
