/*
 * Connects CreditAddCodeActivity's annotated fields and click methods to the views of its layout,
 * and undoes that in unbind. The constructor looks up each required view under the given root and
 * stores it in the activity's field. It also attaches debouncing click listeners that call getCode
 * and next. The two button views are kept in fields so that unbind can detach their listeners, and
 * unbind may run only once per binding.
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

public class CreditAddCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreditAddCodeActivity target;

    private View view2131296347;

    private View view2131296348;

    @UiThread
    public CreditAddCodeActivity_ViewBinding(CreditAddCodeActivity target) {
        // When no root is given, the window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditAddCodeActivity_ViewBinding(final CreditAddCodeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.credit_add_code_tips_tv, "field 'tipsTv'", TextView.class);
        target.codeEdt = Utils.findRequiredViewAsType(source, R.id.credit_add_code_edt, "field 'codeEdt'", EditText.class);
        // One lookup fills both the getCodeBtn field and the getCode click target. If the view is
        // missing, this description is used to report it.
        view = Utils.findRequiredView(source, R.id.credit_add_get_code_btn, "field 'getCodeBtn' and method 'getCode'");
        target.getCodeBtn = Utils.castView(view, R.id.credit_add_get_code_btn, "field 'getCodeBtn'", Button.class);
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_add_next_btn, "field 'nextBtn' and method 'next'");
        target.nextBtn = Utils.castView(view, R.id.credit_add_next_btn, "field 'nextBtn'", Button.class);
        view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreditAddCodeActivity target = this.target;
        // A second unbind throws here because target is cleared below, right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipsTv = null;
        target.codeEdt = null;
        target.getCodeBtn = null;
        target.nextBtn = null;

        // Removing the listeners stops the buttons from calling into the activity after unbinding.
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
        view2131296348.setOnClickListener(null);
        view2131296348 = null;

        super.unbind();
    }
}
