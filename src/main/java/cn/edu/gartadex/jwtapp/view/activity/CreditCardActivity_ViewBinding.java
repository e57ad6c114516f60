/*
 * Connects CreditCardActivity's list field to its layout and sends clicks on the add row to
 * addCard through a debouncing listener. unbind clears both, and it may run only once.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class CreditCardActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreditCardActivity target;

    private View view2131296353;

    @UiThread
    public CreditCardActivity_ViewBinding(CreditCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditCardActivity_ViewBinding(final CreditCardActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.credit_card_lv, "field 'mListView'", ListView.class);
        // The add row is bound only for its click and has no matching field. It is kept so that
        // unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.credit_card_add_rl, "method 'addCard'");
        view2131296353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCard(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreditCardActivity target = this.target;
        // A second unbind fails here because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;

        view2131296353.setOnClickListener(null);
        view2131296353 = null;

        super.unbind();
    }
}
