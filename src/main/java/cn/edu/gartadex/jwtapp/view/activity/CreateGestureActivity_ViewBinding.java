/*
 * Binds CreateGestureActivity's pattern indicator, pattern view, reset button and message text
 * from a root view, and sends reset button clicks to resetLockPattern. It implements Unbinder
 * itself and has no superclass binding, so unbind clears only what this class set: it nulls the
 * four fields and removes the single click listener.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternIndicator;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternView;

public class CreateGestureActivity_ViewBinding implements Unbinder {
  private CreateGestureActivity target;

  private View view2131296605;

  @UiThread
  public CreateGestureActivity_ViewBinding(CreateGestureActivity target) {
    // The decor view serves as root, so the activity's layout must be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGestureActivity_ViewBinding(final CreateGestureActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so layout
    // mismatches surface at bind time.
    target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockPattern'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    view2131296605 = view;
    // Rapid repeat taps are collapsed into a single resetLockPattern call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLockPattern();
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternIndicator = null;
    target.lockPatternView = null;
    target.resetBtn = null;
    target.messageTv = null;

    view2131296605.setOnClickListener(null);
    view2131296605 = null;
  }
}
