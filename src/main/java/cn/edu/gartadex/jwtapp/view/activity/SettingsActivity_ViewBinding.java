/*
 * Binds the settings screen. The version text goes into SettingsActivity's field. The
 * function-intro, protocol, feedback and update rows route taps to one onClick(View) and have no
 * fields of their own. The four row views are held here only so unbind() can detach their
 * listeners before the parent clears the header.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  private View functionIntroView;

  private View protocolView;

  private View feedbackView;

  private View updateView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'versionTv'", TextView.class);
    // A row missing from the layout throws, even though the activity never gets a field for it.
    view = Utils.findRequiredView(source, R.id.function_intro, "method 'onClick'");
    functionIntroView = view;
    // Every row calls the same onClick(View); the tapped view is the only thing that tells the
    // rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // versionTv is the only activity field released here; the rows just lose their listeners.
    target.versionTv = null;

    functionIntroView.setOnClickListener(null);
    functionIntroView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    updateView.setOnClickListener(null);
    updateView = null;

    // Called last, so the header is released after this screen's own views.
    super.unbind();
  }
}
