/*
 * Shows the usage records of one card. onCreate reads the card's print number from the launching
 * intent, attaches the adapter and empty view to the list, and starts one request for the records.
 * Success replaces the record list and an error keeps the current one. Both end in refreshView,
 * which hides the column titles when there is nothing to show and otherwise hands the list to the
 * adapter.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CstRecordForApp;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.adapter.RecordsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CstRecordsActivity extends BaseActivity {
    @BindView(R.id.records_title_layout)
    LinearLayout recordsTitleLayout;
    @BindView(R.id.cst_records)
    ListView cstRecords;
    @BindView(R.id.records_empty)
    TextView recordsEmpty;

    private List<CstRecordForApp> records = new ArrayList<>();
    private RecordsAdapter adapter;
    private String printno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cst_records);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText(R.string.cst);

        // Read under the detail screen's key; getStringExtra gives null when the caller omitted
        // it, and that null becomes the request id.
        printno = getIntent().getStringExtra(CstDetailActivity.PRINT_NO);
        adapter = new RecordsAdapter(this, records);
        cstRecords.setAdapter(adapter);
        // With the empty view set, the ListView shows the empty text by itself whenever the
        // adapter has no rows.
        cstRecords.setEmptyView(recordsEmpty);
        getRecords();
    }
    private void getRecords(){
        progressDialog.setMessage("正在获取使用记录...");
        Parameter parameter = ParameterUtil.getParameter();
        parameter.setId(printno);
        RetrofitManager.getInstance(30).getCstRecord(parameter)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CstRecordForApp>>(this, progressDialog, true) {
                    @Override
                    public void onHandleSuccess(List<CstRecordForApp> cstRecordForApps) {
                        // The field is replaced rather than filled, so the adapter, built on the
                        // original list, sees the new rows only through setData in refreshView. A
                        // null reply counts as empty there.
                        records = cstRecordForApps;
                        refreshView();
                    }

                    @Override
                    public void onHandleError() {
                        // On failure the list is still the empty one from construction, so the
                        // titles stay hidden and the empty text shows.
                        refreshView();
                    }
                });
    }
    private void refreshView(){
        if(records == null || records.isEmpty())
            recordsTitleLayout.setVisibility(View.GONE);
        else{
            recordsTitleLayout.setVisibility(View.VISIBLE);
            // Each run of this branch adds a new empty ViewStub as a list header.
            ViewStub viewStub = new ViewStub(this);
            cstRecords.addHeaderView(viewStub);
            adapter.setData(records);
            adapter.notifyDataSetChanged();
        }
    }

}
