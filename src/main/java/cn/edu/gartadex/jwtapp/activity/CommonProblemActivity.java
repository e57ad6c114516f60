/*
 * Shows a list of common questions loaded from the server once, in onCreate. The fetched items are
 * appended to a list that the adapter and the item click handler both share. Tapping an item opens
 * AnswerActivity with that item's question and answer. The feedback link opens FeedbackActivity.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.CommonProblemAdapter;
import cn.edu.gartadex.jwtapp.bean.CommonProblem;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private CommonProblemAdapter commonProblemAdapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is given this same list object, so items appended to it show up after
     * notifyDataSetChanged. The click handler also indexes into it by position.
     */
    private List<CommonProblem.DataBean> list = new ArrayList<>();
    private TextView tv_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        getCommonProblem();
    }

    private void initView() {
        setContentView(R.layout.activity_commom_problem);

        rlBack = findViewById(R.id.rl_back);
        tv_feedback = findViewById(R.id.tv_feedback);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached while the list is still empty; rows appear only after the
        // request succeeds.
        commonProblemAdapter = new CommonProblemAdapter(this, list);
        recyclerView.setAdapter(commonProblemAdapter);
        // The position is used as an index into list, whose order matches the adapter's. Only the
        // problem and answer strings are passed, as the extras "problem" and "answer".
        commonProblemAdapter.setOnItemClickListener((view, position) -> {
            CommonProblem.DataBean dataBean = list.get(position);
            startActivity(new Intent(CommonProblemActivity.this, AnswerActivity.class).putExtra("problem", dataBean.getProblem())
                    .putExtra("answer", dataBean.getAnswer()));
        });

    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(CommonProblemActivity.this, FeedbackActivity.class));
                break;
        }
    }

    /**
     * The request carries an empty parameter map, so no token or version code is sent.
     */
    public void getCommonProblem() {
//        显示进度条动画
        showProgressDialog("获取常见问题中");
//        请求参数为空
        HTTPUtil.post("https://app.service.example:8443/api/advice/getAllProblems", new HashMap<>(), new HTTPUtil.CallBack() {
            //                服务器响应成功
            @Override
            public void onSuccess(Response<String> response) {
//                    隐藏加载对话框
                hideProgressDialog();
                Gson gson = new Gson();
                // Gson maps the whole body onto CommonProblem. Its code decides the branch below.
                CommonProblem commonProblem = gson.fromJson(response.body(), CommonProblem.class);
                // On code 1 the items are appended rather than replacing the list. Any other code
                // gets the same timeout toast as a failed request.
                if (commonProblem.getCode() == 1) {
                    list.addAll(commonProblem.getData());
                    commonProblemAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                }
            }

            //                服务器响应失败
            @Override
            public void onError(Response<String> response) {
//                    隐藏加载对话框
                hideProgressDialog();
//                    显示超时提示
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }
}
