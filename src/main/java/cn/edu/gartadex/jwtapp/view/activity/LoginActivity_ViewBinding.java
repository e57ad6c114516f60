/*
 * Binds the login screen on top of the header binding. The id and password inputs, the
 * forgot-password text, the login button and the sign-up text go into LoginActivity's fields. The
 * last three are clickable and all call the same click(View), which receives the tapped view to
 * tell them apart.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  /**
   * These three views are kept so unbind() can remove their click listeners.
   */
  private View forgetPswView;

  private View loginBtnView;

  private View signupTxtView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The two inputs only get fields, with no listener.
    target.loginId = Utils.findRequiredViewAsType(source, R.id.login_id, "field 'loginId'", EditText.class);
    target.loginPsw = Utils.findRequiredViewAsType(source, R.id.login_psw, "field 'loginPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_psw, "field 'forgetPsw' and method 'click'");
    target.forgetPsw = Utils.castView(view, R.id.forget_psw, "field 'forgetPsw'", TextView.class);
    forgetPswView = view;
    // Debounced: further taps before the next frame are ignored, so one burst reaches click(View)
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'click'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_txt, "field 'signupBtn' and method 'click'");
    target.signupBtn = Utils.castView(view, R.id.signup_txt, "field 'signupBtn'", TextView.class);
    signupTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw above, instead of touching views that
    // were already released.
    this.target = null;

    target.loginId = null;
    target.loginPsw = null;
    target.forgetPsw = null;
    target.loginBtn = null;
    target.signupBtn = null;

    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    signupTxtView.setOnClickListener(null);
    signupTxtView = null;

    // Header fields are released last, by the parent.
    super.unbind();
  }
}
