/*
 * Wires the card-list screen's views to its activity: the constructor looks up each required view
 * in the source layout, stores the typed ones in the activity's fields and attaches listeners, and
 * unbind reverses this. Each listener only forwards to the activity. Item clicks pass just the row
 * position, and button clicks pass the clicked view so the activity's shared click method can tell
 * the buttons apart. The four private view fields are kept so unbind can detach those listeners
 * later, and a binding can be unbound only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CstActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CstActivity target;

  private View viewCstList;

  private View viewNoBind;

  private View viewRechargeRecords;

  private View viewHeadbarRight;

  @UiThread
  public CstActivity_ViewBinding(CstActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CstActivity_ViewBinding(final CstActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // instead of returning null.
    view = Utils.findRequiredView(source, R.id.cst_list, "field 'bindCsts' and method 'itemClick'");
    target.bindCsts = Utils.castView(view, R.id.cst_list, "field 'bindCsts'", ListView.class);
    viewCstList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the activity; the parent, row view and row id are dropped.
        target.itemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_bind_view, "field 'noBindView' and method 'click'");
    target.noBindView = Utils.castView(view, R.id.no_bind_view, "field 'noBindView'", LinearLayout.class);
    viewNoBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cst_recharge_records_btn, "field 'rechargRecordsBtn' and method 'click'");
    target.rechargRecordsBtn = Utils.castView(view, R.id.cst_recharge_records_btn, "field 'rechargRecordsBtn'", Button.class);
    viewRechargeRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The header button gets a listener but no activity field, so only its view is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.headbar_right_imagebutton, "method 'click'");
    viewHeadbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CstActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindCsts = null;
    target.noBindView = null;
    target.rechargRecordsBtn = null;

    ((AdapterView<?>) viewCstList).setOnItemClickListener(null);
    viewCstList = null;
    viewNoBind.setOnClickListener(null);
    viewNoBind = null;
    viewRechargeRecords.setOnClickListener(null);
    viewRechargeRecords = null;
    viewHeadbarRight.setOnClickListener(null);
    viewHeadbarRight = null;

    super.unbind();
  }
}
