/*
 * Connects BaseActivity's header bar to its layout. The constructor looks up the title text and
 * the two header image buttons under the given root view, stores them in the activity's fields and
 * makes the left button call back(View). unbind() reverses this. Every other screen binding
 * extends this class, calling super first when binding and last when unbinding.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

/**
 * Binds the common header bar of BaseActivity. Every screen binding that extends this one needs
 * headbar_title, headbar_left_imagebutton and headbar_right_imagebutton in its layout.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, so a second unbind() throws instead of clearing twice.
   */
  private BaseActivity target;

  /**
   * Held only so unbind() can detach the click listener.
   */
  private View headbarLeftView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Uses the window's decor view as the root, so the header views are searched for in the whole
    // window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws; the quoted text names the field in the
    // message.
    target.headbarTitle = Utils.findRequiredViewAsType(source, R.id.headbar_title, "field 'headbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.headbar_left_imagebutton, "field 'headbarLeftBtn' and method 'back'");
    target.headbarLeftBtn = Utils.castView(view, R.id.headbar_left_imagebutton, "field 'headbarLeftBtn'", ImageView.class);
    headbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    target.headbarRightBtn = Utils.findRequiredViewAsType(source, R.id.headbar_right_imagebutton, "field 'headbarRightBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headbarTitle = null;
    target.headbarLeftBtn = null;
    target.headbarRightBtn = null;

    headbarLeftView.setOnClickListener(null);
    headbarLeftView = null;
  }
}
