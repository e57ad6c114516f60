/*
 * Binds the four message row TextViews (time, title, content, source) of a
 * MessageAdapter.MyViewHolder by resource id, and unbind nulls them again so the holder stops
 * referencing the views.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class MessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MyViewHolder target;

  @UiThread
  public MessageAdapter$MyViewHolder_ViewBinding(MessageAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.message_time_tv, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.message_title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.message_content_tv, "field 'contentTv'", TextView.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.message_source_tv, "field 'sourceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MyViewHolder target = this.target;
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the holder while a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.sourceTv = null;
  }
}
