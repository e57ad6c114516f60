/*
 * Binds and releases the view fields of OrderDetailActivity. The constructor lets the superclass
 * bind BaseActivity's fields first, then looks up each of this activity's fields by id under a
 * root view. unbind clears the activity's own fields before handing over to the superclass.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class OrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has a different
    // type, so a layout that drops one of these ids fails here at bind time.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.order_detail_name_tv, "field 'mNameTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_type_tv, "field 'mTypeTv'", TextView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.order_detail_amount_tv, "field 'mAmountTv'", TextView.class);
    target.mIdcardTv = Utils.findRequiredViewAsType(source, R.id.order_detail_idcard_tv, "field 'mIdcardTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.order_detail_status_tv, "field 'mStatusTv'", TextView.class);
    target.mSellerTv = Utils.findRequiredViewAsType(source, R.id.order_detail_seller_tv, "field 'mSellerTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.order_detail_date_tv, "field 'mDateTv'", TextView.class);
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.order_detail_status_iv, "field 'mStatusIv'", ImageView.class);
    target.rlOrderDetail = Utils.findRequiredViewAsType(source, R.id.rl_order_detail, "field 'rlOrderDetail'", RelativeLayout.class);
    target.llEmptyOrder = Utils.findRequiredViewAsType(source, R.id.ll_empty_order, "field 'llEmptyOrder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mTypeTv = null;
    target.mAmountTv = null;
    target.mIdcardTv = null;
    target.mStatusTv = null;
    target.mSellerTv = null;
    target.mDateTv = null;
    target.mStatusIv = null;
    target.rlOrderDetail = null;
    target.llEmptyOrder = null;

    // The superclass bindings are released last, after this class's own fields.
    super.unbind();
  }
}
