/*
 * Fetches an invitation code for the signed-in user and lets them share it from a share board
 * offering the WEIXIN, QQ and SMS targets. onCreate binds the views, builds the share action, then
 * requests the code. inviteCode stays null until a response with code 1 fills it, and the share
 * button will not open the board while it is empty. WEIXIN and SMS go through the Umeng
 * ShareAction, with CustomShareListener showing the outcome. QQ is reached by an explicit
 * ACTION_SEND Intent, after which the page finishes. onActivityResult forwards results to
 * UMShareAPI and then closes the page.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请认证页
 * */

public class InviteCertActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag passed to LogUtil when the server reports code 100.
     */
    private static final String TAG = InviteCertActivity.class.getSimpleName();

    private RelativeLayout rlBack;
    private TextView tvInviteCode;
    private ImageView ivGoInvite;

    /**
     * Set only in handleGetInviteCodeResponse on code 1; onClick reads it as a gate, and the
     * share-board callback reads it when composing the message.
     */
    private String inviteCode;

    /**
     * Both are built once in initUmeng; shareAction reopens the same mShareAction on each tap.
     */
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initUmeng runs before the code request, so mShareAction already exists by the time
        // inviteCode can be filled and the button becomes usable.
        initUmeng();
        initListener();
        getInviteCode();
    }

    private void initView(){
        setContentView(R.layout.activity_invite_cert);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
        ivGoInvite = (ImageView) findViewById(R.id.iv_go_invite);
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
        ivGoInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.iv_go_invite://分享邀请
                // TextUtils.isEmpty covers both null (request pending or failed) and an empty code
                // string.
                if(TextUtils.isEmpty(inviteCode)){
                    ToastUtil.showToast("获取邀请码失败!", Toast.LENGTH_LONG);
                } else {
                    shareAction();
                }
                break;
        }
    }

    /**
     * 从服务器获取邀请码
     * */
    private void getInviteCode(){
        showProgressDialog("邀请码获取中");
        // The request carries an empty data map; the token identifies whose code is fetched.
        Map<String, String> data = new HashMap<>();
        Parameter<Map<String, String>> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(InviteCertActivity.this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);
        HTTPUtil.post("https://app.cardwallet.example:8443/cardwallet/invite/v2/getCode",
                ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                //隐藏请求的等待进度框
                hideProgressDialog();
                handleGetInviteCodeResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                //隐藏请求的等待进度框
                hideProgressDialog();
                // After a failure inviteCode stays null, so later taps on the share button only
                // show the failure toast.
                tvInviteCode.setText("获取邀请码失败!");
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleGetInviteCodeResponse(Response<String> response){
        try {
            String jsonStr = response.body();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Codes other than 1, 100, 106 and -1 fall through the switch with no change to the
            // screen.
            int code = jsonObject.getInt("code");
            switch(code){
                case 1://请求成功
                    JSONObject data = jsonObject.getJSONObject("data");
                    // For example, the body {"code":1,"data":{"code":"ABC"}} sets inviteCode to
                    // "ABC" and shows it after the label.
                    inviteCode = data.getString("code");
                    tvInviteCode.setText("本次邀请码为："+inviteCode);
                    break;
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                // Code 106 updates the text only, with no toast, unlike the onError and
                // parse-failure paths.
                case 106:
                    tvInviteCode.setText("获取邀请码失败!");
                    break;
                case -1://需要重新登录
                    // LoginActivity opens on top of this page; this page is not finished.
                    startActivity(new Intent(InviteCertActivity.this, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tvInviteCode.setText("获取邀请码失败!");
            ToastUtil.showToast("获取邀请码失败!", Toast.LENGTH_LONG);
        }
    }

    /**
     * 初始化Umeng，分享到微信、QQ和短信
     * */
    private void initUmeng(){
        // The listener keeps only a weak reference to this activity.
        mShareListener = new CustomShareListener(this);
        // The board callback builds the message when a target is tapped, so it uses whatever
        // inviteCode and user name hold at that moment.
        mShareAction = new ShareAction(this).setDisplayList( SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ,SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // One plain-text message is used for all three targets: the user's name,
                        // the invite code and a page address.
                        String content = "【证照卡包】"+ User.getInstance().getName()+"邀请您来认证，本次邀请码为："
                                +inviteCode+"，查看https://app.cardwallet.example:8443/cardwallet/images/h5/share/share.html";
                        switch (share_media) {
                            case WEIXIN:
                                new ShareAction(InviteCertActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withText(content)
                                        .setCallback(mShareListener)
                                        .share();
                                break;
                            case QQ:
                                // QQ bypasses ShareAction: a plain-text ACTION_SEND Intent is sent
                                // to an explicit component, so no UMShareListener callback runs
                                // for this target.
                                Intent qqintent = new Intent(android.content.Intent.ACTION_SEND);
                                qqintent.setType("text/plain");
                                qqintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "纯文字分享");
                                qqintent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                                qqintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                qqintent.setComponent(new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity"));
                                startActivity(qqintent);
                                // The page closes straight after the hand-off to the other app.
                                InviteCertActivity.this.finish();
                                break;
                            case SMS:
                                new ShareAction(InviteCertActivity.this).setPlatform(SHARE_MEDIA.SMS)
                                        .withText(content)
                                        .setCallback(mShareListener)
                                        .share();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示分享界面
     * */
    public void shareAction(){
        // Reached from onClick only when inviteCode is non-empty.
        mShareAction.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK finish shares that return through an activity result; the
        // page then closes for every request and result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Static, and holding the activity through a WeakReference, so a listener kept by the SDK does
     * not hold a strong reference to the page.
     */
    private static class CustomShareListener implements UMShareListener {
    private WeakReference<InviteCertActivity> mActivity;
    private CustomShareListener(InviteCertActivity activity) {
        mActivity = new WeakReference<>(activity);
    }
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Toasts are skipped for SMS, MORE and the other listed platforms; of the targets
            // shared through ShareAction here, only WEIXIN produces a success toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE){
                ToastUtil.showToast("分享成功！", Toast.LENGTH_SHORT);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so a failed WEIXIN share shows a long
            // toast while a failed SMS share shows nothing; the throwable is not shown.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE){
                ToastUtil.showToast("分享失败！", Toast.LENGTH_LONG);
            }
        }

        /**
         * No toast for any platform on cancel.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //取消分享的回调
        }
    }

}
