/*
 * Binds ChangePswActivity's two password fields and its hint and error text views from a root
 * view. Focus changes on both fields go to the activity's match method, and clicks on the commit
 * button go to onClick. The superclass binding runs first. unbind may run once; it nulls the
 * activity's fields, removes the focus and click listeners, then calls the superclass unbind.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class ChangePswActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePswActivity target;

  private View view2131296646;

  private View view2131296340;

  private View view2131296339;

  @UiThread
  public ChangePswActivity_ViewBinding(ChangePswActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_new_psw, "field 'pswEdt' and method 'match'");
    target.pswEdt = Utils.castView(view, R.id.set_new_psw, "field 'pswEdt'", EditText.class);
    view2131296646 = view;
    // Both fields share one handler; match tells them apart by view id and receives whether focus
    // was gained or lost.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.match(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_new_psw, "field 'confirmEdt' and method 'match'");
    target.confirmEdt = Utils.castView(view, R.id.confirm_new_psw, "field 'confirmEdt'", EditText.class);
    view2131296340 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.match(p0, p1);
      }
    });
    target.pswHint = Utils.findRequiredViewAsType(source, R.id.change_hint, "field 'pswHint'", TextView.class);
    target.pswError = Utils.findRequiredViewAsType(source, R.id.change_error, "field 'pswError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_new_psw, "method 'onClick'");
    view2131296339 = view;
    // Rapid repeat taps on the commit button are collapsed into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePswActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pswEdt = null;
    target.confirmEdt = null;
    target.pswHint = null;
    target.pswError = null;

    view2131296646.setOnFocusChangeListener(null);
    view2131296646 = null;
    view2131296340.setOnFocusChangeListener(null);
    view2131296340 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;

    super.unbind();
  }
}
