/*
 * Connects a NoticeViewHolder to the title and time TextViews inside a row view, and can later
 * detach them: the constructor fills the holder's fields and unbind empties them.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class InfoAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private InfoAdapter.NoticeViewHolder target;

  @UiThread
  public InfoAdapter$NoticeViewHolder_ViewBinding(InfoAdapter.NoticeViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.info_title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.info_time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAdapter.NoticeViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.timeTv = null;
  }
}
