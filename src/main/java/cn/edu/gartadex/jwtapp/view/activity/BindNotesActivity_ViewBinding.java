/*
 * Connects BindNotesActivity's ButterKnife fields to views found under a root view, after the
 * superclass binding has run. The confirm button is assigned to its field and also given a
 * DebouncingOnClickListener that forwards clicks to target.onClick. unbind reverses this in order:
 * it nulls the fields, detaches the click listener, and then lets the superclass unbind. A second
 * call to unbind throws.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class BindNotesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindNotesActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View view2131296304;

  @UiThread
  public BindNotesActivity_ViewBinding(BindNotesActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNotesActivity_ViewBinding(final BindNotesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bind_notes_confirm_btn, "field 'bindNotesConfirmBtn' and method 'onClick'");
    target.bindNotesConfirmBtn = Utils.castView(view, R.id.bind_notes_confirm_btn, "field 'bindNotesConfirmBtn'", Button.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindNotesTv = Utils.findRequiredViewAsType(source, R.id.bind_notes_tv, "field 'bindNotesTv'", TextView.class);
    target.bindNotesImg = Utils.findRequiredViewAsType(source, R.id.bind_notes_img, "field 'bindNotesImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindNotesActivity target = this.target;
    // target doubles as the bound flag; it is nulled right after this check, so a repeated unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindNotesConfirmBtn = null;
    target.bindNotesTv = null;
    target.bindNotesImg = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;

    super.unbind();
  }
}
