/*
 * Loads three kinds of travel certificates from the server side by side and shows the ones that
 * exist as cards in a horizontal gallery, with the selected card's fields listed below it.
 * initData starts one request for each certificate not yet held. Each callback clears its loading
 * flag and calls initInfo, which changes nothing visible until all three flags are down. Then the
 * shared certs list is rebuilt, the empty or error state is chosen, and switchView fills the
 * detail rows for a position in that list.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.GatxzCert;
import cn.edu.gartadex.jwtapp.bean.HzCert;
import cn.edu.gartadex.jwtapp.bean.TwtxzCert;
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

public class ExitEntryActivity extends CertBaseActivity {
    /**
     * Each stays null until its request succeeds, so a later initData fetches only the missing
     * ones.
     */
    private HzCert hzCert;
    private GatxzCert gatxzCert;
    private TwtxzCert twtxzCert;

    /**
     * String ids for the hz, gatxz and twtxz certificates, in the same order as the instanceof
     * checks in switchView.
     */
    private int[] info = {R.string.cert_hz_info, R.string.cert_gatxz_info, R.string.cert_twtxz_info};
    /**
     * Each flag is set before its request starts and cleared in every callback, success or not, so
     * initInfo can tell when the last request has answered.
     */
    private boolean isHzLoading = false;
    private boolean isGatxzLoading = false;
    private boolean isTwtxzLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.exit_entry_title);
        initView();
        initData();
    }

    private void initView(){
        infoLayout.setVisibility(View.GONE);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.attach(rct,0);
        layoutManager.setItemTransformer(new ScaleTransformer());
        // Whenever the gallery reports a selected item, the detail rows are rebuilt for that
        // position.
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                switchView(position);
            }
        });
        adapter = new CommonAdapter(this,CommonAdapter.EXIT_ENTRY_TYPE);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks only scroll; the detail rows change through the selection listener above,
                // not here.
                rct.smoothScrollToPosition(position);
            }
        });
        rct.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        certLoading.setVisibility(View.VISIBLE);
        // Cleared each round so that an exception from an earlier attempt does not decide the
        // outcome of this one.
        isError = false;
        if(hzCert == null){
            isHzLoading = true;
            RetrofitManager.getInstance(20).getHz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HzCert>(this,null,false) {
                        @Override
                        public void onHandleSuccess(HzCert t) {
                            isHzLoading = false;
                            hzCert = t;
                            initInfo();
                        }
                        // A handled error leaves isError false, so if nothing loads the screen
                        // shows the empty picture. An exception, below, sets isError and leads to
                        // the error layout instead.
                        @Override
                        public void onHandleError() {
                            isHzLoading = false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isHzLoading = false;
                            isError = true;
                            initInfo();
                        }
                    });
        }
        if(gatxzCert == null){
            isGatxzLoading = true;
            RetrofitManager.getInstance(20).getGatxz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<GatxzCert>(this,null,false) {
                        @Override
                        public void onHandleSuccess(GatxzCert t) {
                            isGatxzLoading = false;
                            gatxzCert = t;
                            initInfo();
                        }
                        @Override
                        public void onHandleError() {
                            isGatxzLoading = false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isGatxzLoading = false;
                            isError = true;
                            initInfo();
                        }
                    });
        }
        if(twtxzCert == null){
            isTwtxzLoading = true;
            RetrofitManager.getInstance(20).getTwtxz(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<TwtxzCert>(this,null,false) {
                        @Override
                        public void onHandleSuccess(TwtxzCert t) {
                            isTwtxzLoading = false;
                            twtxzCert = t;
                            initInfo();
                        }
                        @Override
                        public void onHandleError() {
                            isTwtxzLoading = false;
                            initInfo();
                        }

                        @Override
                        public void onHandleException() {
                            isTwtxzLoading = false;
                            isError = true;
                            initInfo();
                        }
                    });
        }
    }

    private void initInfo(){
        // The last callback to arrive does the rendering. Example: hz succeeds first and returns
        // here early; gatxz then errors; when twtxz succeeds all flags are down, so two cards are
        // shown.
        if(isHzLoading || isGatxzLoading || isTwtxzLoading){
            certLoading.setVisibility(View.VISIBLE);
            return;
        }
        certLoading.setVisibility(View.GONE);
        // Rebuilt in the fixed order hz, gatxz, twtxz with nulls skipped, so a position names the
        // n-th certificate that exists. For example, with gatxz missing, position 1 is twtxz.
        certs.clear();
        if(hzCert != null) certs.add(hzCert);
        if(gatxzCert != null) certs.add(gatxzCert);
        if(twtxzCert != null) certs.add(twtxzCert);
        if(certs.size() == 0){
            contentLayout.setVisibility(View.GONE);
            // isError counts an exception from any request, but it only matters here, when no
            // certificate at all is present.
            if(isError){
                errorLayout.setVisibility(View.VISIBLE);
                nullIv.setVisibility(View.GONE);
            }else{
                errorLayout.setVisibility(View.GONE);
                nullIv.setVisibility(View.VISIBLE);
                nullIv.setImageResource(R.mipmap.cert_exit_entry_null);
            }
        }else{
            // The adapter receives all three, nulls included.
            adapter.setData(hzCert,gatxzCert,twtxzCert);
            adapter.notifyDataSetChanged();
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            nullIv.setVisibility(View.GONE);
            // Fills the detail rows for the first card.
            switchView(0);
        }
        initOpBtn();
    }

    private void switchView(int position) {
        // Stays an empty map if the entry matches none of the three types, so no rows are added
        // and the title keeps its previous text.
        Map<String,String> map = new HashMap<>();
        Object c = certs.get(position);
        if(c instanceof HzCert) {
            map = ((HzCert)c).getMap();
            titleTv.setText(info[0]);
        }
        if(c instanceof GatxzCert) {
            map = ((GatxzCert)c).getMap();
            titleTv.setText(info[1]);
        }
        if(c instanceof TwtxzCert) {
            map = ((TwtxzCert)c).getMap();
            titleTv.setText(info[2]);
        }
        titleIv.setVisibility(View.VISIBLE);
        // Old rows are removed first so that switching cards does not stack them.
        infoLayout.removeAllViews();
        for(Map.Entry<String,String> m : map.entrySet()){
            // One row per map entry, in the map's iteration order. Inflating with attach set to
            // false and adding the row afterwards lets it take layout params generated by
            // infoLayout.
            View view = LayoutInflater.from(this).inflate(R.layout.item_common_info,infoLayout,false);
            TextView key = view.findViewById(R.id.item_label_tv);
            TextView value = view.findViewById(R.id.item_value_tv);
            key.setText(m.getKey());
            value.setText(m.getValue());
            infoLayout.addView(view);
        }
    }

    private void initOpBtn() {
    }

    @OnClick({})
    public void operate(View view){

    }
}
