/*
 * Builds the home screen: a header with city, temperature and weather icon that recolours as the
 * app bar collapses, an ad banner, a two-page grid of certificate shortcuts, a notice line and
 * service tiles, many of which send a logged-out user to LoginActivity. Data arrives through one
 * chain: a network check, then a location permission and an AMap fix, then a lookup of the city in
 * the local city.db, then a home-info request. Its response fills the weather, banners and notice,
 * and keeps the office and settle addresses in fields that the click handlers read later. The scan
 * button starts a scanner whose result comes back through onActivityResult to
 * resolveQrcodeContent. That method sorts the text into a login link, V2 JSON with type, V1 JSON
 * with qrType, a police URL, or AES text for payment, and each handler then opens a face check
 * screen or posts a request and shows the outcome. Several successful actions are also reported
 * through addOperate.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BanShiActivity;
import cn.edu.gartadex.jwtapp.activity.DeptA3QrCodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.FaceHintActivity;
import cn.edu.gartadex.jwtapp.activity.FaceToFaceCertActivity;
import cn.edu.gartadex.jwtapp.activity.GATXZActivity;
import cn.edu.gartadex.jwtapp.activity.HKBActivity;
import cn.edu.gartadex.jwtapp.activity.HZActivity;
import cn.edu.gartadex.jwtapp.activity.IdCardAuthenticationActivity;
import cn.edu.gartadex.jwtapp.activity.IdCardPayActivity;
import cn.edu.gartadex.jwtapp.activity.InviteCertExplainActivity;
import cn.edu.gartadex.jwtapp.activity.InvitedCertExplainActivity;
import cn.edu.gartadex.jwtapp.activity.JSZActivity;
import cn.edu.gartadex.jwtapp.activity.JZZActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.OtherActivity;
import cn.edu.gartadex.jwtapp.activity.QrcodeScanActivity;
import cn.edu.gartadex.jwtapp.activity.SFZActivity;
import cn.edu.gartadex.jwtapp.activity.SelectCityActivity;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;
import cn.edu.gartadex.jwtapp.activity.TWTXZActivity;
import cn.edu.gartadex.jwtapp.activity.XSZActivity;
import cn.edu.gartadex.jwtapp.activity.YKTActivity;
import cn.edu.gartadex.jwtapp.activity.military.CHomeActivity;
import cn.edu.gartadex.jwtapp.activity.military.MatchActivity;
import cn.edu.gartadex.jwtapp.activity.military.OpeningCeremonyDetailsActivity;
import cn.edu.gartadex.jwtapp.activity.military.VenuesActivity;
import cn.edu.gartadex.jwtapp.adapter.FunctionAreaPagerAdapter;
import cn.edu.gartadex.jwtapp.bean.BannerItem;
import cn.edu.gartadex.jwtapp.bean.Notice;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.Weather;
import cn.edu.gartadex.jwtapp.db.CityDBHelper;
import cn.edu.gartadex.jwtapp.util.AesUtil;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HMACSHA256;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.MQTTResolveUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.TimeUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import cn.edu.gartadex.jwtapp.view.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.liys.doubleclicklibrary.ViewDoubleHelper;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag passed to LogUtil when a home-info response reports a malformed request body.
     */
    private static final String TAG = "HomeFragment"; // 日志标志
    /**
     * Request code for SelectCityActivity. onActivityResult matches it as a case label next to the
     * scanner's 0xC0DE, so the two values must stay different.
     */
    private static final int selectCityRequestCode = 1; // 打开选择城市页面requestCode
    /**
     * Captured once in onCreateView from getActivity(). Every intent, dialog, preference read and
     * database open below uses it as the context.
     */
    private Activity activity; // 该Fragment所属Activity
    /**
     * The same object as activity, cast to MainActivity. The cast throws ClassCastException if
     * another activity hosts the fragment. Each progress dialog shown in this class is shown and
     * hidden through it.
     */
    private MainActivity mainActivity; // MainActivity的引用，用来显示ProgressDialog
    /**
     * Inflated in onCreateView. initView finds most widgets from it, except the function buttons,
     * which live in the two page views.
     */
    private View homeFragmentRootView; // fragment_home根View
    private LinearLayout llLocation; // 城市Layout
    private TextView tvLocationCity; // 定位城市TextView
    private TextView tvTemperature; // 温度TextView
    /**
     * Both icons switch between a light set and a dark set as the app bar offset changes.
     */
    private ImageView ivWeatherIcon, ivQrcodeScan; // 天气图标 , 二维码扫码imageView
    /**
     * Its offset listener sets the header colour. initView assigns it last and initListener
     * registers on it, so initListener must run after initView.
     */
    AppBarLayout mAppBarLayout;  // 控制首页上拉标题栏背景透明度渐变
    /**
     * The background alpha of this container follows how far the app bar has collapsed.
     */
    FrameLayout mFLayout; // 上拉标题栏父容器
    /**
     * Starts with the three fixed images from startBanner. initBanner reconfigures it once a
     * home-info response lists banners.
     */
    private Banner banner; // 广告位轮播图控件
    /**
     * Inflated with no parent and handed to the ViewPager in initFunctionArea as its two pages.
     * Their buttons must be found inside these views, because the views are not yet attached to
     * the root.
     */
    private View functionArea1View, functionArea2View; // 功能区1和功能区2View
    private ViewPager viewPager; // ViewPager用于显示功能区
    /**
     * Swapped between the selected and unselected icons by the page change listener.
     */
    private ImageView ivFirstIndicator, ivSecondIndicator; // 首个,第二个指示器
    private RelativeLayout rlSFZ, rlHKB, rlJZZ, rlHZ, rlJSZ, rlXSZ, rlGATXZ,
            rlTWTXZ, rlYKT, rlOther; // 功能区1和功能区2各功能button
    private LinearLayout llNotice; // 通知公告Layout
    private TextView tvNotice; // 通知公告TextView
    /**
     * Each of these tiles is bound to onClick in initListener.
     */
    private RelativeLayout rlOffice, rlSettle , rlVideoApproval , rlIdentityCheck
            , rlInviteCertification, rlInvitedCertification, rlFaceToFaceCertification,
            rl_violation; // 一键办理,一键结算, 视频审批
    /**
     * Filled by parseData. initBanner passes this same list to the banner, and the click handler
     * reads the ad URL from it by position.
     */
    private List<BannerItem> bannerItemList = new ArrayList<>(); // bannerItemList
    /**
     * Null until a home-info response carries a notice. While it is null, tapping the notice line
     * does nothing.
     */
    private Notice notice; // 通知公告
    /**
     * The last parsed weather. renderWeatherView reads it on every app bar offset change, not only
     * when new data arrives.
     */
    private Weather weather; // 天气
    /**
     * Set only after a successful location fix, together with the copy saved in preferences. A
     * city picked by hand does not change it.
     */
    private String cityId; // 城市Id
    private String cityName; // 城市名称
    /**
     * Null until parseData sets it. The response can also set it back to null. While it is null or
     * empty, the tile shows the not-integrated toast.
     */
    private String office; // 一键办理地址
    /**
     * Follows the same rules as office, but for the settle tile.
     */
    private String settle; // 一键结算地址
    /**
     * Created only when a location fix is attempted. onDestroy releases it only when it is not
     * null.
     */
    private AMapLocationClient aMapLocationClient; // 定位客户端
    /**
     * Starts empty, so renderWeatherView falls to the default icon before any weather arrives. It
     * keeps the last known type whenever weather is null.
     */
    private String weather_type = ""; // 天气

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        homeFragmentRootView = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        mainActivity = (MainActivity) activity;
        // initView must run first. Every later init call uses fields it assigns, and initListener
        // needs mAppBarLayout, which initView sets at its very end.
        initView();
        // Shows fixed images at once. initBanner swaps them for server banners when the home-info
        // response arrives.
        startBanner();
        initFunctionArea();
        // Starts the asynchronous chain that ends in getHomeInfo. Its callbacks write to the
        // header views, which already exist by this point.
        initLocation();
        initListener();

        // The listener body is empty, so a tap on this view is consumed and has no effect.
        homeFragmentRootView.findViewById(R.id.iv_test).setOnClickListener(v -> {
        });

        return homeFragmentRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewDoubleHelper.hookActivity(1000l); //防止暴力点击
    }
    @SuppressLint("SetTextI18n")
    private void initView() {
        // Prints the stored xClientId to standard output, or "00" when none is stored.
        System.out.println("多费劲啊======"  +SharedPreferencesUtil.getString(getContext(), "xClientId", "00"));
        llLocation = (LinearLayout) homeFragmentRootView.findViewById(R.id.ll_location);
        tvLocationCity = (TextView) homeFragmentRootView.findViewById(R.id.tv_location_city);
        tvTemperature = (TextView) homeFragmentRootView.findViewById(R.id.tv_temperature);
        ivWeatherIcon = (ImageView) homeFragmentRootView.findViewById(R.id.iv_weather_icon);
        ivQrcodeScan = (ImageView) homeFragmentRootView.findViewById(R.id.iv_qrcode_scan);
        banner = (Banner) homeFragmentRootView.findViewById(R.id.banner);
        viewPager = (ViewPager) homeFragmentRootView.findViewById(R.id.vp_function_area);
        // Inflating with a null parent gives standalone views that the pager adapter later
        // attaches.
        functionArea1View = View.inflate(activity, R.layout.function_area_1, null);
        functionArea2View = View.inflate(activity, R.layout.function_area_2, null);
        ivFirstIndicator = (ImageView) homeFragmentRootView.findViewById(R.id.iv_first_indicator);
        ivSecondIndicator = (ImageView) homeFragmentRootView.findViewById(R.id.iv_second_indicator);
        // The first eight buttons live on page one, so they are found in functionArea1View. A
        // lookup on the root view would not reach them while the page is detached.
        rlSFZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_sfz);
        rlHKB = (RelativeLayout) functionArea1View.findViewById(R.id.rl_hkb);
        rlJZZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_jzz);
        rlHZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_hz);
        rlJSZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_jsz);
        rlXSZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_xsz);
        rlGATXZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_gatxz);
        rlTWTXZ = (RelativeLayout) functionArea1View.findViewById(R.id.rl_twtxz);
        // Page two holds only the card button and the other button.
        rlYKT = (RelativeLayout) functionArea2View.findViewById(R.id.rl_ykt);
        rlOther = (RelativeLayout) functionArea2View.findViewById(R.id.rl_other);
        llNotice = (LinearLayout) homeFragmentRootView.findViewById(R.id.ll_notice);
        tvNotice = (TextView) homeFragmentRootView.findViewById(R.id.tv_notice);
        rlOffice = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_office);
        rlSettle = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_settle);
        rlVideoApproval = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_video_approval);
        rlIdentityCheck = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_identity_check);
        rlInviteCertification = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_invite_certification);
        rlInvitedCertification = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_invited_certification);
        rlFaceToFaceCertification = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_face_to_face_certification);
        rl_violation = (RelativeLayout) homeFragmentRootView.findViewById(R.id.rl_violation);
        // The four event entries share one gate. When versionCheck passes for MODUL_JYH, the
        // target screen opens. Otherwise the download page opens in a browser through ACTION_VIEW,
        // and a long toast asks the user to update.
        homeFragmentRootView.findViewById(R.id.ll_c1).setOnClickListener(view->{
            if(AppInfoUtil.versionCheck(activity, "MODUL_JYH")) {
                startActivity(new Intent(activity, CHomeActivity.class));
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                startActivity(intent);
                ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
            }
        });
        // 大赛首页
        homeFragmentRootView.findViewById(R.id.ll_c2).setOnClickListener(view->{
            if(AppInfoUtil.versionCheck(activity, "MODUL_JYH")) {
                // 大赛首页
                startActivity(new Intent(activity, MatchActivity.class));
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                startActivity(intent);
                ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
            }

        });
        // 比赛场馆
        homeFragmentRootView.findViewById(R.id.ll_c3).setOnClickListener(view->{
            if(AppInfoUtil.versionCheck(activity, "MODUL_JYH")) {
                // 比赛场次 场馆
                startActivity(new Intent(activity, VenuesActivity.class));
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                startActivity(intent);
                ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
            }

        });

        // 进入开幕式场馆
        homeFragmentRootView.findViewById(R.id.rl_militarycames).setOnClickListener(view->{
            if(AppInfoUtil.versionCheck(activity, "MODUL_JYH")) {
                // 开幕式
                startActivity(new Intent(activity, OpeningCeremonyDetailsActivity.class));
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                startActivity(intent);
                ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
            }

        });

        // These two are assigned after all click setup. initListener adds the offset listener to
        // mAppBarLayout and recolours mFLayout in it.
        mAppBarLayout = (AppBarLayout) homeFragmentRootView.findViewById(R.id.appbar);
        mFLayout = (FrameLayout) homeFragmentRootView.findViewById(R.id.fl_layout);
    }

    private void initListener() {
        llLocation.setOnClickListener(this); // 城市
        ivQrcodeScan.setOnClickListener(this); // 二维码扫描
        rlSFZ.setOnClickListener(this); // 身份证
        rlHKB.setOnClickListener(this); // 户口本
        rlJZZ.setOnClickListener(this); // 居住证
        rlHZ.setOnClickListener(this); // 护照
        rlJSZ.setOnClickListener(this); // 驾驶证
        rlXSZ.setOnClickListener(this); // 行驶证
        rlGATXZ.setOnClickListener(this); // 港澳通行证
        rlTWTXZ.setOnClickListener(this); // 台湾通行证
        rlYKT.setOnClickListener(this); // 一卡通
        rlOther.setOnClickListener(this); // 其他
        llNotice.setOnClickListener(this); // 通知公告
        rlOffice.setOnClickListener(this); // 一键办理
        rlSettle.setOnClickListener(this); // 一键结算
        rlVideoApproval.setOnClickListener(this); // 视频审批
        rlIdentityCheck.setOnClickListener(this); // 身份验证
        rlInviteCertification.setOnClickListener(this); // 邀请认证
        rlInvitedCertification.setOnClickListener(this); // 被邀请认证
        rlFaceToFaceCertification.setOnClickListener(this); // 面对面认证
        rl_violation.setOnClickListener(this); //交管处罚缴费

        // Called on every scroll step of the app bar. Each call recolours the header and
        // re-renders the weather icon.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total is how far the bar can collapse. verticalOffset runs from 0 down to
                // the negative of that total, which is why abs is taken.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int currentScrollRange = Math.abs(verticalOffset);
                // For example, a total of 300 and an offset of -150 give 150/300*255 = 127.5,
                // which is cast to alpha 127, a half-opaque white. At full collapse the current
                // range equals the total, and the else branch paints solid white with dark text.
                // When the total is 0 the test is false, so the division is never reached.
                if (currentScrollRange < totalScrollRange) {
                    // 根据屏幕滑动情况修改透明度，渐变效果
                    mFLayout.setBackgroundColor(Color.argb((int) ((float) currentScrollRange / totalScrollRange * 255), 255, 255, 255));
                    // 更改为白色字体和图标
                    tvLocationCity.setTextColor(Color.WHITE);
                    tvTemperature.setTextColor(Color.WHITE);
                    // The light scan icon is used while the header is still see-through.
                    ivQrcodeScan.setImageResource(R.mipmap.ic_qrcode_scan);
                    // 更新天气
                    renderWeatherView("WHITE");
                } else {
                    // 完全收起时使用白色背景
                    mFLayout.setBackgroundColor(Color.WHITE);
                    // 更改为黑色字体和图标
                    tvLocationCity.setTextColor(Color.BLACK);
                    tvTemperature.setTextColor(Color.BLACK);
                    // The dark scan icon is used on the fully white bar.
                    ivQrcodeScan.setImageResource(R.mipmap.ic_face_qrcode_scan);
                    // 更新天气
                    renderWeatherView("BLACK");
                }
            }

        });
    }

    // 广告位轮播图
    private void startBanner() {
        // Placeholder images shown until a home-info response supplies banners. The style and
        // gravity numbers below go to the banner library as they stand. initBanner repeats the
        // same two values, so the look does not change when the list is replaced.
        final List<String> images = new ArrayList<>();
        images.add("https://app.idportal.example:8443/idportal/images/h5/banner/app-banner-img/banner1.jpg");
        images.add("https://app.idportal.example:8443/idportal/images/h5/banner/app-banner-img/banner2.jpg");
        images.add("https://app.idportal.example:8443/idportal/images/h5/banner/app-banner-img/banner3.jpg");

        // 设置banner样式
        banner.setBannerStyle(1);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Skips loading when there is no host or the host is finishing, so no load is tied
                // to an activity that is on its way out.
                if (activity != null && !activity.isFinishing()) {
                    Glide.with(activity).load(path).into(imageView);
                }
            }
        });
        //设置图片集合
        banner.setImages(images);
        // 设置自动轮播时间间隔
        banner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view id. Each id matches a listener set in initListener. Ids
        // with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_qrcode_scan: // 二维码扫描
                // Scanning requires login. The scan handlers further down read the current user's
                // token, mid, eid and id number, and assume this check passed.
                if (UserUtil.isLogin()) {
                    scanQrCode();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_location: // 城市选择
                intent = new Intent(activity, SelectCityActivity.class);
                // The chosen city comes back to onActivityResult under selectCityRequestCode.
                startActivityForResult(intent, selectCityRequestCode);
                break;
            case R.id.ll_notice: // 通知公告
                // Before the first notice is parsed, the tap does nothing.
                if (notice != null) {
                    intent = new Intent(activity, SimpleWebViewActivity.class);
                    intent.putExtra("url", notice.getUrl());
                    startActivity(intent);
                }
                break;
            case R.id.rl_face_to_face_certification: // 面对面认证
                // Each certificate tile follows one rule: a logged-in user goes to that tile's
                // screen, and anyone else goes to LoginActivity.
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, FaceToFaceCertActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_gatxz: // 港澳通行证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, GATXZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_hkb: // 户口本
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, HKBActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_hz: // 护照
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, HZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_identity_check: // 身份验证
                // Unlike the other gated tiles, a passing check here only shows the not-integrated
                // toast, and a failing check opens the download page. No feature screen opens in
                // either case, and login is not checked.
                if (AppInfoUtil.versionCheck(activity,"MODUL_ZJRZ")){
                    ToastUtil.showToast("该城市暂未接入！",Toast.LENGTH_LONG);
                }else{
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                    startActivity(intent1);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                }
                break;
            case R.id.rl_invite_certification: // 邀请认证
                // Login is checked before the version, so a logged-out user is sent to log in even
                // on an outdated app.
                if (UserUtil.isLogin()) {
                    if (AppInfoUtil.versionCheck(activity, "MODUL_YQRZ")) {
                        startActivity(new Intent(activity, InviteCertExplainActivity.class));
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_invited_certification: // 被邀请认证
                if (UserUtil.isLogin()) {
                    if (AppInfoUtil.versionCheck(activity, "MODUL_YQRZ")) {
                        startActivity(new Intent(activity, InvitedCertExplainActivity.class));
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_jsz: // 驾驶证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, JSZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_jzz: // 居住证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, JZZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_office: // 一键办理
                // Emptiness is tested before login, so a city with no office address gets the
                // toast even when the user is logged out. TextUtils.isEmpty treats null and ""
                // alike.
                if (TextUtils.isEmpty(office)) {
                    ToastUtil.showToast("该城市暂未接入", Toast.LENGTH_LONG);
                } else if (UserUtil.isLogin()) {
                    // The address from the latest home-info response is passed on as the url
                    // extra.
                    intent = new Intent(activity, BanShiActivity.class);
                    intent.putExtra("url", office);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_other: // 其他
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, OtherActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_settle: // 一键结算
                // Uses the same order as the office tile, with the settle address in its place.
                if (TextUtils.isEmpty(settle)) {
                    ToastUtil.showToast("该城市暂未接入！", Toast.LENGTH_LONG);
                } else if (UserUtil.isLogin()) {
                    intent = new Intent(activity, BanShiActivity.class);
                    intent.putExtra("url", settle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_sfz: // 身份证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, SFZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_twtxz: // 台湾通行证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, TWTXZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_video_approval:
                if (UserUtil.isLogin()) { // 视频审批
                    // A real-name level below 1 stops the flow at the prompt dialog from
                    // goRealNameLevel1.
                    if (User.getInstance().getRealNameLevel() < 1) {
                        goRealNameLevel1(activity);
                    } else {
                        // Gated by MODUL_SPSP. Inside the gate the protocol page opens only during
                        // the two windows, 9:00 to 12:00 and 13:30 to 17:00. At any other time a
                        // dialog lists the windows.
                        if (AppInfoUtil.versionCheck(activity,"MODUL_SPSP")){
                            // 在开放时间段内则跳转页面
                            if (TimeUtil.isCurrentInTimeScope(9,0,12,0)||TimeUtil.isCurrentInTimeScope(13,30,17,0)){
                                intent = new Intent(activity, SimpleWebViewActivity.class);
                                intent.putExtra("url", "https://video.idportal.example/shiPingProtocol.html");
                                intent.putExtra("title","使用协议");
                                startActivity(intent);
                            }else {
                                // The dialog has a single OK button with no listener, so the
                                // button only closes it.
                                AlertDialog alertDialog = new AlertDialog(activity).builder()
                                        .setGone()
                                        .setMsg("请在工作时间段内进行申请,开放时间段为:\n上午:  9:00~12:00\n下午: 13:30~17:00")
                                        .setTextColor()
                                        .setPositiveButton("确定", null);
                                alertDialog.show();
                            }
                        }else {
                            final Intent intent1 = new Intent();
                            intent1.setAction(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                            startActivity(intent1);
                            ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_violation: //违章缴费
                if (UserUtil.isLogin()) {
                    // This tile checks the real-name level. The banner's jgjf action, which opens
                    // the same face screen, does not check it.
                    if (User.getInstance().getRealNameLevel() < 1) {
                        goRealNameLevel1(activity);
                    } else {
                        // An empty uuid is sent with the traffic source. The banner's jgjf action
                        // passes the same extras.
                        Intent intent1 = new Intent(activity, FaceHintActivity.class);
                        intent1.putExtra("from", "traffic");
                        intent1.putExtra("uuid", "");
                        startActivity(intent1);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_xsz: // 行驶证
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, XSZActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_ykt: // 一卡通
                if (UserUtil.isLogin()) {
                    // Gated by MODUL_WHT, and only checked after login.
                    if (AppInfoUtil.versionCheck(activity, "MODUL_WHT")) {
                        startActivity(new Intent(activity, YKTActivity.class));
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    // 获取首页信息（广告轮播图信息，天气信息，通知公告信息）
    private void getHomeInfo(String cityId) {
        String url = "https://app.idportal.example:8443/idportal/startInfo/v2/getHomeInfo";
        // The city id is the only data field. Parameter adds the app version code, and
        // ParameterUtil.toMap flattens the result for the post.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("city", cityId);
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setData(dataMap);
        // Both callbacks hide the progress dialog that initLocation showed. A timeout leaves the
        // weather, banners and notice as they were.
        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is hidden before parsing, so it closes even when parsing fails.
                mainActivity.hideProgressDialog();
                handleGetHomeInfoResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                mainActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    // 处理获取首页信息Response
    private void handleGetHomeInfoResponse(Response<String> response) {
        // A body that is not JSON, or that has no integer code, is caught and only printed as a
        // stack trace.
        try {
            String body = response.body();
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            // Only code 1 updates the screen. Code 100 is logged, and any other code is ignored
            // with no message to the user.
            switch (code) {
                case 1: // 成功
                    parseData(response);
                    break;
                case 100: // 请求体格式异常
                    LogUtil.e(TAG,"请求体JSON字符串格式异常！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析data
    private void parseData(Response<String> response) {
        // The body is parsed again here rather than reusing the object built in
        // handleGetHomeInfoResponse. A missing data object throws at once and leaves every field
        // unchanged.
        Gson gson = new Gson();
        String body = response.body();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // Keys are read in order, and the first missing key throws. For example, a response
            // without weathers also leaves the banners, notice, office and settle as they were.
            JSONObject dataJson = jsonObject.getJSONObject("data");
            // 解析天气
            weather = gson.fromJson(dataJson.getString("weathers"), Weather.class);
            // Renders with the light icon set even if the header is collapsed at that moment. The
            // set stays light until the next offset change.
            renderWeatherView("WHITE");
            // 解析广告轮播图
            JSONArray adBannerJsonArray = dataJson.getJSONArray("adBanners");
            // Each response replaces the banners held, for example after choosing another city.
            bannerItemList.clear();
            // An empty adBanners array leaves the list empty. initBanner then returns without
            // touching the banner.
            for (int i = 0; i < adBannerJsonArray.length(); i++) {
                // Each element is read back as JSON text and mapped by Gson to a BannerItem.
                BannerItem bannerItem = gson.fromJson(adBannerJsonArray.getString(i), BannerItem.class);
                bannerItemList.add(bannerItem);
            }
            // When the response has no banners, initBanner returns and the images shown stay.
            initBanner();
            // 解析通知公告
            notice = gson.fromJson(dataJson.getString("notice"), Notice.class);
            // A JSON null notice comes out of Gson as null, which skips the text update. A missing
            // notice key throws before this line, so office and settle keep their old values. The
            // office and settle reads below use isNull, which is true both for a JSON null and for
            // a missing key, so either case clears the address.
            if (notice != null) {
                // The title and the description are joined by two spaces.
                tvNotice.setText(notice.getTitle() + "  " + notice.getDescription());
            }
            // 一键办理
            office = dataJson.isNull("office") ? null : dataJson.getString("office");
            // 一键结算
            settle = dataJson.isNull("settle") ? null : dataJson.getString("settle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 渲染Weather View
    @SuppressLint("SetTextI18n")
    private void renderWeatherView(String navigator) {
        // The temperature text and the stored type are refreshed only when weather is present.
        // Otherwise the last type is reused.
        if (weather != null) {
            // getWendu is shown with a degree sign appended. For example, 25 becomes 25°.
            tvTemperature.setText(weather.getWendu() + "°");
            weather_type = weather.getType() ; // 赋值天气
        }
        // "WHITE" picks the light icon set. Any other value, such as the listener's "BLACK", picks
        // the _b set.
        if ("WHITE".equals(navigator)) {
            // Matching is exact text equality. A type outside this list, such as 晴转多云, gets the
            // default icon.
            if (weather_type.equals("中雨")) {
                //中雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_yu);
            } else if (weather_type.equals("阴")) {
                // 阴
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_yin);
            } else if (weather_type.equals("中雪")) {
                // 中雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_xue);
            } else if (weather_type.equals("阵雨")) {
                //阵雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhen_yu);
            } else if (weather_type.equals("云")) {
                //云
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_yun);
            } else if (weather_type.equals("小雨")) {
                //小雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_xiao_yu);
            } else if (weather_type.equals("小雪")) {
                //小雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_xiao_xue);
            } else if (weather_type.equals("晴")) {
                //晴
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_qing);
            } else if (weather_type.equals("雷阵雨")) {
                //雷阵雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_lei_zhen_yu);
            } else if (weather_type.equals("风")) {
                //风
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_feng);
            } else if (weather_type.equals("多云")) {
                //多云
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_duo_yun);
            } else if (weather_type.equals("大雨")) {
                //大雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_yu);
            } else if (weather_type.equals("大雪")) {
                //大雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_xue);
            } else if (weather_type.equals("大风")) {
                //大风
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_feng);
            } else if (weather_type.equals("雨夹雪")) {
                //雨夹雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_yujiaxue);
            }else {
                // 默认图标
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_nothing);
            }
        } else {
            // The same list of types as above, mapped to the dark variants.
            if (weather_type.equals("中雨")) {
                //中雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_yu_b);
            } else if (weather_type.equals("阴")) {
                // 阴
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_yin_b);
            } else if (weather_type.equals("中雪")) {
                // 中雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhong_xue_b);
            } else if (weather_type.equals("阵雨")) {
                //阵雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_zhen_yu_b);
            } else if (weather_type.equals("云")) {
                //云
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_yun_b);
            } else if (weather_type.equals("小雨")) {
                //小雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_xiao_yu_b);
            } else if (weather_type.equals("小雪")) {
                //小雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_xiao_xue_b);
            } else if (weather_type.equals("晴")) {
                //晴
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_qing_b);
            } else if (weather_type.equals("雷阵雨")) {
                //雷阵雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_lei_zhen_yu_b);
            } else if (weather_type.equals("风")) {
                //风
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_feng_b);
            } else if (weather_type.equals("多云")) {
                //多云
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_duo_yun_b);
            } else if (weather_type.equals("大雨")) {
                //大雨
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_yu_b);
            } else if (weather_type.equals("大雪")) {
                //大雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_xue_b);
            } else if (weather_type.equals("大风")) {
                //大风
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_da_feng_b);
            } else if (weather_type.equals("雨夹雪")) {
                //雨夹雪
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_yujiaxue_b);
            }else {
                // 默认图标
                ivWeatherIcon.setImageResource(R.mipmap.ic_weather_nothing_b);
            }
        }
    }

    // 初始化广告轮播图
    private void initBanner() {
        // An empty list keeps whatever the banner already shows, either the fixed images or the
        // previous batch.
        if (bannerItemList.size() == 0) // 未获取到数据则返回
            return;
        // Replaces the image list and the loader together. The new loader receives BannerItem
        // objects instead of URL strings, so the two must be set as a pair.
        banner.setImages(bannerItemList).setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object itemBanner, final ImageView imageView) {
                final BannerItem bannerItem = (BannerItem) itemBanner;
                // Items with no banner URL are skipped, and their ImageView is left as the banner
                // supplied it.
                if (bannerItem.getBannerurl() != null && bannerItem.getBannerurl().length() > 0) {
                    // Posts the load to the UI thread. getActivity() is read again when the task
                    // runs, not taken from the activity field.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(getActivity()).load(bannerItem.getBannerurl()).into(imageView);
                        }
                    });
                }
            }
        }).setBannerStyle(1).setIndicatorGravity(7).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerItemList, the same list that was passed to setImages.
                String adurl = bannerItemList.get(position).getAdurl();
                if (adurl != null && adurl.length() > 0) {
                    String[] split = adurl.split("//");
                    if (split.length > 0 && split[0].equals("localhost:")) {
                        if (UserUtil.isLogin()) { // 已登录
                            // Every local action is gated by MODUL_SPSP, including the traffic
                            // payment action.
                            if (AppInfoUtil.versionCheck(activity,"MODUL_SPSP")){
                                try {
                                    // Only the piece after the first // is parsed. Malformed JSON,
                                    // or a missing type or func, is caught silently, and the tap
                                    // does nothing.
                                    JSONObject jsonObject = new JSONObject(split[1]);
                                    String type = jsonObject.getString("type");
                                    String func = jsonObject.getString("func");
                                    // Only type "1" with func "spsp" or "jgjf" acts. Any other
                                    // combination is ignored.
                                    switch (type) {
                                        case "1": // 本地服务
                                            switch (func) {
                                                case "spsp": // 视频审核
                                                    // 在开放时间段内则跳转页面
                                                    if (TimeUtil.isCurrentInTimeScope(9,0,12,0)||TimeUtil.isCurrentInTimeScope(13,30,17,0)){
                                                        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
                                                        intent.putExtra("url", "https://video.idportal.example/shiPingProtocol.html");
                                                        intent.putExtra("title","使用协议");
                                                        startActivity(intent);
                                                    }else {
                                                        AlertDialog alertDialog = new AlertDialog(activity).builder()
                                                                .setGone()
                                                                .setMsg("请在工作时间段内进行申请,开放时间段为:\n上午:  9:00~12:00\n下午: 13:30~17:00")
                                                                .setTextColor()
                                                                .setPositiveButton("确定", null);
                                                        alertDialog.show();
                                                    }
                                                    break;
                                                // This path does not check the real-name level,
                                                // unlike the violation tile.
                                                case "jgjf": // 交管缴费
                                                    Intent intent = new Intent(activity, FaceHintActivity.class);
                                                    intent.putExtra("from", "traffic");
                                                    intent.putExtra("uuid","");
                                                    startActivity(intent);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                }
                            }else {
                                final Intent intent1 = new Intent();
                                intent1.setAction(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                                startActivity(intent1);
                                ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                            }
                        } else { // 未登录，进入登录页面
                            startActivity(new Intent(activity, LoginActivity.class));
                        }
                    } else {
                        // Any other non-empty ad URL opens in the in-app web view.
                        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
                        intent.putExtra("url", adurl);
                        startActivity(intent);
                    }
                }
            }
        })  //banner设置方法全部调用完毕时最后调用
                .start();
    }

    // 初始化定位
    private void initLocation() {
        // Only the active network is checked. With none, a dialog is shown and neither location
        // nor home info is requested.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // The dialog is hidden in getHomeInfo's callbacks, which every branch below reaches:
            // grant, denial, fix and failed fix. A location callback that delivers null reaches
            // none of them.
            mainActivity.showProgressDialog("数据加载中");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android 6 the runtime permission must be granted first. The client is then
                // built in onRequestPermissionsResult under request code 0.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},0);
            } else {
                // Below Android 6 the client starts at once. Its listener does the same work as
                // the one in the granted branch of onRequestPermissionsResult.
                aMapLocationClient = new AMapLocationClient(activity);
                aMapLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation != null) {
                            // An error code of 0 is the success case. Any other code stops
                            // location and falls back to a saved or default city.
                            if (aMapLocation.getErrorCode() == 0) { // 定位成功
                                // The AMap ad code is looked up in the areas table, and the
                                // resulting city id is then named through the cities table.
                                cityId = getCityIdFromAreaId(aMapLocation.getAdCode());
                                cityName = getCityName(cityId);
                                System.out.println("aMapLocation===="+aMapLocation.getLatitude());
                                // Saved so that a later failed fix or a denied permission can
                                // reuse this city.
                                SharedPreferencesUtil.putString(activity, "cityId", cityId);
                                SharedPreferencesUtil.putString(activity, "cityName", cityName);
                                tvLocationCity.setText(cityName);
                                getHomeInfo(cityId);
                                // Stopped after the first result, so each fix leads to only one
                                // home-info request.
                                aMapLocationClient.stopLocation();
                            } else { // 定位失败，使用缓存城市或默认城市
                                aMapLocationClient.stopLocation();
                                showSavedOrDefaultCity();
                            }
                        }
                    }
                });
                aMapLocationClient.startLocation();
            }
        } else {
            // A plain OK dialog. No progress dialog was shown on this path, so nothing needs
            // hiding.
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(activity);
            alertDialog.setMessage("当前网络不可用，请检查网络！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * After a failed fix: the city saved by an earlier successful fix, or else 武汉市 (420100).
     */
    private void showSavedOrDefaultCity() {
        // Both the id and the name must be saved. If only one is stored, the default city is used.
        String savedCityId = SharedPreferencesUtil.getString(activity, "cityId" ,null);
        String savedCityName = SharedPreferencesUtil.getString(activity, "cityName" ,null);
        if (savedCityId != null && savedCityName != null) {
            tvLocationCity.setText(savedCityName);
            getHomeInfo(savedCityId);
        } else {
            tvLocationCity.setText("武汉市");
            getHomeInfo("420100");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the one passed to requestPermissions in initLocation.
        switch (requestCode) {
            case 0:// 定位权限请求
                // An empty result array counts as denied, and it falls to the saved or default
                // city like a refusal does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The same listener as the pre-Android 6 path in initLocation, so the two
                    // copies must change together.
                    aMapLocationClient = new AMapLocationClient(activity);
                    aMapLocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            if (aMapLocation != null) {
                                if (aMapLocation.getErrorCode() == 0) { // 定位成功
                                    cityId = getCityIdFromAreaId(aMapLocation.getAdCode());
                                    cityName = getCityName(cityId);
                                    System.out.println("citysssId===="+aMapLocation.getLatitude());
                                    SharedPreferencesUtil.putString(activity, "cityId", cityId);
                                    SharedPreferencesUtil.putString(activity, "cityName", cityName);
                                    tvLocationCity.setText(cityName);
                                    getHomeInfo(cityId);
                                    aMapLocationClient.stopLocation();
                                } else { // 定位失败，使用缓存城市或默认城市
                                    aMapLocationClient.stopLocation();
                                    showSavedOrDefaultCity();
                                }
                            }
                        }
                    });
                    aMapLocationClient.startLocation();
                } else {
                    // These locals shadow the cityId and cityName fields, which stay unchanged on
                    // this path.
                    String cityId = SharedPreferencesUtil.getString(activity, "cityId" ,null);
                    String cityName = SharedPreferencesUtil.getString(activity, "cityName" ,null);
                    if (cityId != null && cityName != null) {
                        tvLocationCity.setText(cityName);
                        getHomeInfo(cityId);
                        // Unlike showSavedOrDefaultCity, this path tells the user in a toast which
                        // city is in use.
                        ToastUtil.showToast("定位权限关闭，当前城市为" + cityName + "!", Toast.LENGTH_LONG);
                    } else {
                        tvLocationCity.setText("武汉市");
                        getHomeInfo("420100");
                        ToastUtil.showToast("定位权限关闭，默认武汉市！", Toast.LENGTH_LONG);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 根据area_id获取city_id
    private String getCityIdFromAreaId(String area_id) {
        // Opens "city.db" at version 1 through the helper. Returns null when no row matches or any
        // exception is thrown. The cursor and the database are closed in every case.
        SQLiteDatabase db = new CityDBHelper(activity, "city.db", null, 1).getWritableDatabase();
        Cursor cursor = null;
        try {
            // The ad code is appended to the SQL text as it stands, with no quotes, rather than
            // bound as an argument.
            cursor = db.rawQuery("select cityid from areas where areaid = " + area_id + ";", null);
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("cityid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return null;
    }

    // 根据city_id获取city_name
    private String getCityName(String city_id) {
        // Uses the same open, query and close pattern against the cities table. Returns null when
        // no row matches or the query throws. A null city_id is written into the SQL as null, and
        // "= null" matches no row, so the result is null.
        SQLiteDatabase db = new CityDBHelper(activity, "city.db", null, 1).getWritableDatabase();
        Cursor cursor = null;
        try {
            // The id is appended to the query text unquoted, in the same way as in
            // getCityIdFromAreaId.
            cursor = db.rawQuery("select city from cities where cityid = " + city_id + ";", null);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("city"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return null;
    }


    // 根据city_name获取city_id
    private String getCityIdFromCityName(String city_name) {
        SQLiteDatabase db = new CityDBHelper(activity, "city.db", null, 1).getWritableDatabase();
        // The name is bound as a ? argument here. String.valueOf turns a null name into the text
        // "null".
        Cursor cursor = db.rawQuery("select cityid from cities where city = ?;", new String[]{String.valueOf(city_name)});
        // There is no catch here, so a query error propagates up to onActivityResult. When no row
        // matches, the method returns null, and that null is passed on to getHomeInfo.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("cityid"));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return null;
    }

    // 初始化功能区
    private void initFunctionArea() {
        // 添加功能到ViewPager
        List<View> functionAreaViews = new ArrayList<View>();
        // Page order fixes the indicator mapping: position 0 is page one, and position 1 is page
        // two.
        functionAreaViews.add(functionArea1View);
        functionAreaViews.add(functionArea2View);
        FunctionAreaPagerAdapter functionAreaPagerAdapter = new FunctionAreaPagerAdapter(activity, functionAreaViews);
        viewPager.setAdapter(functionAreaPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, since the adapter holds two pages.
                switch (position) {
                    case 0: // 首个指示器选中
                        ivFirstIndicator.setImageResource(R.mipmap.ic_selected);
                        ivSecondIndicator.setImageResource(R.mipmap.ic_unselected);
                        break;
                    case 1: // 第二个指示器选中
                        ivFirstIndicator.setImageResource(R.mipmap.ic_unselected);
                        ivSecondIndicator.setImageResource(R.mipmap.ic_selected);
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

    // 扫描二维码
    private void scanQrCode() {
        IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(HomeFragment.this);
        // The result is routed to this fragment's onActivityResult, not to the activity's, because
        // of forSupportFragment. The request code set in this chain is the case label that
        // onActivityResult matches. The timeout is 15000 milliseconds.
        intentIntegrator.setOrientationLocked(false)
                .setCaptureActivity(QrcodeScanActivity.class)
                .setPrompt("")
                .setRequestCode(0xC0DE)
                .setTimeout(15000)
                .initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case selectCityRequestCode: // 城市选择
                if (resultCode == Activity.RESULT_OK) { // 选择地址成功
                    // Assumes data is present whenever the result is OK. The name is mapped back
                    // to an id through city.db.
                    String cityName = data.getStringExtra("cityName");
                    String cityId = getCityIdFromCityName(cityName);
                    // Only the request and the label change. The city fields and saved preferences
                    // are left alone, so a later failed fix falls back to the last located city,
                    // not this choice.
                    getHomeInfo(cityId);
                    tvLocationCity.setText(cityName);
                }
                break;
            case 0xC0DE: // 二维码扫描
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    // Null contents, as after leaving the scanner without a code, only show the
                    // cancel toast.
                    if (result.getContents() == null) {
                        ToastUtil.showToast("取消扫描", Toast.LENGTH_LONG);
                    } else {
                        String contents = result.getContents();
                        resolveQrcodeContent(contents);
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    // 解析二维码内容
    private void resolveQrcodeContent(String contents) {
        // Prints the content, then the index of the login address within it, which is -1 when the
        // address is absent.
        System.out.println("二维码内容："+contents);
        System.out.println(contents.indexOf("https://open.idportal.example/code/scanCode/login") + "====二维码内容：" + contents);
        // The address is matched anywhere in the text, so a longer string that contains it also
        // counts as a login code.
        if (contents.indexOf("https://open.idportal.example/code/scanCode/login") != -1) { // 如果是扫码登录二维码
            Uri uri = Uri.parse(contents);
            // uuid and face come from the query string. Either one is null when absent.
            final String uuid = uri.getQueryParameter("uuid");
            String face = uri.getQueryParameter("face");
            // The level check comes first. A user below level 1 sees the prompt, and the code is
            // dropped.
            if (User.getInstance().getRealNameLevel() < 1) {
                goRealNameLevel1(activity);
            } else {
                if (AppInfoUtil.versionCheck(activity, "MODUL_SMDL")) {
                    // A missing face value or exactly "1" goes to the face check. Any other
                    // value authorises directly with the token.
                    if (face == null || face.equals("1")) { // 需要人脸识别
                        Intent intent = new Intent(activity, FaceHintActivity.class);
                        intent.putExtra("from", "codeLogin");
                        intent.putExtra("uuid",uuid);
                        startActivity(intent);
                    } else { // 不需要人脸识别
                        String url = "https://open.idportal.example/code/scanCode/login";
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("uuid", uuid);
                        // The token sits beside the uuid in a flat map. It is not wrapped by
                        // ParameterUtil as in getHomeInfo.
                        dataMap.put("token", User.getInstance().getToken());
                        HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(body);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("授权失败，请重新扫码！", Toast.LENGTH_LONG);
                                    return;
                                }
                                // optInt gives 0 when code is missing or not a number, so such a
                                // response falls to the message toast. A missing message then
                                // shows an empty toast.
                                int code = jsonObject.optInt("code");
                                if (code == 1) {
                                    // 操作日志
                                    addOperate("示例企业","三方扫码登录",uuid);
                                    // The log request is posted before the toast, and its result
                                    // is never checked.
                                    ToastUtil.showToast("授权成功!", Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"), Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                            }
                        });
                    }
                } else {
                    final Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                    startActivity(intent1);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                }

                // Printed after either branch, but only for users at level 1 or above.
                System.out.println(face+"====二维码内容："+uuid);
            }
        } else { // 如果不是扫码登录二维码
            try {
                // Text that is not a JSON object throws here and continues in the catch block,
                // where it is treated as a URL or an encrypted code.
                JSONObject jsonObject = new JSONObject(contents);
                boolean qrTypeExist = jsonObject.has("qrType");
                boolean typeExist = jsonObject.has("type");
                // type is tested before qrType, so an object that has both is handled as V2.
                // Either kind first passes the real-name level check.
                if (typeExist) { // 是否包含type字段
                    if (User.getInstance().getRealNameLevel() < 1) {
                        goRealNameLevel1(activity);
                    } else {
                        handleV2QrType(contents);
                    }
                } else if (qrTypeExist){ // V1版二维码
                    if (User.getInstance().getRealNameLevel() < 1) {
                        goRealNameLevel1(activity);
                    } else {
                        handleV1QrType(contents);
                    }
                } else { // 两者都不存在
                    ToastUtil.showToast("二维码格式无效！", Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
                // 处理网址格式的二维码
                if (contents.startsWith("https://police.idportal.example")) {
                    // Only non-JSON text reaches this check. A prefix match goes to adminVerify
                    // after the level check.
                    if (User.getInstance().getRealNameLevel() < 1) {
                        goRealNameLevel1(activity);
                    } else {
                        adminVerify(contents);
                    }
                } else {
                    // Any other text is tried as AES ciphertext. A null result gives the
                    // invalid-format toast. This path has no real-name level check before
                    // idCardPayment.
                    String decryptResult = AesUtil.getInstance().decrypt(contents);
                    if (decryptResult != null) {
                        idCardPayment(decryptResult);
                    } else {
                        ToastUtil.showToast("二维码格式无效！", Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    // 提示进行1级实名认证
    private void goRealNameLevel1(final Activity activity) {
        // The activity parameter shadows the field. Each caller passes the field.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        // Set not cancelable, so only the two buttons close it. One dismisses the dialog, and the
        // other opens IdCardAuthenticationActivity.
        builder.setMessage("此功能需要进行1级实名认证才能使用！")
                .setNegativeButton("暂不认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(activity, IdCardAuthenticationActivity.class));
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 处理V1版 带qrType定义的二维码
     * @param contents
     */
    private void handleV1QrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // getInt and getString throw when a key is absent, so codeId is required for every
            // qrType, even type 3. A missing key ends in the catch with only a stack trace.
            int qrType = jsonObject.getInt("qrType");
            String codeId = jsonObject.getString("codeId");
            // Any qrType other than 0 to 3 is ignored without a message.
            switch (qrType) {
                case 0: // 三方扫码登录
                    if (AppInfoUtil.versionCheck(activity,"MODUL_SMDL")){
                        scanLogin(codeId);
                    }else {
                        final Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case 1: // 互动认证
                    if (AppInfoUtil.versionCheck(activity,"MODUL_MDMRZ")){
                        eachOtherAuthentication(codeId);
                    }else {
                        final Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case 2: // 三方扫码实名上网
                    if (AppInfoUtil.versionCheck(activity,"MODUL_SFSBSB")){
                        // auth is read only for type 2. A value of 0 posts at once, and any other
                        // value goes through the face check with source v1ScanDevice.
                        int auth = jsonObject.getInt("auth");
                        if (auth == 0) { // 无需人脸识别
                            scanDevice(codeId);
                        } else { // 需要人脸识别
                            Intent intent = new Intent(activity, FaceHintActivity.class);
                            intent.putExtra("from", "v1ScanDevice");
                            intent.putExtra("codeId", codeId);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case 3: // 警员推广
                    // Type 3 has no version gate.
                    policeStatistics(codeId);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // V1三方扫码登录
    private void scanLogin(final String codeId) {
        // Hidden again in both callbacks below.
        mainActivity.showProgressDialog("正在授权登录");
        String url = "https://app.idportal.example:8443/idportal/memcache/setMemcachedInfo";
        // A raw Parameter serves as a holder. Its fields are copied into a flat map by hand
        // instead of through ParameterUtil.toMap, and codeId goes in as the plain data value.
        Parameter parameter = new Parameter();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(codeId);
        Map<String, Object> dataMap = new HashMap<>();
        // token is left out of the map when there is no session token. The other keys are always
        // put, even when their values are null.
        if (parameter.getToken() != null)
            dataMap.put("token", parameter.getToken());
        dataMap.put("deviceToken", parameter.getDeviceToken());
        dataMap.put("current", parameter.getCurrent());
        dataMap.put("size", parameter.getSize());
        dataMap.put("kernel", parameter.getKernel());
        dataMap.put("versionCode", parameter.getVersionCode());
        dataMap.put("longitude", parameter.getLongitude());
        dataMap.put("latitude", parameter.getLatitude());
        dataMap.put("data", parameter.getData());
        HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                mainActivity.hideProgressDialog();
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    // The integer code is turned into text before comparing, so 1 becomes "1". A
                    // missing code throws, and only a stack trace is printed, after the dialog has
                    // already closed.
                    String code = jsonObject.getInt("code")+"";
                    if (code.equals("1")) {
                        // 操作日志
                        addOperate("示例企业","V1三方扫码登录",codeId);
                        ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast("授权失败，请重新扫码！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mainActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    // 互动认证
    private void eachOtherAuthentication(final String codeId) {
        mainActivity.showProgressDialog("正在等待对方授权");
        String url = "https://app.idportal.example:8443/idportal/info/userInfo";
        // 请求体json
        Map<String, Object> dataMap = new HashMap<>();
        // The numbers are sent as they stand. area lists the three fields to return, and they are
        // the same three read from data on success.
        dataMap.put("auth", 1);
        dataMap.put("check", 0);
        dataMap.put("codeId", codeId);
        dataMap.put("type", 1);
        List<String> area = new ArrayList<>();
        area.add("name");
        area.add("telephone");
        area.add("idNum");
        dataMap.put("area", area);
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(dataMap);
        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                mainActivity.hideProgressDialog();
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 1) { // 授权成功
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // getString throws if any of the three fields is missing, and then no
                        // dialog appears.
                        String name = dataJson.getString("name");
                        String telephone = dataJson.getString("telephone");
                        String idNum = dataJson.getString("idNum");
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                        builder.setTitle("用户信息")
                                .setMessage("姓名：" + name + "\n手机号：" + telephone + "\n身份证号：" + idNum)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    } else { // 授权失败
                        ToastUtil.showToast("请求授权失败，请重新扫描！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mainActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    // V1三方扫码实名上网
    private void scanDevice(final String codeId) {
        mainActivity.showProgressDialog("正在授权登录");
        String url = "https://app.idportal.example:8443/idportal/info/scanDevice";
        // Builds the map in the same way as scanLogin. Only the endpoint and the log labels
        // differ.
        Parameter parameter = new Parameter();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(codeId);
        Map<String, Object> dataMap = new HashMap<>();
        if (parameter.getToken() != null)
            dataMap.put("token", parameter.getToken());
        dataMap.put("deviceToken", parameter.getDeviceToken());
        dataMap.put("current", parameter.getCurrent());
        dataMap.put("size", parameter.getSize());
        dataMap.put("kernel", parameter.getKernel());
        dataMap.put("versionCode", parameter.getVersionCode());
        dataMap.put("longitude", parameter.getLongitude());
        dataMap.put("latitude", parameter.getLatitude());
        dataMap.put("data", parameter.getData());
        HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                mainActivity.hideProgressDialog();
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.getInt("code")+"";
                    if (code.equals("1")) {
                        // 操作日志
                        addOperate("样例合作企业","网吧实名上网",codeId);
                        ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast("授权失败，请重新扫码！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mainActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    // 警员推广扫码
    private void policeStatistics(String codeId) {
        mainActivity.showProgressDialog("二维码识别中");
        String url = "https://app.idportal.example:8443/idportal/bind/bindInfo";
        // 请求体json
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("codeId", codeId);
        // Both the scanned code and the user's id number are sent, wrapped by ParameterUtil.
        dataMap.put("idNum", User.getInstance().getIdNum());
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(dataMap);
        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                mainActivity.hideProgressDialog();
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 1) { // 请求成功
                        // dataCode is read only when code is 1. "000" is success, "001" is an
                        // existing link, and any other value is reported as invalid.
                        String dataCode = jsonObject.getJSONObject("data").getString("dataCode");
                        switch (dataCode) {
                            // The operation log records the user's eid as its uuid, not the
                            // scanned codeId.
                            case "000":
                                // 操作日志
                                addOperate("武汉市公安局","警员推广",User.getInstance().getEid());
                                ToastUtil.showToast("扫码成功！", Toast.LENGTH_SHORT);
                                break;
                            case "001":
                                ToastUtil.showToast("扫码失败，请勿重复关联！", Toast.LENGTH_LONG);
                                break;
                            default:
                                ToastUtil.showToast("扫码失败，二维码无效！", Toast.LENGTH_LONG);
                                break;
                        }
                    } else { // 请求失败
                        ToastUtil.showToast("扫码失败，请重新扫码！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mainActivity.hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    private void handleV2QrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // A1 to A3 need MODUL_SMDL and A4 needs MODUL_MDMRZ. Unknown types are dropped without
            // a message.
            String type = jsonObject.getString("type");
            // 根据不同 type 类型进行分类
            switch (type) {
                case "A1": // 部门扫码获取个人信息
                    if (AppInfoUtil.versionCheck(activity, "MODUL_SMDL")) {
                        handleV2DepGetQrType(contents);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case "A2": // 部门扫码上报
                    if (AppInfoUtil.versionCheck(activity, "MODUL_SMDL")) {
                        handleV2DepPushQrType(contents);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case "A3": // 部门扫码显示个人信息
                    if (AppInfoUtil.versionCheck(activity, "MODUL_SMDL")) {
                        handleV2DepShowQrType(contents);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                case "A4": // 个人二维码
                    if (AppInfoUtil.versionCheck(activity, "MODUL_MDMRZ")) {
                        handleV2PersonQrType(contents);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                        startActivity(intent1);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理V2版 部门扫码获取个人信息二维码
    private void handleV2DepGetQrType(final String contents) {
        try {
            final JSONObject jsonObject = new JSONObject(contents);
            // face is required as text. "0" sends the request directly, "1" goes to the face
            // check, and any other value does nothing.
            String face = jsonObject.getString("face");
            switch (face) {
                case "0": // 不需要进行人脸识别
                    String from = User.getInstance().getEid(); // 发送方
                    // The recipient is dept/ followed by the dept field taken from the code.
                    String to = "dept/" + jsonObject.getString("dept"); // 接收方
                    // A1 sends type 61, A2 sends 62 and A3 sends 63. The request and its signing
                    // are otherwise the same in all three handlers, so any change to them must be
                    // made three times.
                    String type = "61";
                    List<String> with = new ArrayList<>();
                    // with carries the whole scanned text and then cid, in that order.
                    with.add(contents); // 附件信息
                    with.add(jsonObject.getString("cid"));
                    // Milliseconds since the epoch, as text. The same string goes into both the
                    // signature and the request.
                    String ts = new Date().getTime() + ""; // 当前时间戳（毫秒）
                    // 拼接签名内容
                    StringBuilder stringBuilder = new StringBuilder();
                    // The fields are joined with no separators, in this fixed order: from, to,
                    // type, contents, cid, ts. For example, from e1, to dept/x, type 61, contents
                    // {} with cid c, and ts 123 give e1dept/x61{}c123. Changing the order or
                    // adding a separator changes the sign.
                    stringBuilder.append(from);
                    stringBuilder.append(to);
                    stringBuilder.append(type);
                    stringBuilder.append(contents);
                    stringBuilder.append(jsonObject.getString("cid"));
                    stringBuilder.append(ts);
                    String signResult = stringBuilder.toString();
                    // 签名密钥为 mid 的 SHA-256 值第 32 位起的字符
                    String midSHA256 = MQTTResolveUtil.getSHA256(User.getInstance().getMid());
                    String secretKey = midSHA256.substring(32);
                    // The HMAC comes back as hex text. It is decoded back into raw bytes, so the
                    // sign is Base64 of the bytes, not of the hex. decodeHex throws
                    // DecoderException on an odd length or a non-hex character, and the catch at
                    // the end of the method handles it.
                    String sha256_HMAC = HMACSHA256.sha256_HMAC(signResult, secretKey);
                    // 计算sign
                    byte[] decodeHex = Hex.decodeHex(sha256_HMAC.toCharArray());
                    // Base64.DEFAULT wraps long output and ends it with a newline, and that exact
                    // text is sent as sign.
                    String sign = Base64.encodeToString(decodeHex, Base64.DEFAULT);
                    // The progress dialog appears only after signing has finished, so a JSON or
                    // decoding error before this point leaves no dialog open.
                    mainActivity.showProgressDialog("信息发送中");
                    String url = "https://pub.idportal.example:8883";
                    // 请求体参数
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("from", from);
                    dataMap.put("to", to);
                    dataMap.put("type",type);
                    dataMap.put("with",with);
                    dataMap.put("ts",ts);
                    dataMap.put("sign",sign);
                    HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    mainActivity.hideProgressDialog();
                                    try {
                                        String body = response.body();
                                        JSONObject jsonObject1 = new JSONObject(body);
                                        String code = jsonObject1.getString("code");
                                        // Codes other than "000" to "004" show nothing.
                                        switch (code) {
                                            case "000":
                                                // dept comes from the scanned code captured above.
                                                // For example, a/b/c gives addOperate("a", "b",
                                                // "c"). With fewer than three parts the log is
                                                // skipped, but the toast still shows.
                                                String dept = jsonObject.getString("dept");
                                                String[] split = dept.split("/");
                                                if (split.length >= 3) {
                                                    addOperate(split[0], split[1], split[2]);
                                                }
                                                ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                                break;
                                            case "001":
                                                ToastUtil.showToast("数据出错！", Toast.LENGTH_LONG);
                                                break;
                                            case "002":
                                                ToastUtil.showToast("数字签名出错！", Toast.LENGTH_LONG);
                                                break;
                                            case "003":
                                                ToastUtil.showToast("用户信息出错！", Toast.LENGTH_LONG);
                                                break;
                                            case "004":
                                                ToastUtil.showToast("单位信息出错！", Toast.LENGTH_LONG);
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    mainActivity.hideProgressDialog();
                                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                                }
                            });
                    break;
                case "1": // 需要进行人脸识别
                    // The whole scanned text and dept go to the face screen with source deptA1.
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    intent.putExtra("from", "deptA1");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A missing face, dept or cid ends here with only a stack trace, and the user sees no
            // message.
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    // 处理V2版 部门扫码上报二维码
    private void handleV2DepPushQrType(final String contents) {
        try {
            // Follows the same flow as handleV2DepGetQrType. Only the type value and the face
            // source differ.
            final JSONObject jsonObject = new JSONObject(contents);
            String face = jsonObject.getString("face");
            switch (face) {
                case "0": // 不需要进行人脸识别
                    String from = User.getInstance().getEid(); // 发送方
                    String to = "dept/" + jsonObject.getString("dept"); // 接收方
                    // Type 62 marks this request. The sign is built exactly as in
                    // handleV2DepGetQrType.
                    String type = "62";
                    List<String> with = new ArrayList<>();
                    with.add(contents); // 附件信息
                    with.add(jsonObject.getString("cid"));
                    String ts = new Date().getTime() + ""; // 当前时间戳（毫秒）
                    // 拼接签名内容
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(from);
                    stringBuilder.append(to);
                    stringBuilder.append(type);
                    stringBuilder.append(contents);
                    stringBuilder.append(jsonObject.getString("cid"));
                    stringBuilder.append(ts);
                    String signResult = stringBuilder.toString();
                    // 签名密钥为 mid 的 SHA-256 值第 32 位起的字符
                    String midSHA256 = MQTTResolveUtil.getSHA256(User.getInstance().getMid());
                    String secretKey = midSHA256.substring(32);
                    String sha256_HMAC = HMACSHA256.sha256_HMAC(signResult, secretKey);
                    // 计算sign
                    byte[] decodeHex = Hex.decodeHex(sha256_HMAC.toCharArray());
                    String sign = Base64.encodeToString(decodeHex, Base64.DEFAULT);
                    mainActivity.showProgressDialog("信息发送中");
                    String url = "https://pub.idportal.example:8883";
                    // 请求体参数
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("from", from);
                    dataMap.put("to", to);
                    dataMap.put("type",type);
                    dataMap.put("with",with);
                    dataMap.put("ts",ts);
                    dataMap.put("sign",sign);
                    HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            mainActivity.hideProgressDialog();
                            try {
                                String body = response.body();
                                JSONObject jsonObject1 = new JSONObject(body);
                                String code = jsonObject1.getString("code");
                                // "000" logs the dept path when it has at least three parts. Codes
                                // outside "000" to "004" show nothing.
                                switch (code) {
                                    case "000":
                                        String dept = jsonObject.getString("dept");
                                        String[] split = dept.split("/");
                                        if (split.length >= 3) {
                                            addOperate(split[0], split[1], split[2]);
                                        }
                                        ToastUtil.showToast("授权成功！", Toast.LENGTH_SHORT);
                                        break;
                                    case "001":
                                        ToastUtil.showToast("数据出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "002":
                                        ToastUtil.showToast("数字签名出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "003":
                                        ToastUtil.showToast("用户信息出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "004":
                                        ToastUtil.showToast("单位信息出错！", Toast.LENGTH_LONG);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            mainActivity.hideProgressDialog();
                            ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                        }
                    });
                    break;
                case "1": // 需要进行人脸识别
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    // Source deptA2 sets this apart from the A1 and A3 face paths, which pass the
                    // same extras.
                    intent.putExtra("from", "deptA2");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    // 处理V2版 部门扫码显示个人信息二维码
    private void handleV2DepShowQrType(final String contents) {
        try {
            // The request and its signing match the A1 handler, with type 63. Only the success
            // case differs: it asks for consent before showing anything.
            final JSONObject jsonObject = new JSONObject(contents);
            String face = jsonObject.getString("face");
            switch (face) {
                case "0": // 不需要进行人脸识别
                    String from = User.getInstance().getEid(); // 发送方
                    String to = "dept/" + jsonObject.getString("dept"); // 接收方
                    String type = "63";
                    List<String> with = new ArrayList<>();
                    with.add(contents); // 附件信息
                    with.add(jsonObject.getString("cid"));
                    String ts = new Date().getTime() + ""; // 当前时间戳（毫秒）
                    // 拼接签名内容
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(from);
                    stringBuilder.append(to);
                    stringBuilder.append(type);
                    stringBuilder.append(contents);
                    stringBuilder.append(jsonObject.getString("cid"));
                    stringBuilder.append(ts);
                    String signResult = stringBuilder.toString();
                    // 签名密钥为 mid 的 SHA-256 值第 32 位起的字符
                    String midSHA256 = MQTTResolveUtil.getSHA256(User.getInstance().getMid());
                    String secretKey = midSHA256.substring(32);
                    String sha256_HMAC = HMACSHA256.sha256_HMAC(signResult, secretKey);
                    // 计算sign
                    byte[] decodeHex = Hex.decodeHex(sha256_HMAC.toCharArray());
                    String sign = Base64.encodeToString(decodeHex, Base64.DEFAULT);
                    mainActivity.showProgressDialog("信息发送中");
                    String url = "https://pub.idportal.example:8883";
                    // 请求体参数
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("from", from);
                    dataMap.put("to", to);
                    dataMap.put("type",type);
                    dataMap.put("with",with);
                    dataMap.put("ts",ts);
                    dataMap.put("sign",sign);
                    HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            mainActivity.hideProgressDialog();
                            try {
                                String body = response.body();
                                final JSONObject jsonObject1 = new JSONObject(body);
                                String code = jsonObject1.getString("code");
                                switch (code) {
                                    case "000":
                                        String dept = jsonObject.getString("dept");
                                        // The first dept segment names the unit in the dialog. For
                                        // example, dept a/b/c shows a. The response message is
                                        // kept for the display screen.
                                        final String s = dept.split("/")[0];
                                        final String code1 = jsonObject1.getString("message");

                                        // The operation is logged before the user answers the
                                        // dialog, so it is recorded even if they cancel.
                                        String[] split = dept.split("/");
                                        if (split.length >= 3) {
                                            addOperate(split[0], split[1], split[2]);
                                        }

                                        // 弹出窗口 提示是否允许该单位获取身份信息
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                                        // Agree opens DeptA3QrCodeDisplayActivity with the unit
                                        // name and the server message. Cancel only closes the
                                        // dialog.
                                        builder.setMessage(s + " " + "将获取您的身份信息")
                                                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // 跳转到二维码显示页面
                                                        Intent intent = new Intent(activity, DeptA3QrCodeDisplayActivity.class);
                                                        intent.putExtra("dept",s);
                                                        intent.putExtra("message",code1);
                                                        startActivity(intent);
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.show();
                                        break;
                                    case "001":
                                        ToastUtil.showToast("数据出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "002":
                                        ToastUtil.showToast("数字签名出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "003":
                                        ToastUtil.showToast("用户信息出错！", Toast.LENGTH_LONG);
                                        break;
                                    case "004":
                                        ToastUtil.showToast("单位信息出错！", Toast.LENGTH_LONG);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            mainActivity.hideProgressDialog();
                            ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                        }
                    });
                    break;
                case "1": // 需要进行人脸识别
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    intent.putExtra("from", "deptA3");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    // 解析V2型个人二维码
    private void handleV2PersonQrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // eid is required. Without it nothing opens, and only a stack trace is printed.
            String eid = jsonObject.getString("eid");
            Intent intent = new Intent(activity, FaceHintActivity.class);
            intent.putExtra("from", "v2Person");
            intent.putExtra("eid", eid);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 身份证缴费
    private void idCardPayment(String decryptResult) {
        try {
            // The decrypted text is JSON whose pay field is itself JSON text, so it is parsed
            // twice. For example, {"pay":"{\"codeId\":\"c1\",\"BK_TYPE\":\"bk_Type\"}"} gives
            // codeId c1 and BK_TYPE bk_Type.
            JSONObject jsonObject = new JSONObject(decryptResult);
            String payStr = jsonObject.getString("pay");
            JSONObject payJson = new JSONObject(payStr);
            String codeId = payJson.getString("codeId");
            String bkType = payJson.getString("BK_TYPE");
            // Only gz_Type and bk_Type act, each behind its own version key. Any other BK_TYPE is
            // ignored without a message.
            if ("gz_Type".equals(bkType)) { // 犬证
                if (AppInfoUtil.versionCheck(activity, "MODUL_QZJF")) {
                    // The payment is logged as the pay screen opens, before any payment takes
                    // place.
                    addOperate("示例企业","犬证缴费",codeId);
                    Intent intent = new Intent(activity, IdCardPayActivity.class);
                    intent.putExtra("codeId", codeId);
                    intent.putExtra("type", "gz_Type");
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                    startActivity(intent1);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                }
            } else if ("bk_Type".equals(bkType)) { // 身份证
                if (AppInfoUtil.versionCheck(activity, "MODUL_SFZJF")) {
                    addOperate("示例企业","身份证缴费",codeId);
                    Intent intent = new Intent(activity, IdCardPayActivity.class);
                    intent.putExtra("codeId", codeId);
                    intent.putExtra("type", "bk_Type");
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
                    startActivity(intent1);
                    ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 警务蜂巢授权登录
    private void adminVerify(String contents) {
        if (AppInfoUtil.versionCheck(activity, "MODUL_JWFC")) {
            // The code is the text after the last "=". For example, ...?id=abc gives abc. With no
            // "=", lastIndexOf returns -1 and the whole text is used.
            final String codeId = contents.substring(contents.lastIndexOf("=") + 1);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            // Authorising posts nothing here. It opens the face check with source JWFCADMIN and
            // the code.
            builder.setTitle("授权")
                    .setMessage("授权登陆警务蜂巢！")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast("取消授权", Toast.LENGTH_LONG);
                            dialog.dismiss();
                        }
                    }).setPositiveButton("授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    intent.putExtra("from", "JWFCADMIN");
                    intent.putExtra("codeId", codeId);
                    startActivity(intent);
                }
            });
            builder.show();
        } else {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://www.idportal.example/"));    // 下载地址
            startActivity(intent1);
            ToastUtil.showToast("使用此功能需要更新APP至最新版本！",Toast.LENGTH_LONG);
        }
    }

    // 添加操作记录
    private void addOperate(String departmentName, String type, String uuid) {
        String url = "https://app.idportal.example:8443/idportal/operate/addOperate";

        // Gives text in the form yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = sdf.format(new Date(System.currentTimeMillis()));


        String idCard;
        String userIdNum = User.getInstance().getIdNum();
        // The id number is used when present. A null or empty id number falls back to the eid.
        idCard = TextUtils.isEmpty(userIdNum) ? User.getInstance().getEid() : userIdNum;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("uuid",uuid);
        dataMap.put("personnelStatus",User.getInstance().getEmphasisPerStatus());
        dataMap.put("departmentName",departmentName);
        dataMap.put("idCard",idCard);
        dataMap.put("type",type);
        dataMap.put("times",times);
        // Both callbacks are empty, so a failed log is never reported, and callers carry on
        // without waiting.
        HTTPUtil.post(url, dataMap, new HTTPUtil.CallBack() {

            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    // 释放资源
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only if location was started. Without a network, or before the
        // permission answer, it stays null and this step is skipped.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy(); // 销毁定位客户端
        }
        // Glide's pauseRequests asserts that it runs on the main thread, so it is called only
        // there.
        if (Util.isOnMainThread()) { // 判断是否处于主线程
            Glide.with(getContext()).pauseRequests(); // 暂停所有正在进行的加载
        }
    }
}
