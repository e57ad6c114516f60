/*
 * Lists the user's cards and opens the add-card flow. The adapter is created once in onCreate over
 * an empty list. Each onResume fetches the cards again and hands them to the adapter, so returning
 * from the add screens shows the new card.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Card;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.adapter.CreditCardAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CreditCardActivity extends BaseActivity {

    /*卡列表*/
    private List<Card> cards = new ArrayList<>();

    /*数据适配器*/
    private CreditCardAdapter adapter;

    @BindView(R.id.credit_card_lv)
    public ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_credit_card);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText(R.string.credit_card_title);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen comes back
        // to the front.
        initData();
    }

    private void initViews() {
        adapter = new CreditCardAdapter(this, cards);
        mListView.setAdapter(adapter);
    }

    private void initData() {

        RetrofitManager.getInstance(10).getCreditCards(ParameterUtil.getParameter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Card>>(this, null) {
                    @Override
                    public void onHandleSuccess(List<Card> lists) {
                        // The network call runs on an io thread, and this handler runs on the main
                        // thread, where the adapter data can be replaced and the list redrawn.
                        adapter.setCards(lists);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 点击添加信用卡，跳转到添加页面
     * @param v .
     */
    @OnClick(R.id.credit_card_add_rl)
    public void addCard(View v) {
        startActivity(new Intent(this, CreditAddActivity.class));

    }


}
