/*
 * Finds the five TextViews of a recharge record row (card number, time, amount, channel and state)
 * and stores them in a RechargRecordsAdapter.ViewHolder; unbind removes those references. The
 * holder class is package-private, so this class must stay in the same package.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class RechargRecordsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargRecordsAdapter.ViewHolder target;

  @UiThread
  public RechargRecordsAdapter$ViewHolder_ViewBinding(RechargRecordsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another type, naming the field
    // in the message.
    target.rechargeRecordCardNo = Utils.findRequiredViewAsType(source, R.id.cst_recharge_records_card_no, "field 'rechargeRecordCardNo'", TextView.class);
    target.rechargeRecordTime = Utils.findRequiredViewAsType(source, R.id.cst_recharge_records_time, "field 'rechargeRecordTime'", TextView.class);
    target.rechargeRecordAmt = Utils.findRequiredViewAsType(source, R.id.cst_recharge_records_amt, "field 'rechargeRecordAmt'", TextView.class);
    target.rechargeRecordChannel = Utils.findRequiredViewAsType(source, R.id.cst_recharge_records_channel, "field 'rechargeRecordChannel'", TextView.class);
    target.rechargeRecordState = Utils.findRequiredViewAsType(source, R.id.cst_recharge_records_state, "field 'rechargeRecordState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargRecordsAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; the null check turns a repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeRecordCardNo = null;
    target.rechargeRecordTime = null;
    target.rechargeRecordAmt = null;
    target.rechargeRecordChannel = null;
    target.rechargeRecordState = null;
  }
}
