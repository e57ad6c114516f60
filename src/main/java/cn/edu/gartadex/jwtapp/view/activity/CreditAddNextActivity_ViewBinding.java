/*
 * Connects CreditAddNextActivity's annotated fields to its layout and sends clicks on the next
 * button to next through a debouncing listener. unbind clears the fields and that listener, and it
 * may run only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CreditAddNextActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreditAddNextActivity target;

    private View view2131296348;

    @UiThread
    public CreditAddNextActivity_ViewBinding(CreditAddNextActivity target) {
        // When no root is given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditAddNextActivity_ViewBinding(final CreditAddNextActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.credit_add_next_type_tv, "field 'typeTv'", TextView.class);
        target.cellEdt = Utils.findRequiredViewAsType(source, R.id.credit_add_next_cell_edt, "field 'cellEdt'", EditText.class);
        target.protocolCb = Utils.findRequiredViewAsType(source, R.id.credit_add_next_protocol_cb, "field 'protocolCb'", CheckBox.class);
        // The next button is looked up once to serve both as the field and as the click target. It
        // is kept so that unbind can detach its listener.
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
        CreditAddNextActivity target = this.target;
        // A second unbind fails here because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeTv = null;
        target.cellEdt = null;
        target.protocolCb = null;
        target.nextBtn = null;

        // Detaching the listener stops the button from calling into the activity after unbinding.
        view2131296348.setOnClickListener(null);
        view2131296348 = null;

        super.unbind();
    }
}
