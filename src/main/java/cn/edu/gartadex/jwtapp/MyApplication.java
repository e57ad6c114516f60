package cn.edu.gartadex.jwtapp;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.edu.gartadex.jwtapp.bean.WidgetVersion;
import cn.edu.gartadex.jwtapp.util.ByteUtils;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

/**
 * 应用入口：全局上下文和内存中的会话数据
 */
public class MyApplication extends Application {

    public enum Gender {
        Man, Woman
    }

    private static MyApplication instance;

    /** 短信验证码倒计时的开始时间（TimeUtil.getNow()格式） */
    public static String codeTime;

    /** 登录信息是否以加密形式保存 */
    public static boolean isInfoEnc;

    /** 交管绑定信息缓存及其获取时间 */
    private AllBindInfoBean.DataBean allBindInfoBean;
    private long useTime;

    private LoginInfoJson user = new LoginInfoJson();
    private String serviceNumber;
    private ArrayList<String> bindCsts;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 旧版：上次登录（LoginManager）保存的会话
        isInfoEnc = SharedPreferencesUtil.getBoolean(this, LoginManager.VERSION, false);
        if (LoginManager.getInstance().isLogined()) {
            user = storedUser();
        }
    }

    /**
     * LoginManager.login 保存的登录信息（isInfoEnc 时经 ByteUtils.reverse 编码）
     */
    private LoginInfoJson storedUser() {
        LoginInfoJson stored = new LoginInfoJson();
        stored.setToken(stored("token"));
        stored.setExpiredTime(stored("expiredTime"));
        stored.setName(stored("user_name"));
        stored.setTelephone(stored("user_tel"));
        stored.setIdNum(stored("user_id"));
        stored.setHeadPic(stored("head_pic"));
        stored.setActiveDegree(SharedPreferencesUtil.getInt(this, "active_degree", 0));
        return stored;
    }

    private String stored(String key) {
        String value = SharedPreferencesUtil.getString(this, key, null);
        return isInfoEnc ? ByteUtils.back(value) : value;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 活体与证件识别控件的版本
     */
    public static WidgetVersion getWidgetVersion() {
        WidgetVersion widgetVersion = new WidgetVersion();
        widgetVersion.setPicVersion("1.4");
        widgetVersion.setCardVersion("3050");
        return widgetVersion;
    }

    public AllBindInfoBean.DataBean getAllBindInfoBean() {
        return allBindInfoBean;
    }

    public void setAllBindInfoBean(AllBindInfoBean.DataBean allBindInfoBean) {
        this.allBindInfoBean = allBindInfoBean;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public LoginInfoJson getUser_2() {
        return user;
    }

    public void setUser(LoginInfoJson user) {
        this.user = user;
    }

    /**
     * 由身份证号第17位判断性别，奇数为男
     */
    public Gender getUserGender() {
        String idNum = user == null ? null : user.getIdNum();
        if (idNum != null && idNum.length() >= 17 && Character.isDigit(idNum.charAt(16))) {
            return (idNum.charAt(16) - '0') % 2 == 1 ? Gender.Man : Gender.Woman;
        }
        return Gender.Man;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public ArrayList<String> getBindCsts() {
        return bindCsts;
    }

    public void setBindCsts(ArrayList<String> bindCsts) {
        this.bindCsts = bindCsts;
    }
}
