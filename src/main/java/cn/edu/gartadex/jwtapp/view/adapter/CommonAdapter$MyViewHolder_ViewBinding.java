/*
 * Binds and releases the single image view of a CommonAdapter row holder. It looks the view up by
 * id in the row view when the holder is built, and clears it again on unbind.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CommonAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter.MyViewHolder target;

  @UiThread
  public CommonAdapter$MyViewHolder_ViewBinding(CommonAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so a row layout without this id fails as soon as the holder is
    // built.
    target.iv = Utils.findRequiredViewAsType(source, R.id.cert_iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAdapter.MyViewHolder target = this.target;
    // A second unbind fails fast rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
