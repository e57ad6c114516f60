/*
 * Main screen of the English section: a three-page ViewPager kept in step with a RadioGroup,
 * inside a sliding side pane that holds account actions. Login state is judged only by whether the
 * Users singleton's token is empty; the password and mailbox screens require a token, and logout
 * blanks every user field. On create it checks for the GPS service and the fine-location
 * permission; onResume redraws the name and photo from Users, and onDestroy drops the Users
 * instance. Switching to Chinese stores the "china" preference, opens MainActivity, clears the
 * user and finishes.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.military.framgent.GamesFragment;
import cn.edu.gartadex.jwtapp.activity.military.framgent.HomeFragment;
import cn.edu.gartadex.jwtapp.activity.military.framgent.VenuesFragment;
import cn.edu.gartadex.jwtapp.activity.military.view.MySlidingPaneLayout;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MilitarymainActivity extends BaseActivity {

    private RadioGroup mRg;
    private ViewPager mVp;
    /**
     * Filled by initFragment, which must run before initView because the pager adapter reads this
     * list for its count and pages.
     */
    private List<Fragment> mList;
    private TextView tv_1;
    private ImageView img_1;
    private MySlidingPaneLayout sl;

    private LocationManager lm;//----定位
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * reply.
     */
    private static final int LOCATION_CODE = 1;//---定位

    private TextView tv_identityauthentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸状态栏兼容4.4，5.0以上
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_military_main);
        initFragment();
        initView();
        //---定位----
        quanxian();
    }


    private void initView() {
        sl = findViewById(R.id.sl);
        // Tapping the pane closes it.
        sl.setOnClickListener(view -> sl.closePane());

        //1.登录1
        findViewById(R.id.rl_login).setOnClickListener(view -> {
            // With a token already set the tap does nothing.
            if (TextUtils.isEmpty(Users.getInstance().getToken())) {
                Intent intent = new Intent(MilitarymainActivity.this, MLoginActivity.class);
                startActivity(intent);
            }
        });
        //2.获取帮助5
        findViewById(R.id.tv_5).setOnClickListener(view -> {
            startActivity(new Intent(MilitarymainActivity.this, SeekHelpActivity.class));
            sl.closePane();
        });
        //3.修改密码2
        findViewById(R.id.tv_2).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(Users.getInstance().getToken())) {
                startActivity(new Intent(MilitarymainActivity.this, ChangePWDActivity.class));
            } else {
                ToastUtil.showToast("Please login first", 1);
            }
        });
        //4.修改邮箱3
        findViewById(R.id.tv_3).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(Users.getInstance().getToken())) {
                startActivity(new Intent(MilitarymainActivity.this, ModifyMailboxActivity.class));
            } else {
                ToastUtil.showToast("Please login first", 1);
            }
        });
        //切换中文版4
        findViewById(R.id.tv_4).setOnClickListener(view -> changeChinese());
        sl.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // Fades the sliding view as it opens, with the offset capped at 0.6: offset 0.3
                // gives alpha 0.7, and offset 0.9 is clamped to 0.6, giving 0.4, so the view never
                // drops below 0.4.
                view.setAlpha(1 - (v > 0.6f ? 0.6f : v));
            }

            @Override
            public void onPanelOpened(View view) {

            }

            @Override
            public void onPanelClosed(View view) {

            }
        });

        mRg = findViewById(R.id.rg);
        mVp = findViewById(R.id.frag_vp);
        mVp.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));

        mRg.setOnCheckedChangeListener((radioGroup, i) -> {
            // Button ids map to pages 0, 1 and 2, the same order the fragments are added to mList.
            switch (i) {
                case R.id.red_bt:
                    sl.closePane();
                    mVp.setCurrentItem(0);
                    break;
                case R.id.green_bt:
                    sl.closePane();
                    mVp.setCurrentItem(1);
                    break;
                case R.id.blue_bt:
                    sl.closePane();
                    mVp.setCurrentItem(2);
                    break;
            }
        });

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Relies on the RadioGroup's children being the three buttons in page order; checking
            // a button fires the listener above, which selects the same page again.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRg.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        //登出
        findViewById(R.id.tv_6).setOnClickListener(view -> {
            // The logout dialog is only offered when a token is present.
            if (!TextUtils.isEmpty(Users.getInstance().getToken())) {
                logout();
            }
        });

        tv_1 = (TextView) findViewById(R.id.tv_1);
        img_1 = (ImageView) findViewById(R.id.img_1);
        tv_identityauthentication = findViewById(R.id.tv_identityauthentication);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made by the login screen show up here.
        Users users = Users.getInstance();
        if (users != null) {
            String givenName = users.getGivenName();
            if (!TextUtils.isEmpty(givenName)) {
                tv_1.setText(givenName);
            } else {
                tv_1.setText("");
            }
            String insurancePhotoIcon = users.getProvePhoto();
            // 加载网络图片 Glide
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ioc_p)//正在加载中
                    .fallback(R.mipmap.ioc_p)//空数据
                    .error(R.mipmap.ioc_p);//设置错误的图片
            // Loads the photo address from Users; while loading, when the address is missing, or
            // when loading fails, the ioc_p image is shown.
            Glide.with(MilitarymainActivity.this).load(insurancePhotoIcon).apply(requestOptions).into(img_1);
        }
    }

    /**
     * 切换中文版
     */
    private void changeChinese() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定切换中文版")
                .setPositiveButton("确定", (dialog, which) -> {
                    // The preference is written before MainActivity starts; resetUser then clears
                    // the user and finish removes this screen from the back stack.
                    SharedPreferencesUtil.putString(MilitarymainActivity.this, "nationality", "china");
                    startActivity(new Intent(MilitarymainActivity.this, MainActivity.class));
                    resetUser();
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Determine exit from current account")
                .setPositiveButton("Confirm", (dialog, which) -> {
                    // Logout is done entirely on the device here: resetUser blanks the fields,
                    // which makes every token check treat the user as logged out.
                    resetUser();
                })
                .setNegativeButton("cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * 重置用户信息
     */
    private void resetUser() {
        // Every field is set to an empty string and the instance is kept, so later
        // TextUtils.isEmpty checks on the token see a logged-out user.
        Users instance = Users.getInstance();
        if (instance != null) {
            instance.setProvePhoto("");
            instance.setPassportNoPhoto("");
            instance.setPassportNo("");
            instance.setMid("");
            instance.setGender("");
            instance.setExpiredTime("");
            instance.setCountry("");
            instance.setGivenName("");
            instance.setEid("");
            instance.setLastDeviceUuid("");
            instance.setMailBox("");
            instance.setMailCode("");
            instance.setMailTime("");
            instance.setPassportNoPhotoIcon("");
            instance.setPassword("");
            instance.setStaticCode("");
            instance.setSueName("");
            instance.setToken("");
        }
        tv_1.setText("");

        // Puts the default image back in place of the user's photo.
        Glide.with(MilitarymainActivity.this).load(R.mipmap.ioc_p).into(img_1);
    }

    private void initFragment() {
        mList = new ArrayList<>();
        mList.add(new HomeFragment());
        mList.add(new GamesFragment());
        mList.add(new VenuesFragment());

    }

    /**
     * Hands out the fragment instances built in initFragment rather than creating new ones.
     */
    private class MyFragmentAdapter extends FragmentStatePagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mList.get(i);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    //重写onKeyDown方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open side pane instead of leaving the screen, and the menu key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && sl.isOpen()) {
            sl.closePane();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Discards the Users instance when this screen is destroyed.
        super.onDestroy();
        //清除User
        Users.deInstance();
    }


    /**
     * 检查定位服务与定位权限
     * 1.开启定位服务
     * 2.定位权限
     */
    public void quanxian() {
        //1.开启定位服务
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //2.开启定位权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //申请定位权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_CODE);
            }
        } else {
            // Reached when the GPS provider is off: the permission is only requested when GPS is
            // on, so here the user is sent to the system location settings instead.
            ToastUtil.showToast("The system detected that the GPS positioning service was not turned on!", 1);
            //返回开启GPS导航设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1315);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                // An empty result array, which is what a cancelled request gives, is treated the
                // same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) ToastUtil.showToast("Location permission is prohibited, the relevant map function can not be used!", 1);
                break;
        }
    }

    /**
     * Set by the first back press and cleared by a Timer 2000 ms later; presses at 0 ms and 1500
     * ms exit, while presses at 0 ms and 2500 ms just show the toast twice.
     */
    boolean mBackKeyPressed = false;

    /**
     * 连续按两次返回键就退出
     */
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            ToastUtil.showToast("Press the exit procedure again", 0);
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

}
