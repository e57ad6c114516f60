/*
 * Binds the four text views of a RecordsAdapter row holder to views in the inflated row, and
 * clears them again on unbind. The constructor runs on the UI thread with the row as source.
 * unbind may run only once.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class RecordsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordsAdapter.ViewHolder target;

  @UiThread
  public RecordsAdapter$ViewHolder_ViewBinding(RecordsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.cstRecordsTime = Utils.findRequiredViewAsType(source, R.id.cst_records_time, "field 'cstRecordsTime'", TextView.class);
    target.cstRecordsType = Utils.findRequiredViewAsType(source, R.id.cst_records_type, "field 'cstRecordsType'", TextView.class);
    target.cstRecordsAmt = Utils.findRequiredViewAsType(source, R.id.cst_records_amt, "field 'cstRecordsAmt'", TextView.class);
    target.cstRecordsBal = Utils.findRequiredViewAsType(source, R.id.cst_records_bal, "field 'cstRecordsBal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cstRecordsTime = null;
    target.cstRecordsType = null;
    target.cstRecordsAmt = null;
    target.cstRecordsBal = null;
  }
}
