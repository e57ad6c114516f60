/*
 * Shows a residence screen that loads two certificate records, an HkCert and a JzzCert, through
 * two parallel network requests and presents whichever arrived as cards in a horizontal scaling
 * gallery. Each request callback clears its own loading flag and calls initInfo, which only keeps
 * the spinner up until both flags are clear, then rebuilds the shared certs list and picks the
 * content, empty or error state. Selecting a card calls switchView, which fills the info area with
 * label and value rows from that certificate's map. Loaded certificates stay in fields, so a later
 * initData call requests only the ones still null.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.HkCert;
import cn.edu.gartadex.jwtapp.bean.JzzCert;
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
import java.util.Set;

public class ResidenceActivity extends CertBaseActivity {

    /**
     * Title string resources for the detail area, index 0 for the HkCert card and 1 for the
     * JzzCert card; switchView picks by the card's type, not its position.
     */
    private int[] info;

    private HkCert hkCert;
    private JzzCert jzzCert;
    /**
     * Set true when a request starts and false in each of its callbacks; initInfo renders only
     * once both are false.
     */
    private boolean isHkLoading;
    private boolean isJzzLoading;

    public ResidenceActivity() {
        info = new int[]{R.string.cert_hk_info, R.string.cert_jzz_info};
        isHkLoading = false;
        isJzzLoading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.residence_title);
        initView();
        initData();
    }

    private void initView() {
        infoLayout.setVisibility(View.GONE);
        GalleryLayoutManager mLayoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        mLayoutManager.attach(rct, 0);
        mLayoutManager.setItemTransformer(new ScaleTransformer());
        mLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                switchView(position);
            }
        });
        adapter = new CommonAdapter(this, CommonAdapter.RESIDENCE_TYPE);
        // Tapping a card only scrolls it into the selected spot; the details change only through
        // the selection listener above.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rct.smoothScrollToPosition(position);
            }
        });
        rct.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        certLoading.setVisibility(View.VISIBLE);
        isError = false;

        if(hkCert == null) {
            isHkLoading = true;
            RetrofitManager retrofitManager = RetrofitManager.getInstance(20);
            retrofitManager.getHk(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HkCert>(this, null, false) {
                        @Override
                        public void onHandleSuccess(HkCert hkCert) {
                            isHkLoading = false;

                            // The result is stored before initInfo so the rebuild sees it;
                            // onHandleError leaves the field null, which initInfo treats as no
                            // certificate rather than as an error.
                            ResidenceActivity.this.hkCert = hkCert;
                            initInfo();
                        }

                        @Override
                        public void onHandleError() {
                            isHkLoading = false;

                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isHkLoading = false;
                            // Only exceptions mark an error, and the error layout appears only if
                            // neither certificate ended up loaded.
                            isError = true;

                            initInfo();
                        }
                    });
        }

        if(jzzCert == null) {
            isJzzLoading = true;
            RetrofitManager retrofitManager = RetrofitManager.getInstance(20);
            retrofitManager.getJzz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<JzzCert>(this, null, false) {
                        @Override
                        public void onHandleSuccess(JzzCert jzzCert) {
                            isJzzLoading = false;

                            ResidenceActivity.this.jzzCert = jzzCert;
                            initInfo();
                        }

                        @Override
                        public void onHandleError() {
                            isJzzLoading = false;

                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isJzzLoading = false;
                            isError = true;

                            initInfo();
                        }
                    });
        }
    }

    private void initInfo() {
        // The first callback of a round returns here while the other request still runs, and the
        // second one does the rebuild: if the HkCert answer comes first, isJzzLoading is still
        // true and only the spinner stays.
        if(isHkLoading || isJzzLoading) {
            certLoading.setVisibility(View.VISIBLE);
            return;
        }
        certLoading.setVisibility(View.GONE);

        // Rebuilt in HkCert then JzzCert order, so with both present position 0 is the HkCert
        // card; with one missing, the other sits at 0.
        certs.clear();
        if(hkCert != null) {
            certs.add(hkCert);
        }

        if(jzzCert != null) {
            certs.add(jzzCert);
        }

        // No certificate: an exception this round shows the error layout, otherwise the empty
        // image, as after two onHandleError calls.
        if(certs.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            if(isError) {
                errorLayout.setVisibility(View.VISIBLE);
                nullIv.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.GONE);
                nullIv.setVisibility(View.VISIBLE);
                nullIv.setImageResource(R.mipmap.cert_residence_null);
            }
        } else {
            // The adapter gets both fields, one of which may be null when only one certificate
            // loaded.
            adapter.setData(hkCert, jzzCert);
            adapter.notifyDataSetChanged();

            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            nullIv.setVisibility(View.GONE);
            switchView(0);
        }

        initOpBtn();
    }

    private void switchView(int position) {
        // Stays an empty map if the item is neither type, so no rows are added.
        HashMap<String, String> map = new HashMap<>();

        Object obj = certs.get(position);
        if(obj instanceof HkCert) {
            map = ((HkCert) obj).getMap();
            titleTv.setText(info[0]);
        }
        if(obj instanceof JzzCert) {
            map = ((JzzCert) obj).getMap();
            titleTv.setText(info[1]);
        }

        titleIv.setVisibility(View.VISIBLE);
        // Old rows are removed first, so switching cards replaces the details instead of appending
        // to them.
        infoLayout.removeAllViews();

        Set<Map.Entry<String, String>> set = map.entrySet();
        View infoView;
        TextView labelTv, valueTv;
        // One inflated row per map entry, in the map's iteration order, which a HashMap does not
        // tie to insertion order.
        for(Map.Entry<String, String> entry : set) {
            infoView = LayoutInflater.from(this).inflate(R.layout.item_common_info, infoLayout, false);
            labelTv = infoView.findViewById(R.id.item_label_tv);
            valueTv = infoView.findViewById(R.id.item_value_tv);
            labelTv.setText(entry.getKey());
            valueTv.setText(entry.getValue());
            infoLayout.addView(infoView);
        }
    }

    private void initOpBtn() {
    }

    @OnClick({})
    public void operate(View view) {
    }
}
