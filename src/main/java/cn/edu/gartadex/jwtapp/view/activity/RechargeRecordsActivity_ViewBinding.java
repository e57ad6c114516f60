/*
 * Binds RechargeRecordsActivity's list, title row and empty-view fields from the layout and routes
 * list item clicks to its itemClick method; unbind undoes all of this. The one-argument
 * constructor searches from the window's decor view, and every lookup requires the view to be
 * present.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.edu.gartadex.jwtapp.R;

public class RechargeRecordsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RechargeRecordsActivity target;

    private View cstRecordsView;

    @UiThread
    public RechargeRecordsActivity_ViewBinding(RechargeRecordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeRecordsActivity_ViewBinding(final RechargeRecordsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recordsTitleLayout = Utils.findRequiredViewAsType(source, R.id.records_title_layout, "field 'recordsTitleLayout'", LinearLayout.class);
        View view;
        // One lookup serves both the field and the click listener; the view is kept so that unbind
        // can detach the listener.
        view = Utils.findRequiredView(source, R.id.cst_records, "field 'cstRecords' and method 'itemClick'");
        target.cstRecords = Utils.castView(view, R.id.cst_records, "field 'cstRecords'", ListView.class);
        cstRecordsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Passes the raw ListView position, which counts the header row, so itemClick
                // subtracts one.
                target.itemClick(position);
            }
        });
        target.recordsEmpty = Utils.findRequiredViewAsType(source, R.id.records_empty, "field 'recordsEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        RechargeRecordsActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the bound fields so the activity no longer refers to the views after unbinding.
        target.recordsTitleLayout = null;
        target.cstRecords = null;
        target.recordsEmpty = null;

        ((AdapterView<?>)cstRecordsView).setOnItemClickListener(null);
        cstRecordsView = null;

        super.unbind();
    }
}
