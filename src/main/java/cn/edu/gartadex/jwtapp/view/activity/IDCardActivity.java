/*
 * Shows the user's identity-card certificate as a horizontal gallery, using the views and the
 * shared certs list from CertBaseActivity. onCreate sets up the gallery and adapter, then initData
 * fetches the certificate once over Retrofit on an IO thread and delivers the result on the main
 * thread. Each callback clears the loading flag and calls initInfo, which picks a loading, error,
 * empty or content state. Selecting a gallery card calls switchView, which rebuilds the key/value
 * rows below the gallery from that card's map.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.SfzCert;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.adapter.CommonAdapter;
import cn.edu.gartadex.jwtapp.view.widget.GalleryLayoutManager;
import cn.edu.gartadex.jwtapp.view.widget.ScaleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class IDCardActivity extends CertBaseActivity {
    private SfzCert sfzCert;

    /**
     * Title string resources by card type; index 0 is the one used for an SfzCert.
     */
    private int[] info = {R.string.cert_sfz_info,};

    /**
     * True while the request is in flight; initInfo keeps the spinner visible and touches nothing
     * else while it is set.
     */
    private boolean isSfzLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.id_title);

        initView();
        initData();
    }

    private void initView() {
        infoLayout.setVisibility(View.GONE);

        GalleryLayoutManager lm = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        lm.attach(rct,0);
        lm.setItemTransformer(new ScaleTransformer());
        lm.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                switchView(position);
            }
        });

        adapter = new CommonAdapter(this, CommonAdapter.ID_TYPE);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a card only scrolls the gallery to it; the info rows change through the
                // selection listener set above.
                rct.smoothScrollToPosition(position);
            }
        });
        rct.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        certLoading.setVisibility(View.VISIBLE);
        // Reset before each load, so an earlier failure does not leave the error layout showing
        // after a later attempt.
        isError = false;
        // The request is made only while no certificate has been loaded yet.
        if (sfzCert == null) {
            isSfzLoading = true;
            // Observing on the main thread lets the callbacks below update views directly.
            RetrofitManager.getInstance(20).getSfz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<SfzCert>(this, null, false) {
                        @Override
                        public void onHandleSuccess(SfzCert sfzCert) {
                            isSfzLoading = false;
                            IDCardActivity.this.sfzCert = sfzCert;
                            initInfo();
                        }

                        @Override
                        public void onHandleError() {
                            isSfzLoading = false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isSfzLoading = false;
                            isError = true;
                            initInfo();
                        }
                    });
        }
    }

    private void initInfo() {
        if (isSfzLoading) {
            certLoading.setVisibility(View.VISIBLE);
        } else {
            certLoading.setVisibility(View.GONE);
            // The list is rebuilt from scratch each time, so it holds at most the one certificate.
            certs.clear();
            if (sfzCert != null) {
                certs.add(sfzCert);
            }

            if (certs.size() == 0) {
                contentLayout.setVisibility(View.GONE);

                if (isError) {
                    errorLayout.setVisibility(View.VISIBLE);
                    nullIv.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    nullIv.setVisibility(View.VISIBLE);
                    nullIv.setImageResource(R.mipmap.cert_id_null);
                }
            } else {
                // The adapter receives the certificate object itself, not the certs list.
                adapter.setData(sfzCert);
                adapter.notifyDataSetChanged();

                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                nullIv.setVisibility(View.GONE);

                // Fills the info rows for the only card, position 0.
                switchView(0);
            }

            initOpBtn();
        }
    }

    private void switchView(int position) {
        // Starts as an empty map, so a card that is not an SfzCert produces no rows and leaves
        // titleTv unchanged.
        HashMap<String,String> map = new HashMap<>();

        // position must be a valid index into certs; with a single certificate only 0 is valid.
        Object card = certs.get(position);
        if (card instanceof SfzCert) {
            map = ((SfzCert)card).getMap();
            titleTv.setText(info[0]);
        }

        titleIv.setVisibility(View.VISIBLE);
        // Cleared first so that switching cards replaces the rows instead of appending to them.
        infoLayout.removeAllViews();
        for (Map.Entry<String,String> entry : map.entrySet()) {
            // Inflated against infoLayout without attaching, so the row gets that parent's layout
            // params and is then added explicitly.
            View view = LayoutInflater.from(this).inflate(R.layout.item_common_info,
                    infoLayout, false);

            TextView label = (TextView) view.findViewById(R.id.item_label_tv);
            TextView value = (TextView) view.findViewById(R.id.item_value_tv);
            label.setText(entry.getKey());
            value.setText(entry.getValue());

            infoLayout.addView(view);
        }
    }

    private void initOpBtn() {
    }

    @OnClick({})
    public void operate(View v) {
    }
}
