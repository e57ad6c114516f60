/*
 * Shows the user's JszCert and XszCert records in a horizontal, scaling gallery, with the selected
 * record's fields listed below it. initData starts one request for each kind that is still null,
 * each guarded by a loading flag. Every callback clears its flag and calls initInfo, which only
 * shows the spinner until both flags are false. initInfo then rebuilds certs with the JszCert
 * first and the XszCert list after it, and shows the gallery, an error layout after an exception,
 * or an empty-state image. Selecting a gallery item calls switchView, which rebuilds the
 * label-value rows from that record's map.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.JszCert;
import cn.edu.gartadex.jwtapp.bean.XszCert;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.adapter.CommonAdapter;
import cn.edu.gartadex.jwtapp.view.widget.GalleryLayoutManager;
import cn.edu.gartadex.jwtapp.view.widget.ScaleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 交通证件
public class TrafficActivity extends CertBaseActivity {

    /**
     * Title resources indexed by record kind: 0 for JszCert, 1 for XszCert.
     */
    private int[] info = {R.string.cert_jsz_info, R.string.cert_xsz_info};
    private JszCert jszCert;
    private List<XszCert> xszCerts;
    /**
     * Each flag is true while its request is in flight; initInfo waits until both are false.
     */
    private boolean isJszLoading=false;
    private boolean isXszLoading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.traffic_title);
        initView();
        initData();
    }

    private void initView() {
        infoLayout.setVisibility(View.GONE);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // The gallery starts at position 0, and selecting an item updates the info rows below it.
        layoutManager.attach(rct, 0);
        layoutManager.setItemTransformer(new ScaleTransformer());
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                switchView(position);
            }
        });
        adapter = new CommonAdapter(TrafficActivity.this, CommonAdapter.TRAFFIC_TYPE);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only scrolls to the card and does not itself change the details shown.
                rct.smoothScrollToPosition(position);
            }
        });
        rct.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        certLoading.setVisibility(View.VISIBLE);
        // isError is reset so that only an exception from this round marks the screen as failed.
        isError=false;
        // 请求驾驶证信息
        if (jszCert==null) {
            isJszLoading=true;
            RetrofitManager.getInstance(20)
                    .getJsz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<JszCert>(this, null, false) {
                        @Override
                        public void onHandleSuccess(JszCert jszCertResult) {
                            isJszLoading=false;
                            jszCert = jszCertResult;
                            initInfo();
                        }

                        @Override
                        public void onHandleError() {
                            // A handled error clears the flag without setting isError. If nothing
                            // else loads, the empty-state image is shown rather than the error
                            // layout.
                            isJszLoading=false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isJszLoading=false;
                            isError=true;
                            initInfo();
                        }
                    });
        }
        // 请求行驶证信息
        if (xszCerts==null) {
            isXszLoading=true;
            RetrofitManager.getInstance(20)
                    .getXsz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<XszCert>>(this, null, false) {
                        @Override
                        public void onHandleSuccess(List<XszCert> xszCertsResult) {
                            isXszLoading=false;
                            xszCerts = xszCertsResult;
                            initInfo();
                        }

                        @Override
                        public void onHandleError() {
                            isXszLoading=false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isXszLoading=false;
                            isError=true;
                            initInfo();
                        }
                    });
        }
    }

    // 设置证件轮播信息
    private void initInfo() {
        // While one request is still pending, the first callback to arrive only keeps the spinner
        // up; the second callback builds the view.
        if (isJszLoading||isXszLoading) {
            certLoading.setVisibility(View.VISIBLE);
            return;
        }
        certLoading.setVisibility(View.GONE);
        // certs is rebuilt from scratch. For example, one JszCert and two XszCerts give three
        // entries at positions 0, 1 and 2.
        certs.clear();
        if (jszCert!=null) certs.add(jszCert);
        if (xszCerts!=null) for (XszCert xszCert : xszCerts) certs.add(xszCert);
        if (certs.size()==0) {
            // 没证件或者出错
            contentLayout.setVisibility(View.GONE);
            if (isError) {
                errorLayout.setVisibility(View.VISIBLE);
                nullIv.setVisibility(View.GONE);
            }else {
                errorLayout.setVisibility(View.GONE);
                nullIv.setVisibility(View.VISIBLE);
                nullIv.setImageResource(R.mipmap.cert_traffic_null);
            }
        } else {
            // The adapter receives the same JszCert and XszCert list that certs was built from.
            adapter.setData(jszCert, xszCerts);
            adapter.notifyDataSetChanged();
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            nullIv.setVisibility(View.GONE);
            // The first entry's details are shown right away, matching the gallery's starting
            // position.
            switchView(0);
        }
    }

    // 切换证件信息
    private void switchView(int position) {
        Map<String, String> map = new HashMap<>();
        // position must be a valid index into certs. An object of neither kind leaves the map
        // empty, so the rows are only cleared.
        Object object = certs.get(position);
        if (object instanceof JszCert) {
            map = ((JszCert) object).getMap();
            titleTv.setText(info[0]);
        }
        if (object instanceof XszCert) {
            map = ((XszCert) object).getMap();
            titleTv.setText(info[1]);
        }
        titleIv.setVisibility(View.VISIBLE);
        // Old rows are removed so each switch shows only the selected record's fields, in the
        // map's iteration order.
        infoLayout.removeAllViews();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Each row is inflated against infoLayout to get its layout params, but it is not
            // attached until addView.
            View item = LayoutInflater.from(TrafficActivity.this).inflate(R.layout.item_common_info, infoLayout, false);
            TextView labelTv = item.findViewById(R.id.item_label_tv);
            TextView valueTv = item.findViewById(R.id.item_value_tv);
            labelTv.setText(e.getKey());
            valueTv.setText(e.getValue());
            infoLayout.addView(item);
        }
    }
}
