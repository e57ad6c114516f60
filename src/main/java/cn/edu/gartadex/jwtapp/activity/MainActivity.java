/*
 * Hosts the app's four-tab main screen: the Home, Discovery, Message and My fragments share one
 * container and are switched by hiding and showing them, with the String field now recording which
 * tab is visible. On creation it builds the views, prepares the share board, calls
 * AndroidUtil.Jurisdiction, wires the tab listeners and asks the server for a newer app version,
 * which may raise an update dialog. onResume refreshes the Message or My fragment when one of them
 * is the visible tab. A share board for WEIXIN, QQ and SMS is built once and opened through
 * shareAction, and share results come back through CustomShareListener. Pressing back twice within
 * two seconds finishes the activity.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.fragment.DiscoveryFragment;
import cn.edu.gartadex.jwtapp.fragment.HomeFragment;
import cn.edu.gartadex.jwtapp.fragment.MessageFragment;
import cn.edu.gartadex.jwtapp.fragment.MyFragment;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.azhon.appupdate.manager.DownloadManager;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reassigned on every tab click in onClick, so it only holds the manager and transaction of
     * the latest click.
     */
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private HomeFragment homeFragment;
    private DiscoveryFragment discoveryFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    private LinearLayout llHome;
    private ImageView ivHome;
    private TextView tvHome;
    private LinearLayout llDiscovery;
    private ImageView ivDiscovery;
    private TextView tvDiscovery;
    private ImageButton ibQrcode;
    private LinearLayout llMessage;
    private ImageView ivMessage;
    private TextView tvMessage;
    private LinearLayout llMy;
    private ImageView ivMy;
    private TextView tvMy;
    /**
     * Name of the visible tab, one of "Home", "Discovery", "Message" or "My". onClick uses it to
     * ignore a click on the tab already shown, and renderData uses it to pick which fragment to
     * refresh.
     */
    private String now = "Home";
    /**
     * Built once in initUmeng and opened by shareAction; choosing a platform on it starts a
     * separate ShareAction for that platform.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before the fragment transaction below and before initListener, because
        // it creates the four fragments and looks up the tab views they use.
        initView();
        initUmeng();
        AndroidUtil.Jurisdiction(this);
        initListener();
        checkUpdate();
        // All four fragments are added once and three are hidden, so switching tabs only hides and
        // shows them and each keeps its state instead of being recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, homeFragment)
                .add(R.id.fl_fragment_container, discoveryFragment)
                .add(R.id.fl_fragment_container, messageFragment)
                .add(R.id.fl_fragment_container, myFragment)
                .hide(discoveryFragment)
                .hide(messageFragment)
                .hide(myFragment)
                .show(homeFragment)
                .commit();
        now = "Home";
        // Any non-empty "type" extra opens the Message tab. performClick runs onClick at once,
        // which resets the tab bar, highlights Message and queues a hide/show transaction after
        // the add transaction above.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            llMessage.performClick();
            now = "Message";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this activity, so the Message or My tab is
        // reloaded each time the user comes back to it.
        renderData();
    }

    /**
     * Only the Message and My fragments are refreshed; when Home or Discovery is visible this does
     * nothing.
     */
    public void renderData() {
        if ("Message".equals(now)) {
            messageFragment.renderData();
        } else if ("My".equals(now)) {
            myFragment.renderData();
        }
    }

    /**
     * 检查升级
     */
    private void checkUpdate() {
        // Posts an empty parameter map to the version endpoint; a failed request is ignored and no
        // dialog appears.
        HTTPUtil.post("https://app.cardwallet.example:8443/wallet/version/v2/getAppVersion", ParameterUtil.toMap(new Parameter<>()), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                handleUpdateResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    private void handleUpdateResponse(Response<String> response) {
        try {
            String body = response.body();
            // The body is parsed again below only when an update is needed. Example: a
            // data.versionCode of 12 against an installed version code of 11 shows the dialog,
            // while 11 against 11 shows nothing.
            int versionCode = new JSONObject(body).getJSONObject("data").getInt("versionCode");
            if (versionCode > AppInfoUtil.getVersionCode(this)) {
                JSONObject jsonObject = new JSONObject(body).getJSONObject("data");
                String url = jsonObject.getString("url");
                String content = jsonObject.getString("content");
                int force = jsonObject.getInt("force");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(content);
                builder.setPositiveButton("立即更新", (dialog, which) -> {
                    DownloadManager manager = DownloadManager.getInstance(this);
                    manager.setApkName("mycards.apk")
                            .setApkUrl(url)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .download();
                });
                // A force value of 0 adds a cancel button; any other value leaves only the update
                // button, and because the dialog cannot be cancelled the user cannot close it any
                // other way.
                if (force == 0) {
                    builder.setNegativeButton("取消更新", (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
                builder.setCancelable(false);
                builder.show();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing data, versionCode, url, content or force key lands here
            // and no dialog is shown.
            e.printStackTrace();
        }
    }

    private void initView() {
        llHome = (LinearLayout) findViewById(R.id.ll_home);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvHome = (TextView) findViewById(R.id.tv_home);
        llDiscovery = (LinearLayout) findViewById(R.id.ll_discovery);
        ivDiscovery = (ImageView) findViewById(R.id.iv_discovery);
        tvDiscovery = (TextView) findViewById(R.id.tv_discovery);
        ibQrcode = (ImageButton) findViewById(R.id.ib_qrcode);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        llMy = (LinearLayout) findViewById(R.id.ll_my);
        ivMy = (ImageView) findViewById(R.id.iv_my);
        tvMy = (TextView) findViewById(R.id.tv_my);
        //fragments
        homeFragment = new HomeFragment();
        discoveryFragment = new DiscoveryFragment();
        messageFragment = new MessageFragment();
        myFragment = new MyFragment();
    }

    private void initListener() {
        llHome.setOnClickListener(this);
        llDiscovery.setOnClickListener(this);
        ibQrcode.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llMy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click; in the QR code branch and the early returns
        // it is never committed, so it has no effect.
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.ll_home:
                // Clicking the tab that is already visible returns before the tab bar or fragments
                // change. Each of the four tab cases follows the same order: reset every tab,
                // highlight the chosen one, hide the other three fragments, show the chosen one,
                // then update now.
                if ("Home".equals(now)) {
                    return;
                }
                resetTabBar();
                ivHome.setImageResource(R.mipmap.ic_main_home_checked);
                tvHome.setTextColor(getResources().getColor(R.color.colorMain));
                fragmentTransaction.hide(discoveryFragment)
                        .hide(messageFragment)
                        .hide(myFragment)
                        .show(homeFragment)
                        .commit();
                now = "Home";
                break;
            case R.id.ll_discovery:
                if ("Discovery".equals(now)) {
                    return;
                }
                resetTabBar();
                ivDiscovery.setImageResource(R.mipmap.ic_main_discovery_checked);
                tvDiscovery.setTextColor(getResources().getColor(R.color.colorMain));
                fragmentTransaction.hide(homeFragment)
                        .hide(messageFragment)
                        .hide(myFragment)
                        .show(discoveryFragment)
                        .commit();
                now = "Discovery";
                break;
            // The QR code button is not a tab, so it leaves now and the visible fragment
            // unchanged; it opens the QR code screen when the user is logged in and the login
            // screen otherwise.
            case R.id.ib_qrcode:
                if (UserUtil.isLogin()) {
                    Intent intent = new Intent(this, QrcodeDisplayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_message:
                if ("Message".equals(now)) {
                    return;
                }
                resetTabBar();
                ivMessage.setImageResource(R.mipmap.ic_main_message_checked);
                tvMessage.setTextColor(getResources().getColor(R.color.colorMain));
                fragmentTransaction.hide(homeFragment)
                        .hide(discoveryFragment)
                        .hide(myFragment)
                        .show(messageFragment)
                        .commit();
                now = "Message";
                break;
            case R.id.ll_my:
                if ("My".equals(now)) {
                    return;
                }
                resetTabBar();
                ivMy.setImageResource(R.mipmap.ic_main_my_checked);
                tvMy.setTextColor(getResources().getColor(R.color.colorMain));
                fragmentTransaction.hide(homeFragment)
                        .hide(discoveryFragment)
                        .hide(messageFragment)
                        .show(myFragment)
                        .commit();
                now = "My";
                break;
            default:
                break;
        }
    }

    /**
     * Puts every tab icon and label into the unselected look, so the calling case only has to
     * highlight its own tab.
     */
    private void resetTabBar() {
        ivHome.setImageResource(R.mipmap.ic_main_home_normal);
        tvHome.setTextColor(getResources().getColor(R.color.colorTabBarText));
        ivDiscovery.setImageResource(R.mipmap.ic_main_discovery_normal);
        tvDiscovery.setTextColor(getResources().getColor(R.color.colorTabBarText));
        ivMessage.setImageResource(R.mipmap.ic_main_message_nomal);
        tvMessage.setTextColor(getResources().getColor(R.color.colorTabBarText));
        ivMy.setImageResource(R.mipmap.ic_main_my_nomal);
        tvMy.setTextColor(getResources().getColor(R.color.colorTabBarText));
    }

    private void initUmeng() {
        // The listener holds the activity only through a weak reference.
        mShareListener = new CustomShareListener(this);
        // Only WEIXIN, QQ and SMS appear on the board. The click callback builds the same web
        // link, with the logo as its image and a fixed title and description, and shares it to the
        // platform that was picked.
        mShareAction = new ShareAction(MainActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    UMImage image = new UMImage(MainActivity.this, R.mipmap.logo);
                    UMWeb web = new UMWeb("https://app.cardwallet.example:8443/wallet/images/h5/share/share.html",
                            "【证照卡包】助力电子政务实名体系",
                            "欢迎使用【证照卡包】,实名认证,线上办理政务,麻麻再也不担心跑断腿儿！",
                            image);
                    // Each case starts a new ShareAction for the platform that was picked and
                    // reports back to mShareListener; a platform outside these three cases shares
                    // nothing.
                    switch (share_media) {
                        case WEIXIN:
                            new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(web)
                                    .setCallback(mShareListener)
                                    .share();
                            break;
                        case QQ:
                            new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(web)
                                    .setCallback(mShareListener)
                                    .share();
                            break;
                        case SMS:
                            new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.SMS)
                                    .withMedia(web)
                                    .setCallback(mShareListener)
                                    .share();
                            break;
                    }
                });
    }

    /**
     * Opens the board prepared in initUmeng, so initUmeng must have run first, as it does in
     * onCreate.
     */
    public void shareAction() {
        mShareAction.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results on to the share SDK so that share flows which return through an
        // activity result reach their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set for two seconds after the first back press. Example: a press at 0 s shows the toast, a
     * second press at 1.5 s finishes the activity, and a second press at 2.5 s shows the toast
     * again.
     */
    boolean mBackKeyPressed = false;

    @Override
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            // The TimerTask runs on the Timer's background thread and clears the flag after 2000
            // ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    //2秒内没按过返回键，则mBackKeyPressed会被置为false
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {//退出程序
            finish();
        }
    }
    /**
     * Returns false for a null context; otherwise it returns whether the package manager reports
     * that this app may request package installs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        } else {
            return context.getPackageManager().canRequestPackageInstalls();
        }
    }

    /**
     * Does nothing for a null context. Otherwise the context must be an Activity because of the
     * cast below; it opens the settings screen for this package and then shows a long toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        } else {
            Intent intent = new Intent();
            // The package: URI selects this app's own entry on the settings screen.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            } else {
                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
            }
            ((Activity) context).startActivity(intent);
        }
        ToastUtil.showToast("请打开未知应用安装权限", Toast.LENGTH_LONG);

    }

    /**
     * Static and holding only a weak reference, so the listener does not keep a reference from the
     * share SDK to the activity that would stop it from being collected.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<MainActivity> mActivity;

        private CustomShareListener(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows the success toast for every platform except MORE, SMS and the other listed
            // ones. Example: a WEIXIN share shows it, but an SMS share does not. onError below
            // uses the same exclusion list for its failure toast.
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
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.showToast("分享成功！",Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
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
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.showToast("分享失败，请开启相应权限！",Toast.LENGTH_LONG);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
}
