/*
 * Binds FeedbackActivity's title and content inputs and routes taps on the submit button to
 * onClick(). All of this sits on top of the header binding from BaseActivity_ViewBinding.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity target;

  private View feedbackSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    // Header views are bound first, so this layout must contain them as well.
    super(target, source);

    this.target = target;

    View view;
    target.feedcackTitle = Utils.findRequiredViewAsType(source, R.id.feedcack_title, "field 'feedcackTitle'", EditText.class);
    target.feedcackContent = Utils.findRequiredViewAsType(source, R.id.feedcack_content, "field 'feedcackContent'", EditText.class);
    // The submit button has no field; its view is kept only so unbind() can remove the listener.
    view = Utils.findRequiredView(source, R.id.feedback_submit, "method 'onClick'");
    feedbackSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedcackTitle = null;
    target.feedcackContent = null;

    feedbackSubmitView.setOnClickListener(null);
    feedbackSubmitView = null;

    // The parent is cleared last, after this class has released its own fields and listener.
    super.unbind();
  }
}
