/*
 * Shows an explanation page for accepting an invitation, but builds it only when the user's
 * real-name level is at least 1. Below that level, onResume calls goRealNameLevel1 instead and
 * sets no layout.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;

public class InvitedCertExplainActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = InvitedCertExplainActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private ImageView ivAcceptInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here. onResume sets it only after the level check passes.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (User.getInstance().getRealNameLevel() < 1) {
            goRealNameLevel1(this);
        }
        else {
            // This runs on every resume, so the layout is inflated again and the listeners are
            // bound again each time the page returns to the front.
            initView();
            initListener();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_invited_cert_explain);
        rlBack = findViewById(R.id.rl_back);
        ivAcceptInvite = findViewById(R.id.iv_accept_invite);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        ivAcceptInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_accept_invite:
                // Tags the intent with from=invitedCertExplain. Finishing afterwards removes this
                // page from the back stack.
                Intent intent = new Intent(this, FaceHintActivity.class);
                intent.putExtra("from", "invitedCertExplain");
                startActivity(intent);
                finish();
                break;
        }
    }
}
