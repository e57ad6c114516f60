/*
 * Binds MainActivity's view fields and the scan button's click to toScan, and undoes both in
 * unbind, on top of the base bindings set up by the superclass.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View headbarRightImageButton;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Views are looked up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or has the wrong
    // type.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.home_menu_ll, "field 'menuLayout'", LinearLayout.class);
    target.adIv = Utils.findRequiredViewAsType(source, R.id.home_ad_iv, "field 'adIv'", ImageView.class);
    target.adTv = Utils.findRequiredViewAsType(source, R.id.home_ad_cd_tv, "field 'adTv'", TextView.class);
    target.defaultHeadbar = Utils.findRequiredViewAsType(source, R.id.home_headbar, "field 'defaultHeadbar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.headbar_right_imagebutton, "method 'toScan'");
    headbarRightImageButton = view;
    // The debouncing listener drops rapid repeat clicks before calling toScan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toScan(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLayout = null;
    target.adIv = null;
    target.adTv = null;
    target.defaultHeadbar = null;

    // Removing the listener stops the button from holding a reference to the activity.
    headbarRightImageButton.setOnClickListener(null);
    headbarRightImageButton = null;

    super.unbind();
  }
}
