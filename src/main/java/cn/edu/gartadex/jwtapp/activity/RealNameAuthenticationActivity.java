/*
 * Lists three real-name verification levels and marks with icons the levels the current user has
 * passed. Icons are refreshed in onResume, so they reflect any level gained in the screens opened
 * from here. Tapping level 1 opens IdCardAuthenticationActivity. Level 2 opens FaceHintActivity
 * tagged "from"="level2", but only when the stored level is not 0. Level 3 has no action.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RealNameAuthenticationActivity";

    private RelativeLayout rlBack;

    private RelativeLayout rlLevel1;
    private ImageView ivLevel1AuthIcon;
    private RelativeLayout rlLevel2;
    private ImageView ivLevel2AuthIcon;
    private RelativeLayout rlLevel3;
    private ImageView ivLevel3AuthIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so returning from a verification
        // screen updates the icons.
        initLevelIcon();
    }

    private void initView() {
        setContentView(R.layout.activity_real_name_authentication);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);

        rlLevel1 = (RelativeLayout) findViewById(R.id.rl_level1);
        ivLevel1AuthIcon = (ImageView) findViewById(R.id.iv_level1_auth_icon);
        rlLevel2 = (RelativeLayout) findViewById(R.id.rl_level2);
        ivLevel2AuthIcon = (ImageView) findViewById(R.id.iv_level2_auth_icon);
        rlLevel3 = (RelativeLayout) findViewById(R.id.rl_level3);
        ivLevel3AuthIcon = (ImageView) findViewById(R.id.iv_level3_auth_icon);
    }

    /**
     * Levels build on each other, so level N shows icons 1 through N; level 2 shows the first two.
     * Any other value, such as 0, leaves the icons as the layout set them. No branch hides an
     * icon, so a level already shown stays shown.
     */
    private void initLevelIcon() {
        int level = User.getInstance().getRealNameLevel();
        switch (level) {
            case 1:
                ivLevel1AuthIcon.setVisibility(View.VISIBLE);
                break;

            case 2:
                ivLevel1AuthIcon.setVisibility(View.VISIBLE);
                ivLevel2AuthIcon.setVisibility(View.VISIBLE);
                break;

            case 3:
                ivLevel1AuthIcon.setVisibility(View.VISIBLE);
                ivLevel2AuthIcon.setVisibility(View.VISIBLE);
                ivLevel3AuthIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initListener() {
        rlBack.setOnClickListener(this);

        rlLevel1.setOnClickListener(this);
        rlLevel2.setOnClickListener(this);
        rlLevel3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_level1:
                startActivity(new Intent(RealNameAuthenticationActivity.this, IdCardAuthenticationActivity.class));
                break;

            case R.id.rl_level2:
                //L2需要先通过L1
                if (User.getInstance().getRealNameLevel()==0){
                    ToastUtil.showToast("通过L1级认证，才可以进行L2认证！", Toast.LENGTH_LONG);
                }else {
                    Intent intent = new Intent(RealNameAuthenticationActivity.this, FaceHintActivity.class);
                    // The "from" extra tells FaceHintActivity which level flow started it.
                    intent.putExtra("from","level2");
                    startActivity(intent);
                }
                break;

            case R.id.rl_level3:
                // Level 3 is clickable but has no action, so a tap does nothing.
                break;
        }
    }

}
