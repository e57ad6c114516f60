/*
 * Binds IDCardActivity by passing everything to CertBaseActivity's binding, since the activity
 * declares no bound views of its own.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

public class IDCardActivity_ViewBinding extends CertBaseActivity_ViewBinding {

    @UiThread
    public IDCardActivity_ViewBinding(IDCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IDCardActivity_ViewBinding(IDCardActivity target, View source) {
        super(target, source);
    }
}
