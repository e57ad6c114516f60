/*
 * Sends user feedback: the subject and body fields are trimmed, both must be non-empty, and then
 * they are posted in one request. Success shows a toast and closes the screen; failure shows a
 * toast and keeps the typed text for another try.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.AdviceJson;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @ClassName: FeedbackActivity
 * @Description: 反馈界面
 */

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.feedcack_title)
    EditText feedcackTitle;
    @BindView(R.id.feedcack_content)
    EditText feedcackContent;

    private String title;
    private String content;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and the inherited header views are used
        // only after it.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.feedback);
        headbarLeftBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.feedback_submit)
    public void onClick() {
        // isDataFit also stores the trimmed title and content that are sent below, so it must run
        // first.
        if (isDataFit()) {
            AdviceJson adviceJson = new AdviceJson();
            adviceJson.setContent(content);
            adviceJson.setSubject(title);
            // The message goes on the shared dialog that the observer is given.
            progressDialog.setMessage("正在提交...");
            RetrofitManager.getInstance(15).postAdvice(ParameterUtil.getParameterWithData(adviceJson))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Void>(this,progressDialog) {
                        @Override
                        public void onHandleSuccess(Void t) {
                            Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        @Override
                        public void onHandleError() {
                            Toast.makeText(FeedbackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }



    private boolean isDataFit() {
        // Trimming means a field of only spaces is checked as an empty string.
        title = feedcackTitle.getText().toString().trim();
        content = feedcackContent.getText().toString().trim();
        return StringUtils.isNotNull(title) && StringUtils.isNotNull(content);
    }
}
