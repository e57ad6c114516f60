/*
 * Binds CreditAddActivity's number field and next button from a root view after the superclass
 * binding, and sends button clicks, with the clicked view, to nextStep. unbind may run once; it
 * nulls both fields, removes the click listener, then runs the superclass unbind.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CreditAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreditAddActivity target;

  private View view2131296348;

  @UiThread
  public CreditAddActivity_ViewBinding(CreditAddActivity target) {
    // The decor view is the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditAddActivity_ViewBinding(final CreditAddActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.numEdt = Utils.findRequiredViewAsType(source, R.id.credit_add_num_edt, "field 'numEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.credit_add_next_btn, "field 'nextBtn' and method 'nextStep'");
    target.nextBtn = Utils.castView(view, R.id.credit_add_next_btn, "field 'nextBtn'", Button.class);
    view2131296348 = view;
    // Rapid repeat taps are collapsed, so one burst of taps opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreditAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numEdt = null;
    target.nextBtn = null;

    view2131296348.setOnClickListener(null);
    view2131296348 = null;

    super.unbind();
  }
}
