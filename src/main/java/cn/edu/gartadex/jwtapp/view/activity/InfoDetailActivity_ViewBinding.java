/*
 * Binds InfoDetailActivity's photo, title, time and content views on top of BaseActivity's
 * binding. The super constructor runs first, so the base views are bound before the four fields
 * here. unbind runs in reverse: it clears these fields and then calls super.unbind.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class InfoDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept separately from the base binding's reference; it serves as this class's own guard
     * against unbinding twice.
     */
    private InfoDetailActivity target;

    @UiThread
    public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing or is not of the stated type, and the quoted
        // field name appears in that message.
        target.photoIv = Utils.findRequiredViewAsType(source, R.id.info_detail_photo_iv, "field 'photoIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.info_detail_title_tv, "field 'titleTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.info_detail_time_tv, "field 'timeTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.info_detail_content_tv, "field 'contentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        InfoDetailActivity target = this.target;
        // A null target means unbind has already run, so a repeat call fails here before the base
        // class is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoIv = null;
        target.titleTv = null;
        target.timeTv = null;
        target.contentTv = null;

        // Called last, so the base header fields are cleared after this class's own fields.
        super.unbind();
    }
}
