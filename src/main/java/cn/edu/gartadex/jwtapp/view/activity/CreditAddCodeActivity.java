/*
 * Final step of adding a card: it shows the phone number the code went to, runs a 60-second
 * countdown on the resend button, and submits the card once a code is typed. The Card and phone
 * number arrive as intent extras from CreditAddNextActivity. The countdown is a Timer whose ticks
 * are posted through mHandler and applied in handleResult, sharing the second, mTimer and mTask
 * fields. The screen joins CreditAddActivity.activityList on creation and leaves it on
 * destruction, and a successful submit finishes every activity in that list.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Card;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**<p>输入验证码Activity</p>
 */
public class CreditAddCodeActivity extends BaseActivity {

    private static final int GET_CODE_CD = 1;

    /**卡信息*/
    private Card card;

    /**手机号码*/
    private String cellphone;

    /**倒计时*/
    private int second;

    /**倒计时任务*/
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * ↓↓↓控件↓↓↓
     */
    @BindView(R.id.credit_add_code_tips_tv)
    TextView tipsTv;
    @BindView(R.id.credit_add_code_edt)
    EditText codeEdt;
    @BindView(R.id.credit_add_get_code_btn)
    Button getCodeBtn;
    @BindView(R.id.credit_add_next_btn)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_credit_add_code);
        super.onCreate(savedInstanceState);

        // Registers this screen so that a successful submit can close the whole add-card flow;
        // onDestroy removes it again.
        CreditAddActivity.activityList.add(this);

        /*头部标题*/
        headbarTitle.setText(R.string.credit_card_add);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        /*接收上一页面传来的数据*/
        Intent intent = getIntent();
        // Both extras are expected here: card is sent as it is by next, and cellphone is used only
        // in the tips text.
        card = (Card) intent.getSerializableExtra("card");
        cellphone = intent.getStringExtra("cellphone");

        /*更新页面控件*/
        tipsTv.setText(MessageFormat.format(getString(R.string.credit_card_add_code_tips), cellphone));
        getCodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), "(" + second + ")"));
        /*开启60s计时器*/
        getCodeCD();

        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty code enables the next button and its length is not checked, so
                // typing one digit enables it and deleting that digit disables it again.
                if (codeEdt.getText().length() > 0) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 点击重新获取按钮，开启计时器
     * @param view .
     */
    @OnClick(R.id.credit_add_get_code_btn)
    public void getCode(View view) {
        // Restarts the countdown. The first tick comes at once and disables the button, so it
        // can't be pressed again until the count ends.
        getCodeCD();
    }

    /**
     * 点击下一步，提交卡信息
     * @param v .
     */
    @OnClick(R.id.credit_add_next_btn)
    public void next(View v) {
        // The request runs on an io thread and its reply is handled on the main thread. On success
        // every activity registered in CreditAddActivity.activityList is finished, this one
        // included.
        RetrofitManager.getInstance(20).addCard(ParameterUtil.getParameterWithData(card))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>(this, null) {
                    @Override
                    public void onHandleSuccess(Void result) {
                        for (Activity activity : CreditAddActivity.activityList) {
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * 验证码计时器
     */
    private void getCodeCD () {
        // A new Timer and task are made on each call because a Timer that has been cancelled
        // cannot schedule work again.
        mTimer = new Timer();
        second = 60;
        mTask = new TimerTask() {
            @Override
            public void run() {
               mHandler.sendEmptyMessage(GET_CODE_CD);
            }
        };
        // With a delay of 0 and a period of 1000 ms the first tick comes at once, so the button
        // shows 59 right away. The 60th tick, about 59 seconds later, brings the count to 0.
        mTimer.schedule(mTask, 0, 1000);
    }

    @Override
    protected void handleResult(Message msg) {
        switch (msg.what) {
            case GET_CODE_CD:
                // The count drops before it is tested, so starting from 60 the ticks show 59, 58
                // and on down to 1. The tick that reaches 0 takes the else branch, which enables
                // the button and cancels the timer.
                second--;
                if (second > 0) {
                    getCodeBtn.setEnabled(false);
                    getCodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), "(" + second + ")"));
                } else {
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setText(MessageFormat.format(getString(R.string.credit_card_add_code_getcode), ""));
                    mTimer.cancel();
                    mTask.cancel();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the shared list and stops the timer so that no countdown messages are posted for
        // a destroyed screen.
        CreditAddActivity.activityList.remove(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
