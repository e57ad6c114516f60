/*
 * Binds the name and ID fields of a QAActivity. Focus changes on the ID field go to match, and
 * clicks on the submit view go to click. On unbind it clears both fields and detaches both
 * listeners before releasing the base bindings. The submit view gets only a listener and no field,
 * since the activity declares no field for it.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class QAActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QAActivity target;

  /**
   * Kept so unbind can remove the ID field's focus listener. The next field does the same for the
   * submit view's click listener.
   */
  private View view2131296720;

  private View view2131296593;

  @UiThread
  public QAActivity_ViewBinding(QAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QAActivity_ViewBinding(final QAActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_id, "field 'userId' and method 'match'");
    target.userId = Utils.castView(view, R.id.user_id, "field 'userId'", EditText.class);
    view2131296720 = view;
    // This focus listener is not debounced and passes every gain and loss of focus; match ignores
    // gains.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.match(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.qa_commit, "method 'click'");
    view2131296593 = view;
    // Debounced, so a second tap on submit that arrives before the first is handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    QAActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userId = null;

    view2131296720.setOnFocusChangeListener(null);
    view2131296720 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;

    super.unbind();
  }
}
