/*
 * Renders the "my" page of the main screen: a logged-out panel, or the logged-in user's avatar,
 * real-name level, nickname, phone, sign-in state and account status, all read from the User
 * singleton. Most rows open an activity only when UserUtil.isLogin() is true and send the user to
 * LoginActivity otherwise. onCreateView must run first, binding views in initView and then
 * listeners in initListener; renderData refreshes the page each time the fragment is shown.
 * Sign-in and the account-open check post to the server and write the results back into User and
 * the views. Logout, the language switch and an expired-token reply share one teardown: clear
 * login info, reset User and the views, stop the location and MQTT services, and clear the
 * application's bind data.
 */
package cn.edu.gartadex.jwtapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.AboutUsActivity;
import cn.edu.gartadex.jwtapp.activity.AddressManageActivity;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.ChangeTelephoneActivity;
import cn.edu.gartadex.jwtapp.activity.IdCardAuthenticationActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.RealNameAuthenticationActivity;
import cn.edu.gartadex.jwtapp.activity.SecuritySettingActivity;
import cn.edu.gartadex.jwtapp.activity.UserInfoActivity;
import cn.edu.gartadex.jwtapp.activity.account.AccountMainActivity;
import cn.edu.gartadex.jwtapp.activity.account.CodeEndPWDActivity;
import cn.edu.gartadex.jwtapp.activity.account.OpeningOneActivity;
import cn.edu.gartadex.jwtapp.activity.account.OpeningToastActivity;
import cn.edu.gartadex.jwtapp.activity.insurance.InsuranceListActivity;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.LocationService;
import cn.edu.gartadex.jwtapp.service.MqttMessageService;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI: 主页 - 我的 - Fragment
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag when handleSignInResponse logs a code-100 reply.
     */
    private static final String TAG = MyFragment.class.getSimpleName();

    /**
     * Taken from User.getInstance() in the constructor; sign-in state and display fields are read
     * through this reference, while other methods call User.getInstance() directly.
     */
    private User user;
    /**
     * Set in onCreateView, so it is null until the view exists; click handlers and dialogs depend
     * on it.
     */
    private Activity activity;
    private View myFragmentRootView;
    /**
     * The two panels are toggled as a pair: renderLoginUserData shows only llYesLogin and
     * resetView shows only llNoLogin.
     */
    private LinearLayout llNoLogin, llYesLogin;
    private CircleImageView civUserAvatar;
    private TextView tvRealName, tvLevelText, tvNickName, tvTelephone, tvRealNameStatus;
    private ImageView ivRealNameLevel, ivSignIn;
    private RelativeLayout rlChangeTelephone, rlRealNameAuthentication, rlSecuritySetting, rlAddressManage, rlShareUs, rlAboutUs, rlInsuranceSetting;
    private TextView tvLogout;
    /**
     * rlRealNameAccount gets its own lambda listener in initView, while rl_change_other is routed
     * through onClick.
     */
    private RelativeLayout rlRealNameAccount, rl_change_other;
    /**
     * Shows either the account-open status label or the available amount, both set by gettokes;
     * resetView clears it.
     */
    private TextView tv_real_name_account;

    /**
     * Only fetches the user object here, because no views exist until onCreateView inflates the
     * layout.
     */
    public MyFragment() {
        user = User.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        myFragmentRootView = inflater.inflate(R.layout.fragment_my, container, false);
        activity = getActivity();
        // initView must run before initListener, since initListener sets listeners on the fields
        // that initView fills.
        initView();
        initListener();
        return myFragmentRootView;
    }

    /**
     * This callback runs when the fragment is shown or hidden through a fragment transaction, so
     * the page is rebuilt from current User data each time it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            renderData();
        }
    }
    /**
     * 刷新页面信息
     */
    public void renderData() {
        // Picks between the full logged-in render and the logged-out reset; it is public so other
        // code can force a refresh.
        if (UserUtil.isLogin()) {
            renderLoginUserData();
        } else {
            resetView();
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Each lookup is cast to a concrete widget type, so these ids must keep those view types
        // in fragment_my.
        llNoLogin = (LinearLayout) myFragmentRootView.findViewById(R.id.ll_no_login);
        llYesLogin = (LinearLayout) myFragmentRootView.findViewById(R.id.ll_yes_login);
        civUserAvatar = (CircleImageView) myFragmentRootView.findViewById(R.id.civ_user_avatar);
        ivRealNameLevel = (ImageView) myFragmentRootView.findViewById(R.id.iv_real_name_level);
        tvRealName = (TextView) myFragmentRootView.findViewById(R.id.tv_real_name);
        tvLevelText = (TextView) myFragmentRootView.findViewById(R.id.tv_level_text);
        tvNickName = (TextView) myFragmentRootView.findViewById(R.id.et_nick_name);
        ivSignIn = (ImageView) myFragmentRootView.findViewById(R.id.iv_sign_in);
        rlChangeTelephone = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_change_telephone);
        tvTelephone = (TextView) myFragmentRootView.findViewById(R.id.tv_telephone);
        rlRealNameAuthentication = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_real_name_authentication);
        tvRealNameStatus = (TextView) myFragmentRootView.findViewById(R.id.tv_real_name_status);
        rlSecuritySetting = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_security_setting);
        rlAddressManage = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_address_manage);
        rlShareUs = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_share_us);
        rlAboutUs = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_about_us);
        rlInsuranceSetting = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_insurance_setting);
        tvLogout = (TextView) myFragmentRootView.findViewById(R.id.tv_logout);
        tv_real_name_account = (TextView) myFragmentRootView.findViewById(R.id.tv_real_name_account);
        rl_change_other = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_change_other);

        rlRealNameAccount = (RelativeLayout) myFragmentRootView.findViewById(R.id.rl_real_name_account);
        // Wallet-account row. When not logged in it opens LoginActivity. Below real-name level 1
        // it shows the certification prompt. If the version check passes it routes by account
        // status in gettoke; otherwise it opens a web page and asks the user to update the app.
        rlRealNameAccount.setOnClickListener(v -> {
            System.out.println(User.getInstance().getAcStatic() + "=======fff");
            if (UserUtil.isLogin()) {
                if (User.getInstance().getRealNameLevel() < 1) {
                    // The dialog uses BaseActivity.getCurrentActivity() as its context rather than
                    // the cached activity field.
                    goRealNameLevel1(BaseActivity.getCurrentActivity());
                } else {
                    if (AppInfoUtil.versionCheck(activity, "MODUL_DZZH")) {
                        gettoke();
                    } else {
                        // A VIEW intent with an https URI hands the page to whatever app handles
                        // web links, such as a browser; the toast is then shown over it.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.walletapp.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", Toast.LENGTH_LONG);
                    }
                }
            } else {
                startActivity(new Intent(activity, LoginActivity.class));
            }

        });

    }

    /**
     * Non-cancelable dialog: the negative button only closes it, and the positive button starts
     * IdCardAuthenticationActivity with request code 1 through the fragment, so the result returns
     * to this fragment.
     */
    public void goRealNameLevel1(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("此功能需要进行1级实名认证才能使用！")
                .setNegativeButton("暂不认证", (dialog, which) -> {
                })
                .setPositiveButton("立即认证", (dialog, which) -> startActivityForResult(new Intent(context, IdCardAuthenticationActivity.class), 1))
                .setCancelable(false).show();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Every clickable view here shares onClick, which dispatches on the view id.
        llNoLogin.setOnClickListener(this);
        llYesLogin.setOnClickListener(this);
        ivSignIn.setOnClickListener(this);
        rlChangeTelephone.setOnClickListener(this);
        rlRealNameAuthentication.setOnClickListener(this);
        rlSecuritySetting.setOnClickListener(this);
        rlAddressManage.setOnClickListener(this);
        rlShareUs.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlInsuranceSetting.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        rl_change_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Login-gated entries fall back to LoginActivity. About-us, share, logout and the language
        // switch run whether or not the user is logged in.
        switch (view.getId()) {
            case R.id.ll_no_login:                                  //登陆、注册
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.ll_yes_login:                                 //登陆后的个人信息
                startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.iv_sign_in:
                if (UserUtil.isLogin()) {
                    signIn();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_change_other:
                changeForeign();
                break;
            case R.id.rl_change_telephone:
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, ChangeTelephoneActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_real_name_authentication:
                if (UserUtil.isLogin()) {
                    // A failed version check opens the same web page and update toast as the
                    // wallet-account row.
                    if (AppInfoUtil.versionCheck(activity, "MODUL_SMRZ")) {
                        startActivity(new Intent(activity, RealNameAuthenticationActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.walletapp.example/");
                        intent.setData(content_url);
                        startActivity(intent);
                        ToastUtil.showToast("使用此功能需要更新APP至最新版本！", Toast.LENGTH_LONG);
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_security_setting:
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, SecuritySettingActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.rl_address_manage:
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, AddressManageActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            // Sharing is delegated to the host; the cast requires the host activity to be
            // MainActivity and would throw ClassCastException otherwise.
            case R.id.rl_share_us:
                ((MainActivity) activity).shareAction();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.rl_insurance_setting:
                if (UserUtil.isLogin()) {
                    startActivity(new Intent(activity, InsuranceListActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            // Logout goes through a confirmation dialog and does not log out immediately.
            case R.id.tv_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // A sign value of 1 means the user has already signed in today, so the local check shows
        // the once-a-day toast without sending a request.
        if (user.getSign() == 1) {
            ToastUtil.showToast("每天只能签到一次！", Toast.LENGTH_LONG);
        } else {
            // The data map is empty: the request carries only the version code and token in
            // Parameter, which ParameterUtil.toMap flattens into form fields.
            HashMap map = new HashMap();
            Parameter<Map> parameter = new Parameter<>();

            parameter.setVersionCode(AppInfoUtil.getVersionCode(activity));
            parameter.setToken(User.getInstance().getToken());
            parameter.setData(map);

            // Success delegates parsing to handleSignInResponse; any error reply, whatever its
            // cause, shows the timeout toast.
            HTTPUtil.post("https://app.walletapp.example:8443/wallet/user/v2/userSignIn", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    /* 成功：解析响应体 */
                    handleSignInResponse(response);
                }

                @Override
                public void onError(Response<String> response) {
                    ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * 检查开户
     */
    private void gettoke() {
        // Routes by the cached account status, which gettokes last stored from the server code.
        // Statuses 6 and 7 open OpeningOneActivity with type 1, and 8 opens the review page. For 9
        // the first character of AcctExceptionStatus decides the screen. For 13 the status is
        // queried again in "open" mode. Other values do nothing.
        int acStatic = User.getInstance().getAcStatic();
        switch (acStatic) {

            case 6:
                startActivity(new Intent(getActivity(), OpeningOneActivity.class).putExtra("type", 1));
                break;
            case 7://未开户
                startActivity(new Intent(getActivity(), OpeningOneActivity.class).putExtra("type", 1));
                break;
            case 8://开户信息审核
                startActivity(new Intent(getActivity(), OpeningToastActivity.class).putExtra("type", 1));
                break;
            case 9://开户成功，正常
                // Needs a non-null, non-empty AcctExceptionStatus, which gettokes stores for code
                // 9; "0" as its first character opens the account main page, and any other
                // character shows the lock toast and opens CodeEndPWDActivity with type 4.
                if (User.getInstance().getAcctExceptionStatus().substring(0, 1).equals("0")) {//可交易
                    startActivity(new Intent(getActivity(), AccountMainActivity.class));
                } else {  //不能交易
                    ToastUtil.showToast("六个月无交易锁！", 1);
                    startActivity(new Intent(getActivity(), CodeEndPWDActivity.class).putExtra("type", 4));
                }
                break;
            case 13:
                // Example: with status 13 cached, gettokes("open") runs; if the server now answers
                // 9, the fields are stored, acStatic becomes 9 and gettoke runs again, opening
                // AccountMainActivity when the status starts with "0". If the server answers 13
                // again, gettokes only shows a toast, so a tap sends at most one extra request.
                gettokes("open");
                break;

        }
    }

    /**
     * Posts a fixed protocolAcNo value to the account-open query; only the error path has a
     * visible effect, the timeout toast.
     */
    private void getblank() {
        Map map = new HashMap();
        map.put("protocolAcNo", "000000000000000000");
        HTTPUtils.post("https://buscenter.walletapp.example/msyh/bank/AccountOpenQuery", map, new HTTPUtils.JCallBack() {
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(JSONObject object) throws JSONException {

            }
        });
    }

    /**
     * 解析响应体：签到
     *
     * @param response 响应体
     */
    private void handleSignInResponse(Response<String> response) {
        // Parses the body as JSON and switches on its integer "code": 1 records the sign-in, 110
        // repeats the once-a-day message, 100 is logged, and -1 (token rejected) opens
        // LoginActivity. Any other code is ignored. A body that is not JSON or has no "code"
        // throws a JSONException, which is caught and printed.
        try {
            String s = response.body();
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");
            switch (code) {
                case 1:    /* 成功 */
                    ToastUtil.showToast("签到成功，活跃度+5！", Toast.LENGTH_SHORT);
                    // Setting the local flag and swapping the icon makes the next tap hit the
                    // local guard in signIn without another request.
                    user.setSign(1);
                    ivSignIn.setImageResource(R.mipmap.ic_my_sign_in_yes);
                    break;
                case 110: /* 没成功 */
                    ToastUtil.showToast("每天只能签到一次！", Toast.LENGTH_LONG);
                    break;
                case 100:    /* 异常 */
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                case -1:    /* token验证失败,跳登陆页面 */
                    startActivity(new Intent(activity, LoginActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // On confirm, the teardown clears stored login data, resets User, then resets the views so
        // the page matches the logged-out state, stops each service only if it is running, and
        // finally clears the application's bind info and use time.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确定退出当前账号")
                .setPositiveButton("确定", (dialog, which) -> {
                    AndroidUtil.checkout();              /* 清除登录账号信息们 */
                    User.getInstance().resetUser();                             /* 初始化User对象 */
                    resetView();                                                /* 重置页面上的UI的显示 */
                    /* 若定位服务还在运行，停止运行服务 */
                    if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.LocationService")) {
                        // The class-name strings passed to isServiceRunning must match these
                        // services' fully qualified names, or the running check fails and the
                        // service keeps running.
                        Intent intent = new Intent(getActivity(), LocationService.class);/* ServiceClass: 服务进程的class */
                        getActivity().stopService(intent);
                    }
                    /* 停止运行MQTT消息服务 */
                    if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.MqttMessageService")) {
                        Intent intent = new Intent(getActivity(), MqttMessageService.class);/* ServiceClass: 服务进程的class */
                        getActivity().stopService(intent);
                    }

                    //清空MyApplication bindCard数据
                    ((MyApplication) getActivity().getApplication()).setAllBindInfoBean(null);
                    ((MyApplication) getActivity().getApplication()).setUseTime(0);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    // Cancel only closes the dialog; nothing is cleared.
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * 切换成其它国家语言
     */
    private void changeForeign() {
        // Performs the same teardown as logout, then stores the "nationality" preference as
        // "other", starts MilitarymainActivity and finishes the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Determine switching English version")
                .setPositiveButton("Confirm", (dialog, which) -> {
                    AndroidUtil.checkout();              /* 清除登录账号信息们 */
                    User.getInstance().resetUser();                             /* 初始化User对象 */
                    resetView();                                                /* 重置页面上的UI的显示 */
                    /* 若定位服务还在运行，停止运行服务 */
                    if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.LocationService")) {
                        Intent intent = new Intent(getActivity(), LocationService.class);/* ServiceClass: 服务进程的class */
                        getActivity().stopService(intent);
                    }
                    /* 停止运行MQTT消息服务 */
                    if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.MqttMessageService")) {
                        Intent intent = new Intent(getActivity(), MqttMessageService.class);/* ServiceClass: 服务进程的class */
                        getActivity().stopService(intent);
                    }
                    // The preference is written before the new activity starts, so that activity
                    // can read the new value on launch.
                    SharedPreferencesUtil.putString(getContext(), "nationality", "other");
                    startActivity(new Intent(getContext(), MilitarymainActivity.class));

                    //清空MyApplication bindCard数据
                    ((MyApplication) getActivity().getApplication()).setAllBindInfoBean(null);
                    ((MyApplication) getActivity().getApplication()).setUseTime(0);

                    /* 切换完语言后Activity就结束 */
                    activity.finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // Cancel leaves the session and language unchanged.
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * 用户信息和页面UI
     * 当用户登录后，显示取服务器端的数据
     */
    private void renderLoginUserData() {
        // Swaps to the logged-in panel, fills each field with a fallback text where the value is
        // null, then starts the asynchronous account check.
        llNoLogin.setVisibility(View.GONE);
        llYesLogin.setVisibility(View.VISIBLE);
        tvLogout.setVisibility(View.VISIBLE);

        /* 头像 */
        if (user.getHeadPic() == null) {
            // With no headPic the default avatar is shown; otherwise Glide loads that URL into the
            // view asynchronously.
            civUserAvatar.setImageResource(R.mipmap.ic_my_default_avatar);
        } else {
            /* 服务器端的URL路径 */
            Glide.with(activity).load(user.getHeadPic()).into(civUserAvatar);
        }
        /* 级别徽章 */
        ivRealNameLevel.setVisibility(View.VISIBLE);
        // The badge is made visible first and hidden again only for level 0. Levels 1 to 3 set
        // both the icon and the status text; any other value leaves the visible badge with its
        // previous image and text.
        switch (user.getRealNameLevel()) {
            case 0:
                ivRealNameLevel.setVisibility(View.GONE);
                tvRealNameStatus.setText("未实名");
                break;
            case 1:
                ivRealNameLevel.setImageResource(R.mipmap.ic_real_name_l1);
                tvRealNameStatus.setText("L1级实名");
                break;
            case 2:
                ivRealNameLevel.setImageResource(R.mipmap.ic_real_name_l2);
                tvRealNameStatus.setText("L2级实名");
                break;
            case 3:
                ivRealNameLevel.setImageResource(R.mipmap.ic_real_name_l3);
                tvRealNameStatus.setText("L3级实名");
                break;
        }
        if (user.getName() == null) {
            tvRealName.setText("未实名");
        } else {
            tvRealName.setText(user.getName());
        }
        tvLevelText.setText(user.getDesignation());
        if (user.getNickName() == null) {
            tvNickName.setText("昵称未设置");
        } else {
            tvNickName.setText(user.getNickName());
        }
        if (user.getSign() == 1) {
            ivSignIn.setImageResource(R.mipmap.ic_my_sign_in_yes);
        } else {
            ivSignIn.setImageResource(R.mipmap.ic_my_sign_in_no);
        }
        tvTelephone.setText(user.getTelephone());
        // Queries the account status in "check" mode, which only updates tv_real_name_account and
        // never navigates.
        if (UserUtil.isLogin()) {
            gettokes("check");

        }
    }

    /**
     * 用户信息和页面UI
     * 当处于未登录状态下，重置页面的UI显示
     */
    private void resetView() {
        // Clears the phone and account texts and sets the real-name status to its unverified
        // label, so a later login does not show stale values before the new render.
        llYesLogin.setVisibility(View.GONE);
        tvLogout.setVisibility(View.GONE);
        ivSignIn.setImageResource(R.mipmap.ic_my_sign_in_no);
        tvTelephone.setText("");
        tvRealNameStatus.setText("未实名");
        llNoLogin.setVisibility(View.VISIBLE);
        tv_real_name_account.setText("");
    }

    /**
     * 查询开户状态；where 为 "open" 时按状态跳转到对应页面
     */
    private void gettokes(String where) {

        // Posts the token to the account-open check; success and error both call
        // hideProgressDialog first. The where argument only decides whether a reply may also
        // navigate ("open") or just update the label.
        Map map = new HashMap();
        map.put("token", User.getInstance().getToken());
        HTTPUtils.post("https://buscenter.walletapp.example/msyh/Account/CheckAccountOpen", map, new HTTPUtils.JCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                hideProgressDialog();
                // The server code is stored as acStatic before the switch, so gettoke and later
                // taps on the wallet row route by the latest reply.
                User.getInstance().setAcStatic(object.getInt("code"));
                int code = object.getInt("code");
                switch (code) {
                    // Code -1 means the login is no longer valid: it runs the same teardown as
                    // logout and then tells the user to log in again.
                    case -1:
                        AndroidUtil.checkout();              /* 清除登录账号信息们 */
                        User.getInstance().resetUser();                             /* 初始化User对象 */
                        resetView();                                                /* 重置页面上的UI的显示 */
                        /* 若定位服务还在运行，停止运行服务 */
                        if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.LocationService")) {
                            Intent intent = new Intent(getActivity(), LocationService.class);/* ServiceClass: 服务进程的class */
                            getActivity().stopService(intent);
                        }
                        /* 停止运行MQTT消息服务 */
                        if (AppUtills.isServiceRunning(getActivity(), "cn.edu.gartadex.jwtapp.service.MqttMessageService")) {
                            Intent intent = new Intent(getActivity(), MqttMessageService.class);/* ServiceClass: 服务进程的class */
                            getActivity().stopService(intent);
                        }

                        //清空MyApplication bindCard数据
                        ((MyApplication) getActivity().getApplication()).setAllBindInfoBean(null);
                        ((MyApplication) getActivity().getApplication()).setUseTime(0);

                        ToastUtil.showToast("登陆失效，请重新登陆。", 1);
                        break;
                    // Codes 6 and 7 both show the open-now label and, in "open" mode, start the
                    // opening flow with type 1.
                    case 6:
                        if (where.equals("open")) {
                            startActivity(new Intent(getActivity(), OpeningOneActivity.class).putExtra("type", 1));
                        }
                        tv_real_name_account.setText("立即开通");
                        break;
                    case 7://未开户
                        if (where.equals("open")) {
                            startActivity(new Intent(getActivity(), OpeningOneActivity.class).putExtra("type", 1));
                        }
                        tv_real_name_account.setText("立即开通");
                        break;
                    // In "open" mode code 8 opens the review page; in both modes the label shows
                    // the under-review text.
                    case 8://开户信息审核
                        if (where.equals("open")) {
                            startActivity(new Intent(getActivity(), OpeningToastActivity.class).putExtra("type", 1));
                        }
                        tv_real_name_account.setText("审核中");

                        break;
                    case 9://开户成功，正常
                        // Each field comes from the "data" object; a missing key makes
                        // getJSONObject or getString throw JSONException, which leaves onSuccess
                        // through its declared throws clause.
                        User.getInstance().setProtocolAcNo(object.getJSONObject("data").getString("protocolAcNo"));
                        User.getInstance().setAcPhone(object.getJSONObject("data").getString("MobilePhone"));
                        User.getInstance().setAcctExceptionStatus(object.getJSONObject("data").getString("AcctExceptionStatus"));
                        User.getInstance().setAvailableAmount(object.getJSONObject("data").getString("AvailableAmount"));
                        User.getInstance().setTAcNo(object.getJSONObject("data").getString("TAcNo"));
                        User.getInstance().setAcName(object.getJSONObject("data").getString("bankName"));
                        // acStatic was set to this reply's code above, so this branch shows
                        // AvailableAmount as the label.
                        if (User.getInstance().getAcStatic() == 9) {
                            tv_real_name_account.setText(User.getInstance().getAvailableAmount());
                        } else {
                            tv_real_name_account.setText("立即开通");
                        }
                        // In "open" mode control passes to gettoke, which now sees status 9 and
                        // routes by AcctExceptionStatus.
                        if (where.equals("open")) {
                            gettoke();
                        }
                        break;
                    // Code 13 only shows a system-error toast here, and the label is left
                    // unchanged.
                    case 13:
                        ToastUtil.showToast("系统错误！", 1);
                        break;

                }

            }

            // On a failed request acStatic and the label are left as they were, and only the
            // timeout toast is shown.
            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }


}
