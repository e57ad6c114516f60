/*
 * Looks up the popup's three TextView fields by id in a given layout and clears them again on
 * unbind.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class PopupWindowChangeHeadPic_ViewBinding implements Unbinder {
  private PopupWindowChangeHeadPic target;

  @UiThread
  public PopupWindowChangeHeadPic_ViewBinding(PopupWindowChangeHeadPic target, View source) {
    this.target = target;

    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TextView.class);
    target.fromAlbum = Utils.findRequiredViewAsType(source, R.id.from_album, "field 'fromAlbum'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_change, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupWindowChangeHeadPic target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhoto = null;
    target.fromAlbum = null;
    target.cancel = null;
  }
}
