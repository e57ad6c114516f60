/*
 * Adds no bindings of its own: both constructors defer to the certificate base binding, and the
 * one-argument form uses the window's decor view as root.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

public class ExitEntryActivity_ViewBinding extends CertBaseActivity_ViewBinding {
  @UiThread
  public ExitEntryActivity_ViewBinding(ExitEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitEntryActivity_ViewBinding(ExitEntryActivity target, View source) {
    super(target, source);
  }
}
