/*
 * Shows a ViewPager fed by ContactAndConversationAdapter under two title tabs, the contact tab
 * bound to page 0 and the conversation tab to page 1. Tapping a tab and swiping a page both end in
 * switchIndicator, so the highlighted title and the visible indicator bar follow the current page
 * either way. A RESULT_OK under request code 1 opens EvaluateActivity with the service id and type
 * taken from the returned intent.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.EvaluateActivity;
import cn.edu.gartadex.jwtapp.im.adapter.ContactAndConversationAdapter;

public class ContactAndConversationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvContactTitle, tvConversationTitle;
    private View vContactIndicator, vConversationIndicator;
    private ViewPager vpContactConversation;
    private int approveDeptId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApproveDeptId();
        initView();
        initListener();
        initViewPageAndListener();
    }

    /**
     * Reads the "deptId" extra, falling back to -1 when the caller passed none.
     */
    private void initApproveDeptId() {
        // 从上个页面获得审批部门id
        approveDeptId = this.getIntent().getIntExtra("deptId", -1);
    }

    private void initView() {
        // The layout is set here, so this has to run before any findViewById below.
        setContentView(R.layout.activity_contact_and_conversation);
        rlBack = findViewById(R.id.rl_back);
        tvContactTitle = findViewById(R.id.tv_contact_title);
        vContactIndicator = findViewById(R.id.v_contact_indicator);
        tvConversationTitle = findViewById(R.id.tv_conversation_title);
        vConversationIndicator = findViewById(R.id.v_conversation_indicator);
        vpContactConversation = findViewById(R.id.vp_contact_conversation);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tvContactTitle.setOnClickListener(this);
        tvConversationTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps set the indicator directly and then move the pager; onPageSelected sets the
        // same indicator again when the page changes.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_contact_title:
                switchIndicator(0);
                vpContactConversation.setCurrentItem(0);
                break;
            case R.id.tv_conversation_title:
                switchIndicator(1);
                vpContactConversation.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void initViewPageAndListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ContactAndConversationAdapter adapter = new ContactAndConversationAdapter(fragmentManager);
        vpContactConversation.setAdapter(adapter);
        // Keeps the tabs in step when the user swipes instead of tapping; only onPageSelected does
        // any work.
        vpContactConversation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        switchIndicator(0);
                        break;
                    case 1:
                        switchIndicator(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights one tab with colorMain and shows its bar, and dims the other with colorTitle and
     * hides its bar with GONE; any index other than 0 or 1 changes nothing.
     */
    private void switchIndicator(int index) {
        switch (index) {
            case 0:
                tvContactTitle.setTextColor(getResources().getColor(R.color.colorMain));
                vContactIndicator.setVisibility(View.VISIBLE);
                tvConversationTitle.setTextColor(getResources().getColor(R.color.colorTitle));
                vConversationIndicator.setVisibility(View.GONE);
                break;
            case 1:
                tvConversationTitle.setTextColor(getResources().getColor(R.color.colorMain));
                vConversationIndicator.setVisibility(View.VISIBLE);
                tvContactTitle.setTextColor(getResources().getColor(R.color.colorTitle));
                vContactIndicator.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "servifyId" and "servifyType" keys read here match those ChatActivity's finishChat
        // puts into its result intent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 授权申请结束之后，跳转到评价界面
            Intent intent = new Intent(ContactAndConversationActivity.this, EvaluateActivity.class);
            intent.putExtra("servifyId", data.getStringExtra("servifyId"));
            intent.putExtra("servifyType", data.getStringExtra("servifyType"));
            startActivity(intent);
        }
    }
}
