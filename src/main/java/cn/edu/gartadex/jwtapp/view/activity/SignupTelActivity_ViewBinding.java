/*
 * Connects SignupTelActivity's annotated fields and handlers to its layout through ButterKnife.
 * The constructor looks up each view by id in source and casts it into the activity's field. It
 * routes focus changes of the phone and both password inputs to match, and clicks of the two
 * buttons to click. The views that get listeners are also kept here, so unbind can detach those
 * listeners after clearing the activity's fields. The superclass handles the base-class bindings
 * in both directions.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class SignupTelActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private SignupTelActivity target;

    /**
     * Views with listeners are kept so unbind can still remove those listeners after the
     * activity's fields are set to null.
     */
    private View signupTelView;
    private View signupPswView;
    private View confirmPswView;
    private View signupNextView;
    private View getAuthcodeBtnView;

    @UiThread
    public SignupTelActivity_ViewBinding(SignupTelActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignupTelActivity_ViewBinding(final SignupTelActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, so a layout lacking one of these views
        // fails at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.signup_tel, "field 'signupTel' and method 'match'");
        target.signupTel = Utils.castView(view, R.id.signup_tel, "field 'signupTel'", EditText.class);
        signupTelView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.match(v, hasFocus);
            }
        });
        target.signupAuthcode = Utils.findRequiredViewAsType(source, R.id.signup_authcode, "field 'signupAuthcode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.signup_psw, "field 'signupPsw' and method 'match'");
        target.signupPsw = Utils.castView(view, R.id.signup_psw, "field 'signupPsw'", EditText.class);
        signupPswView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.match(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_psw, "field 'confirmPsw' and method 'match'");
        target.confirmPsw = Utils.castView(view, R.id.confirm_psw, "field 'confirmPsw'", EditText.class);
        confirmPswView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.match(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.signup_next, "field 'signupNext' and method 'click'");
        target.signupNext = Utils.castView(view, R.id.signup_next, "field 'signupNext'", Button.class);
        signupNextView = view;
        // ButterKnife's debouncing listener drops a click that arrives while a previous one is
        // still pending, so a fast double tap does not call click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_authcode_btn, "field 'getAuthcodeBtn' and method 'click'");
        target.getAuthcodeBtn = Utils.castView(view, R.id.get_authcode_btn, "field 'getAuthcodeBtn'", Button.class);
        getAuthcodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.pswHint = Utils.findRequiredViewAsType(source, R.id.psw_hint, "field 'pswHint'", TextView.class);
        target.pswError = Utils.findRequiredViewAsType(source, R.id.psw_error, "field 'pswError'", TextView.class);
    }

    @Override
    public void unbind() {
        SignupTelActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signupTel = null;
        target.signupAuthcode = null;
        target.signupPsw = null;
        target.confirmPsw = null;
        target.signupNext = null;
        target.getAuthcodeBtn = null;
        target.pswHint = null;
        target.pswError = null;

        // Listeners are removed so that the views no longer hold references to the activity after
        // release.
        signupTelView.setOnFocusChangeListener(null);
        signupTelView = null;
        signupPswView.setOnFocusChangeListener(null);
        signupPswView = null;
        confirmPswView.setOnFocusChangeListener(null);
        confirmPswView = null;
        signupNextView.setOnClickListener(null);
        signupNextView = null;
        getAuthcodeBtnView.setOnClickListener(null);
        getAuthcodeBtnView = null;

        // The superclass releases the base bindings last.
        super.unbind();
    }
}
