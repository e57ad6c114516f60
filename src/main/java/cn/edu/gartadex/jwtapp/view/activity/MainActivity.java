/*
 * Runs the main screen: it hosts four tab fragments in a MainNavigateTabBar, shows a three-second
 * ad overlay, checks for a newer app version, opens the QR scanner and routes its result, and
 * reacts to push intents. onCreate restores and registers the tabs and their selection listener,
 * then starts the version check, records the screen size, starts the ad fetch in init and handles
 * push extras; onNewIntent repeats the push handling. The ad countdown runs through a Handler that
 * calls back into handleMessage, sharing the second field with the ad callback. Back presses go
 * first to the fragment registered through setSelectedFragment.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.PicPath;
import cn.edu.gartadex.jwtapp.bean.QRCodeJson;
import cn.edu.gartadex.jwtapp.bean.Version;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.DeviceInfo;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.MyLog;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.view.fragment.BackHandledFragment;
import cn.edu.gartadex.jwtapp.view.fragment.HomeFragment;
import cn.edu.gartadex.jwtapp.view.fragment.InfoWebFragment;
import cn.edu.gartadex.jwtapp.view.fragment.MessageFragment;
import cn.edu.gartadex.jwtapp.view.fragment.PersonFragment;
import cn.edu.gartadex.jwtapp.view.widget.BackHandledInterface;
import cn.edu.gartadex.jwtapp.view.widget.MainNavigateTabBar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * Implements Handler.Callback so the countdown Handler created in init delivers its messages to
 * handleMessage, and BackHandledInterface so fragments can register themselves to handle back
 * presses first.
 */
public class MainActivity extends BaseActivity implements Handler.Callback,BackHandledInterface{

    /**
     * Menu panel that is hidden on every tab switch and on every resume.
     */
    @BindView(R.id.home_menu_ll)
    LinearLayout menuLayout;

    /**
     * Ad image and its countdown label are shown together when an ad loads and hidden together
     * when the countdown reaches zero.
     */
    @BindView(R.id.home_ad_iv)
    ImageView adIv;
    @BindView(R.id.home_ad_cd_tv)
    TextView adTv;

    //广告点击链接
    private String adUrl;

    //广告页倒计时
    private Handler handler;
    /**
     * Message code for one countdown tick; handleMessage ignores any other what value.
     */
    private static final int COUNTDOWN = 0;
    /**
     * Seconds left on the ad overlay; reset to 3 on each successful ad load and decremented once
     * per COUNTDOWN message.
     */
    private int second = 3;

    //首页头部控件
    @BindView(R.id.home_headbar)
    RelativeLayout defaultHeadbar;

    private MainNavigateTabBar mNavigateTabBar;

    /**
     * Fragment that gets the first chance at a back press; null until a fragment calls
     * setSelectedFragment.
     */
    private BackHandledFragment backHandledFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.backHandledFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        //先让Fragment处理回操作，否则再让系统控制返回操作
        if (backHandledFragment == null || !backHandledFragment.onBackPressed()) {
            // When the fragment declines or none is set, pops the fragment back stack if it has
            // entries, otherwise falls back to the default back behaviour.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.home_title);//首页头部
        headbarRightBtn.setImageResource(R.mipmap.headbar_scan_icon);
        headbarRightBtn.setVisibility(View.VISIBLE);
        // This dialog is handed to the observers of the message-count requests below and in
        // onResume; touching outside does not cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        // Restores the tab bar's saved state before the tabs are added; savedInstanceState is null
        // on a fresh start.
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);

