/*
 * Looks up the five views of a CreditCardAdapter row by id and stores them in the holder. On
 * unbind it clears the holder reference and every field. Each lookup is required, so a layout
 * missing any of these ids fails when the holder is built.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CreditCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditCardAdapter.ViewHolder target;

  @UiThread
  public CreditCardAdapter$ViewHolder_ViewBinding(CreditCardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup checks the view's class as well as its presence before assigning the field.
    target.layout = Utils.findRequiredViewAsType(source, R.id.credit_card_item_rl, "field 'layout'", RelativeLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.credit_card_icon_iv, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.credit_card_card_name_tv, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.credit_card_card_type_tv, "field 'typeTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.credit_card_card_num_tv, "field 'numTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iconIv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.numTv = null;
  }
}
