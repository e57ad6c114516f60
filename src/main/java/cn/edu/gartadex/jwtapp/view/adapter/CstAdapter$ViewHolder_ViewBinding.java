/*
 * Binds the image view and three text views of a CstAdapter row holder by id. On unbind it nulls
 * the holder's fields and its own reference to the holder.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CstAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CstAdapter.ViewHolder target;

  @UiThread
  public CstAdapter$ViewHolder_ViewBinding(CstAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cstImg = Utils.findRequiredViewAsType(source, R.id.cst_img, "field 'cstImg'", ImageView.class);
    target.cstNoTv = Utils.findRequiredViewAsType(source, R.id.cst_no_tv, "field 'cstNoTv'", TextView.class);
    target.cstBalTv = Utils.findRequiredViewAsType(source, R.id.cst_bal_tv, "field 'cstBalTv'", TextView.class);
    // Every view is required; a layout without any of these ids fails when the holder is built.
    target.cstState = Utils.findRequiredViewAsType(source, R.id.cst_state, "field 'cstState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CstAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cstImg = null;
    target.cstNoTv = null;
    target.cstBalTv = null;
    target.cstState = null;
  }
}
