/*
 * Binds the gesture-login screen's pattern view, message text and forget-gesture button into
 * fields of the target activity, and routes clicks on that button to the activity's
 * forgetGesturePasswrod method. Lookups use ButterKnife's required-view helpers, which throw when
 * an id is missing or has the wrong type. unbind reverses all of this and may run only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
    private GestureLoginActivity target;

    /**
     * The button is kept here as well so that unbind can still detach its click listener after the
     * target's field has been nulled.
     */
    private View forgetGestureBtnView;

    @UiThread
    public GestureLoginActivity_ViewBinding(GestureLoginActivity target) {
        // With no explicit root, views are looked up from the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
        this.target = target;

        View view;
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
        // The button is fetched once as a plain View so that the same reference is both cast into
        // the field and given the listener.
        view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
        target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
        forgetGestureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.forgetGesturePasswrod();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureLoginActivity target = this.target;
        // A null target marks bindings as already cleared, so a second unbind throws instead of
        // silently running.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lockPatternView = null;
        target.messageTv = null;
        target.forgetGestureBtn = null;

        forgetGestureBtnView.setOnClickListener(null);
        forgetGestureBtnView = null;
    }
}
