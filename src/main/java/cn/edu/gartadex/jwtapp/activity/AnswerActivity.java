/*
 * Shows one question and its answer, both taken from the launching intent's "problem" and "answer"
 * string extras, with a back control that closes the screen.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * @Description 常见问题的解答页面
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rlBack;
    private TextView tv_problem;
    private TextView tv_answer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }
    private void initView() {
        setContentView(R.layout.activity_answer);
        rlBack = findViewById(R.id.rl_back);
        tv_problem = findViewById(R.id.tv_problem);
        tv_answer = findViewById(R.id.tv_answer);

        // Text is set only once, here in initView, so a caller must put both extras before
        // starting this activity.
        tv_problem.setText(getIntent().getStringExtra("problem"));
        tv_answer.setText(getIntent().getStringExtra("answer"));

    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