        //添加Tab
        mNavigateTabBar.addTab(HomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_home, R.mipmap.comui_tab_home_selected, R.string.home_title));
        // Tabs are indexed in the order they are added: home 0, information 1, message 2, person
        // 3; the selection listener and getJpushIntent pick tabs by these indexes.
        mNavigateTabBar.addTab(InfoWebFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_information, R.mipmap.comui_tab_information_selected, R.string.infomation_title));
        mNavigateTabBar.addTab(MessageFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_message, R.mipmap.comui_tab_message_selected, R.string.message_title));
        mNavigateTabBar.addTab(PersonFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_person, R.mipmap.comui_tab_person_selected, R.string.person_title));

        //tab切换监听
        mNavigateTabBar.setTabSelectListener(new MainNavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MainNavigateTabBar.ViewHolder viewHolder) {
                // Tab 1 uses the whole screen, with a translucent status bar and no default
                // headbar; every other tab shows the headbar titled with that tab's own label.
                if(viewHolder.tabIndex == 1){
                    setStatusBar(true);
                    defaultHeadbar.setVisibility(View.GONE);
                }else{
                    setStatusBar(false);
                    defaultHeadbar.setVisibility(View.VISIBLE);
                    headbarTitle.setText(viewHolder.tabTitle.getText());
                }
                // The scan button is visible only on the home tab, index 0.
                if(viewHolder.tabIndex == 0){
                    headbarRightBtn.setVisibility(View.VISIBLE);
                }else{
                    headbarRightBtn.setVisibility(View.GONE);
                }
                // An open menu is closed on every tab switch.
                if(menuLayout.getVisibility() == View.VISIBLE){
                    menuLayout.setVisibility(View.GONE);
                }
                if(viewHolder.tabIndex == 2){
                    //清除消息提醒
                    if(mNavigateTabBar.getMessageCount()!=0){
                        // Runs only when the badge shows a non-zero count; the badge is reset to 0
                        // only after the server call succeeds, while a failure leaves it unchanged
                        // and shows a toast.
                        RetrofitManager.getInstance(15).getClearCount(ParameterUtil.getParameter())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<Void>(MainActivity.this, progressDialog) {
                                    @Override
                                    public void onHandleSuccess(Void result) {
                                        mNavigateTabBar.setMessageCount(0);
                                    }

                                    @Override
                                    public void onHandleError() {
                                        Toast.makeText(MainActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }
        });

        //检查APP版本并下载
        checkUpdate();

        //获取设备尺寸
        DeviceInfo.getInstance().setScreen(this);
        MyLog.i(DeviceInfo.getInstance().toString());

        // init creates the countdown handler, which the ad callback posts to.
        init();

        //处理Jpush的跳转
        getJpushIntent();
    }

    /**
     * URL for the information tab, set from a type "0" push or through setInfoUrl and read back
     * through getInfoUrl.
     */
    private String infoUrl;

    public String getInfoUrl() {
        return infoUrl;
    }
    public void setInfoUrl(String url) {
        infoUrl = url;
    }

    public String content;
    /**
     * Set to true when a type "0" push carried a URL; nothing in this class sets it back to false.
     */
    public boolean hasPush;

    /**
     * Reads the push extras from the current intent. Type "0" with non-empty content stores the
     * content as infoUrl, switches to the full-screen look at once and selects tab 1 one second
     * later. Type "1" selects the message tab 2 one second later. Any other or missing type does
     * nothing. The delayed selection is posted through a new Handler created on the main thread.
     */
    private void getJpushIntent(){
        String type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        if("0".equals(type)){
            if(content != null){
                if(!content.isEmpty()){
                    infoUrl = content;
                    hasPush = true;
                    mNavigateTabBar.setIndexTab(1);
                    setStatusBar(true);
                    defaultHeadbar.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mNavigateTabBar.setCurrentSelectedTab(1);
                        }
                    }, 1000);
                }
            }

        }else if("1".equals(type)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNavigateTabBar.setCurrentSelectedTab(2);
                    mNavigateTabBar.setIndexTab(2);
                }
            }, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must come first because getJpushIntent reads getIntent(); without it the
        // extras of the launch intent would be handled again.
        setIntent(newIntent);
        getJpushIntent();
    }

    /**
     * Creates the countdown handler, then fetches ads and shows only the first item of a non-empty
     * list. For example, second starts at 3 and is displayed; ticks after 1 s, 2 s and 3 s show 2,
     * then 1, and then hide the overlay. An empty list or a failed request leaves the overlay
     * untouched.
     */
    private void init(){
        handler = new Handler(this);

        //获取广告
        RetrofitManager.getInstance(20).getAds(ParameterUtil.getParameter(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PicPath>>(this, null) {
                    @Override
                    public void onHandleSuccess(List<PicPath> list) {
                        if(list!=null && list.size()>0){
                            adUrl = list.get(0).getUrl();
                            second=3;//每次倒计时
                            Picasso.with(MainActivity.this)
                                    .load(adUrl)
                                    .into(adIv);
                            adIv.setVisibility(View.VISIBLE);
                            adTv.setVisibility(View.VISIBLE);
                            adTv.setText(String.valueOf(second));
                            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                        }
                    }

                });
    }

    /**
     * 状态栏设置
     *
     * @param isTrans 是否全屏
     */
    private void setStatusBar(boolean isTrans) {
        // Only API 19 and 20 take this path: it sets the translucent status flag, then either
        // draws the content under the status bar or pushes it down with top padding equal to the
        // status bar height. Below API 19 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //是否将View扩展到状态栏
            if (isTrans) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
            // First child of the content frame, which is the root of the activity layout; its top
            // padding makes room for the status bar.
            View contentView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                if (isTrans) {
                    //因为ScrollView回首先测量子view的高度，所以这里的状态栏不应该设置padding
                    contentView.setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight(), contentView.getPaddingBottom());
                } else {
                    //正常有一个状态栏高度
                    int height = getStatusBarHeight(this);
                    contentView.setPadding(contentView.getPaddingLeft(), height, contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the window draws the status bar itself: transparent with the layout
            // extending under it in the full-screen case, otherwise coloured colorPrimaryDark with
            // the normal layout.
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTrans) {
                //取消状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
                //设置系统状态栏处于可见状态
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else{
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置系统状态栏处于可见状态
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @param mContext 上下文
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight (Activity mContext) {
        // The visible display frame excludes the status bar, so its top edge gives the status bar
        // height in pixels.
        Rect rectangle= new Rect();
        Window window = mContext.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        return statusBarHeight;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each COUNTDOWN tick decrements second. At 0 the ad views are hidden and no further tick
        // is posted. Otherwise the new value is shown and the next tick is queued one second
        // later.
        switch (msg.what){
            case COUNTDOWN:
                second--;
                if(second == 0){
                    adIv.setVisibility(View.GONE);
                    adTv.setVisibility(View.GONE);
                }else{
                    adTv.setText(String.valueOf(second));
                    handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                }
                break;
        }

        // Returning false also lets the Handler's own handleMessage run, and for a plain Handler
        // that does nothing.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(menuLayout.getVisibility() == View.VISIBLE){
            menuLayout.setVisibility(View.GONE);
        }

        // Refreshes the unread badge on every resume, but only for a logged-in user. The server
        // sends the count as a string, which is parsed to an int, and a failed request sets the
        // badge to 0.
        if(LoginManager.getInstance().isLogined()){
            RetrofitManager.getInstance(15).getSuperscriptCount(ParameterUtil.getParameter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<String>(MainActivity.this, progressDialog) {
                        @Override
                        public void onHandleSuccess(String count) {
                            mNavigateTabBar.setMessageCount(Integer.parseInt(count));
                        }

                        @Override
                        public void onHandleError() {
                            mNavigateTabBar.setMessageCount(0);
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab bar state goes into the same bundle that onCreate later passes to
        // onRestoreInstanceState.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    protected void handleResult(Message msg) {

    }

    /**
     * 扫一扫
     */
    @OnClick(R.id.headbar_right_imagebutton)
    public void toScan(View v){
        // The scanner opens only when isLogin() returns true.
        if(isLogin()){
            startScanner();
        }
    }

    /**
     * 检查版本并下载
     */
    private void checkUpdate(){
        // Runs on a new thread rather than the io pool. The dialog appears only when the server's
        // version code is strictly greater than the installed one, so an equal or lower code does
        // nothing.
        RetrofitManager.getInstance(30).getVersion(ParameterUtil.getParameter())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Version>(MainActivity.this, null) {
                    @Override
                    public void onHandleSuccess(Version version) {
                        if(version.getVersionCode() > DeviceInfo.getInstance().getVersionCode()){
                            download(version.getVersionName(), version.getForce(), version.getContent(), version.getUrl());
                        }
                    }

                });

    }

    /**
     * 弹出是否下载
     * @param versionName 新版本名称
     * @param force 是否强制更新
     * @param content 更新内容
     * @param url 下载地址
     */
    private void download(String versionName, int force, String content, final String url){

        // Forced update: the only button is download, and any dismissal finishes the activity.
        // That includes the dismissal after download is tapped and a cancel by the back key.
        if(force == Version.YES){
            AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);

            adb.setTitle("新版本："+versionName)
                    .setMessage(content)
                    .setPositiveButton("下载",  new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBrowser(url);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });

            AlertDialog ad = adb.create();
            ad.setCanceledOnTouchOutside(false);
            ad.show();
        }else{
            // Optional update: cancel only closes the dialog and the app carries on.
            AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
            adb.setTitle("新版本："+versionName)
                    .setMessage(content)
                    .setPositiveButton("下载",  new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBrowser(url);
                        }
                    })
                    .setNegativeButton("取消", null);
            AlertDialog ad = adb.create();
            ad.setCanceledOnTouchOutside(false);
            ad.show();
        }
    }

    /**
     * 通过浏览器下载
     * @param url 下载地址
     */
    private void openBrowser(String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Starting the intent only when some app can handle it avoids ActivityNotFoundException on
        // devices without a browser.
        if(intent.resolveActivity(getPackageManager()) != null){
            startActivity(intent);
        }
    }

    /**
     * 打开自定义Scanner
     */
    private void startScanner() {
        // The scan runs in CustomScanActivity with unlocked orientation, no prompt text and a
        // 15000 ms timeout; its result comes back through onActivityResult.
        new IntentIntegrator(MainActivity.this)
                .setOrientationLocked(false)
                .setPrompt("")
                .setTimeout(15000)
                .setCaptureActivity(CustomScanActivity.class)
                .initiateScan();
    }

    /**
     * 扫一扫结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that do not belong to the scanner,
        // and those go to the superclass. Null contents mean the scan ended without a code, and
        // they are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String resultStr = scanResult.getContents();
            if(resultStr != null){
                // The QR payload is JSON, and qrType picks the action: 0 auth login, 1 user info,
                // 2 device (auth 0 goes to scanDevice, otherwise toQAAuth), 3 bind info. Other
                // types are ignored. Malformed JSON lands in the IOException branch, which prints
                // it and shows a toast.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    //反序列化二维码
                    QRCodeJson qrCodeJson = mapper.readValue(resultStr, QRCodeJson.class);
                    switch (qrCodeJson.getQrType()){
                        case 0:
                            toAuthLogin(qrCodeJson.getCodeId());
                            break;
                        case 1:
                            requestUesrInfo(qrCodeJson.getCodeId());
                            break;
                        case 2:
                            if(qrCodeJson.getAuth()==0)
                                scanDevice(qrCodeJson.getCodeId());
                            else
                                toQAAuth(qrCodeJson.getCodeId());
                            break;
                        case 3:
                            bindInfo(qrCodeJson.getCodeId());
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only shows a long toast.
     */
    public void onClickPublish(View v){
        Toast.makeText(this, "发布", Toast.LENGTH_LONG).show();
    }
}
