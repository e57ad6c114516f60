/*
 * Puts InfoWebFragment's webView field onto the infomation_webView view under the given root, and
 * unbind clears it again; unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class InfoWebFragment_ViewBinding implements Unbinder {
  private InfoWebFragment target;

  @UiThread
  public InfoWebFragment_ViewBinding(final InfoWebFragment target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout has no such view or it is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.infomation_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
