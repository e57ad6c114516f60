/*
 * Binds QRcodeActivity's annotated fields to views found under a source view, and routes clicks on
 * the code image and the scan button to the activity's onClick; unbind reverses each step. The
 * base binding runs first, so the base activity's fields are set before these.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class QRcodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QRcodeActivity target;

  private View view2131296594;

  private View view2131296596;

  /**
   * Uses the activity's window decor view as the root for finding views.
   */
  @UiThread
  public QRcodeActivity_ViewBinding(QRcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRcodeActivity_ViewBinding(final QRcodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.qrcode_img, "field 'qrcodeImg' and method 'onClick'");
    target.qrcodeImg = Utils.castView(view, R.id.qrcode_img, "field 'qrcodeImg'", ImageView.class);
    // Kept so unbind can remove the listener.
    view2131296594 = view;
    // Debouncing drops a click that arrives right after another, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.scene_main_rl, "field 'mMainLayout'", RelativeLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.scene_head_ll, "field 'mHeadLayout'", LinearLayout.class);
    target.mQRLayout = Utils.findRequiredViewAsType(source, R.id.scene_qr_ll, "field 'mQRLayout'", LinearLayout.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.scene_head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.scene_head_name_tv, "field 'mNameTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.scene_head_id_tv, "field 'mIdTv'", TextView.class);
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.scene_qr_refresh_tv, "field 'mRefreshTv'", TextView.class);
    target.mBlankView = Utils.findRequiredView(source, R.id.scene_blank_view, "field 'mBlankView'");
    view = Utils.findRequiredView(source, R.id.qrcode_scan_btn, "field 'mScanBtn' and method 'onClick'");
    target.mScanBtn = Utils.castView(view, R.id.qrcode_scan_btn, "field 'mScanBtn'", Button.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The array order fixes the star indexes: scene_head_star is index 0 and scene_head_star4 is
    // index 4, the order in which showStar fills them.
    target.mStarIvs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.scene_head_star, "field 'mStarIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.scene_head_star1, "field 'mStarIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.scene_head_star2, "field 'mStarIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.scene_head_star3, "field 'mStarIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.scene_head_star4, "field 'mStarIvs'", ImageView.class));
  }

  @Override
  public void unbind() {
    QRcodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImg = null;
    target.mMainLayout = null;
    target.mHeadLayout = null;
    target.mQRLayout = null;
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mIdTv = null;
    target.mRefreshTv = null;
    target.mBlankView = null;
    target.mScanBtn = null;
    target.mStarIvs = null;

    // Removing the listeners stops the views from holding the activity.
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;

    // The base fields are cleared last, after this class's own.
    super.unbind();
  }
}
