/*
 * Shows one category of information items as an endlessly scrolling list that loads one page at a
 * time from the server. onCreateView reads the category id from the arguments and requests the
 * first page. After that, the scroll listener requests the next page whenever the last row becomes
 * visible and more pages remain. isLoading keeps at most one request in flight, current is the
 * next page number to fetch, and hasNext turns false once current passes the server's page count.
 * Tapping a row opens InfoDetailActivity with that item.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Information;
import cn.edu.gartadex.jwtapp.bean.PageInfo;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.activity.InfoDetailActivity;
import cn.edu.gartadex.jwtapp.view.activity.MainActivity;
import cn.edu.gartadex.jwtapp.view.adapter.InfoAdapter;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment {

    /**
     * Borrowed from the hosting MainActivity and passed to BaseObserver for each request.
     */
    public ProgressDialog progressDialog;

    @BindView(R.id.info_lv)
    ListView mListView;
    InfoAdapter adapter;

    private List<Information> informations = new ArrayList<>();

    private int categoryid = 0;
    private int current = 1;
    private boolean hasNext = true;
    private boolean isLoading = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host activity to be MainActivity. The arguments must hold
        // CATEGORYID, as InformationFragment supplies.
        progressDialog = ((MainActivity)getActivity()).progressDialog;
        categoryid = getArguments().getInt("CATEGORYID");
        // The adapter must exist before initData runs, since the success callback writes to it.
        initViews();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoFragment");
    }

    private void initViews() {
        adapter =new InfoAdapter(getActivity(),informations,categoryid);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),InfoDetailActivity.class);
                // position indexes informations directly, which matches the adapter's rows because
                // this same list is handed to the adapter after each page.
                intent.putExtra("INFO_ITEM",(Serializable)informations.get(position));
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list is visible
                if ((firstVisibleItem+visibleItemCount)==totalItemCount&&hasNext){
                    // This can fire repeatedly while the end of the list stays visible. The
                    // isLoading guard in initData turns the extra calls into no-ops.
                    initData();
                }
            }
        });
    }

    private void initData() {

        if (isLoading){
            return;
        }
        isLoading = true;

        RetrofitManager.getInstance(20).getInformation(ParameterUtil.getParameterWithID(current,String.valueOf(categoryid)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after either success or error. A failed request therefore clears
                        // the flag, and the next scroll to the end retries the same page, because
                        // current was not advanced.
                        isLoading = false;
                    }
                })
                .subscribe(new BaseObserver<List<Information>>(getActivity(),progressDialog) {
                    @Override
                    public void onHandleSuccess(List<Information> informationList, PageInfo pageInfo) {
                        isLoading = false;


                        current ++;
                        informations.addAll(informationList);
                        adapter.setInfors(informations);
                        adapter.notifyDataSetChanged();
                        // Example: with a page count of 3, loading page 3 advances current to 4,
                        // which exceeds 3, so scrolling stops requesting.
                        if (current > pageInfo.getPageCount()){
                            hasNext =false;
                        }
                    }

                    @Override
                    public void onHandleSuccess(List<Information> informationList) {

                    }
                });

    }

}
