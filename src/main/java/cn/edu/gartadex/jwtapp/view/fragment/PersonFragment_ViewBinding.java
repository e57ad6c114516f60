/*
 * Connects PersonFragment to its layout. Five views are stored in the fragment's fields, and six
 * clickable views, two of which are also stored as fields, send their clicks to the fragment's
 * single onClick, which receives the clicked view. The binder keeps its own references to the six
 * clickable views so that unbind can detach their listeners. unbind clears the fragment fields
 * first, then each listener, and can run only once.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.widget.CircleImageView;

public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  /**
   * Kept only for unbind; the fragment reaches the Button through logoutBtn.
   */
  private View logoutBtnView;

  private View headPicView;

  private View settingsView;

  private View changePswView;

  private View changeTelView;

  private View gestureView;

  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    logoutBtnView = view;
    // Clicks that arrive before the main thread has moved past the current one are dropped, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_pic, "field 'headPic' and method 'onClick'");
    target.headPic = Utils.castView(view, R.id.head_pic, "field 'headPic'", CircleImageView.class);
    headPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.hasVerify = Utils.findRequiredViewAsType(source, R.id.has_verify, "field 'hasVerify'", TextView.class);
    target.myTel = Utils.findRequiredViewAsType(source, R.id.my_tel, "field 'myTel'", TextView.class);
    // This view and the next three have no field and exist only to deliver clicks, so onClick must
    // tell them apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_psw, "method 'onClick'");
    changePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_tel, "method 'onClick'");
    changeTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture, "method 'onClick'");
    gestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutBtn = null;
    target.headPic = null;
    target.myName = null;
    target.hasVerify = null;
    target.myTel = null;

    // Removing the listeners stops a late click from calling into a fragment whose fields are
    // already null.
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    headPicView.setOnClickListener(null);
    headPicView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    changePswView.setOnClickListener(null);
    changePswView = null;
    changeTelView.setOnClickListener(null);
    changeTelView = null;
    gestureView.setOnClickListener(null);
    gestureView = null;
  }
}
