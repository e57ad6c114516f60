/*
 * Binds the ID-based sign-up screen on top of the header binding. The validity and start-date
 * texts, the end-date text, the ID and name inputs and the sign-up button go into
 * SignupIdActivity's fields. The two date texts and the button share click(View), and focus
 * changes on the ID input call match with the new focus state. Four views are kept so unbind() can
 * detach those listeners again.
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

public class SignupIdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignupIdActivity target;

  private View validTimeView;

  private View idStartDateView;

  private View signupIdView;

  private View signupBtnView;

  @UiThread
  public SignupIdActivity_ViewBinding(SignupIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupIdActivity_ViewBinding(final SignupIdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // validTime and idStartDate are TextViews used as tap targets; their taps go to click(View).
    view = Utils.findRequiredView(source, R.id.valid_time, "field 'validTime' and method 'click'");
    target.validTime = Utils.castView(view, R.id.valid_time, "field 'validTime'", TextView.class);
    validTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_start_date, "field 'idStartDate' and method 'click'");
    target.idStartDate = Utils.castView(view, R.id.id_start_date, "field 'idStartDate'", TextView.class);
    idStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The end date gets no listener and is only stored as a field.
    target.idEndDate = Utils.findRequiredViewAsType(source, R.id.id_end_date, "field 'idEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signup_id, "field 'signupId' and method 'match'");
    target.signupId = Utils.castView(view, R.id.signup_id, "field 'signupId'", EditText.class);
    signupIdView = view;
    // Called with true when the ID input gains focus and with false when it loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.match(p1);
      }
    });
    // The name input is only stored; it has no listener.
    target.signupName = Utils.findRequiredViewAsType(source, R.id.signup_name, "field 'signupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.signup_btn, "field 'signupBtn' and method 'click'");
    target.signupBtn = Utils.castView(view, R.id.signup_btn, "field 'signupBtn'", Button.class);
    signupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignupIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validTime = null;
    target.idStartDate = null;
    target.idEndDate = null;
    target.signupId = null;
    target.signupName = null;
    target.signupBtn = null;

    validTimeView.setOnClickListener(null);
    validTimeView = null;
    idStartDateView.setOnClickListener(null);
    idStartDateView = null;
    // The ID input's focus listener is removed with its own setter; the other three views had
    // click listeners.
    signupIdView.setOnFocusChangeListener(null);
    signupIdView = null;
    signupBtnView.setOnClickListener(null);
    signupBtnView = null;

    // Header fields are released last, in the parent.
    super.unbind();
  }
}
