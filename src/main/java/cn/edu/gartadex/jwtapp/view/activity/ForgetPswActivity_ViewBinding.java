/*
 * Binds the forgotten-password screen on top of the header binding. The phone and code inputs and
 * the get-code and next buttons are stored in ForgetPswActivity's fields. Focus changes on the
 * phone input call match with the new focus state. Both buttons call the same onClick, which
 * receives the tapped view.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class ForgetPswActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPswActivity target;

  /**
   * The three views below are kept so unbind() can detach their listeners.
   */
  private View forgetPswTelView;

  private View forgerPswGetCodeView;

  private View forgetPswNextView;

  @UiThread
  public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forget_psw_tel, "field 'telEdt' and method 'match'");
    target.telEdt = Utils.castView(view, R.id.forget_psw_tel, "field 'telEdt'", EditText.class);
    forgetPswTelView = view;
    // Runs both when the input gains focus (true) and when it loses focus (false), and unlike the
    // clicks it is not debounced.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.match(p1);
      }
    });
    // The code input has no listener, so it is only stored as a field.
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.forget_psw_code, "field 'codeEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forger_psw_get_code, "field 'getAuthcodeBtn' and method 'onClick'");
    target.getAuthcodeBtn = Utils.castView(view, R.id.forger_psw_get_code, "field 'getAuthcodeBtn'", Button.class);
    forgerPswGetCodeView = view;
    // Both buttons share onClick(View); the view passed in tells which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_psw_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.forget_psw_next, "field 'nextBtn'", Button.class);
    forgetPswNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telEdt = null;
    target.codeEdt = null;
    target.getAuthcodeBtn = null;
    target.nextBtn = null;

    // The phone input had a focus listener, not a click listener, so that is the one cleared here.
    forgetPswTelView.setOnFocusChangeListener(null);
    forgetPswTelView = null;
    forgerPswGetCodeView.setOnClickListener(null);
    forgerPswGetCodeView = null;
    forgetPswNextView.setOnClickListener(null);
    forgetPswNextView = null;

    super.unbind();
  }
}
