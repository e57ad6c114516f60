/*
 * Connects the card-detail screen's layout to its activity: the constructor resolves each required
 * view by id, assigns the nine typed fields and attaches a debounced click listener to the four
 * tappable views. Each of those listeners forwards to the activity's single onClick. unbind clears
 * those fields, removes the four listeners and then lets the base binding release its own views.
 * The stored target doubles as the already-cleared flag, so a binding can be unbound only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CstDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CstDetailActivity target;

  private View viewUnBind;

  private View viewRecharge;

  private View viewReportLoss;

  private View viewCstRecord;

  @UiThread
  public CstDetailActivity_ViewBinding(CstDetailActivity target) {
    // Uses the decor view as the source, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CstDetailActivity_ViewBinding(final CstDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The header's right button is this screen's unbind control; onClick tells it apart from the
    // other three by view id.
    view = Utils.findRequiredView(source, R.id.headbar_right_button, "field 'unBindBtn' and method 'onClick'");
    target.unBindBtn = Utils.castView(view, R.id.headbar_right_button, "field 'unBindBtn'", TextView.class);
    viewUnBind = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views are display-only, so they are fetched already cast and get no listener or
    // stored view.
    target.cstUserName = Utils.findRequiredViewAsType(source, R.id.cst_user_name, "field 'cstUserName'", TextView.class);
    target.cstPrintNo = Utils.findRequiredViewAsType(source, R.id.cst_print_no, "field 'cstPrintNo'", TextView.class);
    target.cstBal = Utils.findRequiredViewAsType(source, R.id.cst_bal, "field 'cstBal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_recharge_btn, "field 'rechargeBtn' and method 'onClick'");
    target.rechargeBtn = Utils.castView(view, R.id.to_recharge_btn, "field 'rechargeBtn'", Button.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_loss_btn, "field 'reportLossBtn' and method 'onClick'");
    target.reportLossBtn = Utils.castView(view, R.id.report_loss_btn, "field 'reportLossBtn'", Button.class);
    viewReportLoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cstDescTv = Utils.findRequiredViewAsType(source, R.id.cst_desc_tv, "field 'cstDescTv'", TextView.class);
    target.cstCshTv = Utils.findRequiredViewAsType(source, R.id.cst_csh_tv, "field 'cstCshTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cst_record_btn, "field 'cstRecordBtn' and method 'onClick'");
    target.cstRecordBtn = Utils.castView(view, R.id.cst_record_btn, "field 'cstRecordBtn'", TextView.class);
    viewCstRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CstDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unBindBtn = null;
    target.cstUserName = null;
    target.cstPrintNo = null;
    target.cstBal = null;
    target.rechargeBtn = null;
    target.reportLossBtn = null;
    target.cstDescTv = null;
    target.cstCshTv = null;
    target.cstRecordBtn = null;

    // Listeners are removed before the view references are dropped, so no click reaches the
    // activity after unbinding.
    viewUnBind.setOnClickListener(null);
    viewUnBind = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewReportLoss.setOnClickListener(null);
    viewReportLoss = null;
    viewCstRecord.setOnClickListener(null);
    viewCstRecord = null;

    // The base binding is released last, after this subclass has cleared its own state.
    super.unbind();
  }
}
