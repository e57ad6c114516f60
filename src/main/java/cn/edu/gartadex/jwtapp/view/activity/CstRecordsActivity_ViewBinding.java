/*
 * Attaches the title bar, the list and the empty-state text of the records screen to the
 * activity's fields, and sets them back to null on unbind. The base binding does its own work
 * around both steps.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CstRecordsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CstRecordsActivity target;

  @UiThread
  public CstRecordsActivity_ViewBinding(CstRecordsActivity target) {
    // With no root given, ids are looked up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CstRecordsActivity_ViewBinding(CstRecordsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.recordsTitleLayout = Utils.findRequiredViewAsType(source, R.id.records_title_layout, "field 'recordsTitleLayout'", LinearLayout.class);
    target.cstRecords = Utils.findRequiredViewAsType(source, R.id.cst_records, "field 'cstRecords'", ListView.class);
    target.recordsEmpty = Utils.findRequiredViewAsType(source, R.id.records_empty, "field 'recordsEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CstRecordsActivity target = this.target;
    // A second unbind throws here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordsTitleLayout = null;
    target.cstRecords = null;
    target.recordsEmpty = null;

    super.unbind();
  }
}
