/*
 * Explains invitation certification and starts face verification for users at real-name level 1 or
 * above, and sends other users to goRealNameLevel1. The layout is bound in onResume rather than
 * onCreate, so the level check runs before any content is shown and again on every return to the
 * page.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;

/**
 * 邀请认证说明页
 * */

public class InviteCertExplainActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "InviteCertExplainActivity";
    private RelativeLayout rlBack;
    private ImageView ivGoFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //身份一级未认证，退到认证首页
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(InviteCertExplainActivity.this);
        } else {
            initView();
            initListener();
        }
    }

    private void initView(){
        setContentView(R.layout.activity_invite_cert_explain);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivGoFace = (ImageView) findViewById(R.id.iv_go_face);
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
        ivGoFace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.iv_go_face://开始人脸验证
                // finish only marks this page to close, so the following startActivity still
                // launches FaceHintActivity, with "from" set to "inviteCertExplain".
                finish();
                Intent intent = new Intent(InviteCertExplainActivity.this, FaceHintActivity.class);
                intent.putExtra("from", "inviteCertExplain");
                startActivity(intent);
                break;
        }
    }

}
