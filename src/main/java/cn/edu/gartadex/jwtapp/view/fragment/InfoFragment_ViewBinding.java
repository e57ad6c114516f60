/*
 * Puts InfoFragment's list field onto the info_lv view under the given root, and unbind clears it
 * again; unbind may run only once, and a second call throws IllegalStateException.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout has no such view or it is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.info_lv, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
