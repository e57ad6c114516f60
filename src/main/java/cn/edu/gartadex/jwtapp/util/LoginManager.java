/*
 * Keeps the signed-in user's session in shared preferences. login stores the server's login data,
 * passing each text field through ByteUtils.reverse, then sets MyApplication.isInfoEnc and
 * registers a push alias. isLogined reads the token and expiry back, applying ByteUtils.back only
 * while isInfoEnc is set, and compares the expiry with the current time. logout clears the stored
 * values, resets the user and deletes the alias, using the sequence counter shared with login.
 */
package cn.edu.gartadex.jwtapp.util;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.jpush.android.api.JPushInterface;

public class LoginManager {
    private LoginManager(){}
    private static volatile LoginManager loginManager;
    /**
     * Created lazily with double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    public static LoginManager getInstance(){
        if(loginManager == null){
            synchronized (RetrofitManager.class){
                if(loginManager == null){
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }

    public void login(LoginInfoJson loginInfoJson){
        SharePreferenceUtils.putBoolean(MyApplication.getInstance(), VERSION, true);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "token",
                ByteUtils.reverse(loginInfoJson.getToken()));
        SharePreferenceUtils.putString(MyApplication.getInstance(), "expiredTime",
                ByteUtils.reverse(loginInfoJson.getExpiredTime()));
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_name",
                ByteUtils.reverse(loginInfoJson.getName()));
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_tel",
                ByteUtils.reverse(loginInfoJson.getTelephone()));
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_id",
                ByteUtils.reverse(loginInfoJson.getIdNum()));
        SharePreferenceUtils.putInt(MyApplication.getInstance(), "active_degree",
                loginInfoJson.getActiveDegree());
        SharePreferenceUtils.putString(MyApplication.getInstance(), "head_pic",
                ByteUtils.reverse(loginInfoJson.getHeadPic()));
        MyApplication.getInstance().setUser(loginInfoJson);
        MyApplication.isInfoEnc = true;
        // Incremented before setAlias so that each login sends a new sequence number; logout
        // deletes the alias with the latest one.
        sequence++;
        String prefix = "YOUR_ALIAS_SALT";
        // The alias is built by appending the user's id number from MyApplication to the prefix,
        // hashing with SHAUtil.sha256, then passing the result through MD5Util.encrypt.
        String prefixMD5 = SHAUtil.sha256(prefix + MyApplication.getInstance().getUser_2().getIdNum());
        JPushInterface.setAlias(MyApplication.getInstance(), sequence, MD5Util.encrypt(prefixMD5));
    }

    public boolean isLogined(){
        String expireTime;
        String token;
        // Values written by login must be passed through ByteUtils.back to be read; the flag
        // selects that path, and otherwise the stored strings are used as they are.
        if(MyApplication.isInfoEnc){
            token = ByteUtils.back(SharePreferenceUtils.getString(MyApplication.getInstance(), "token", null));
            expireTime = ByteUtils.back(SharePreferenceUtils.getString(MyApplication.getInstance(),
                    "expiredTime", null));
        }else {
            token = SharePreferenceUtils.getString(MyApplication.getInstance(), "token", null);
            expireTime = SharePreferenceUtils.getString(MyApplication.getInstance(),
                    "expiredTime", null);
        }
        if(StringUtils.isNotNull(token) && StringUtils.isNotNull(expireTime)){
            // Logged in only while the current time is strictly before the stored expiry, so equal
            // times count as expired.
            return TimeUtil.getTime(TimeUtil.getNow()).before(TimeUtil.getTime(expireTime));
        }else {
            return false;
        }
    }

    public void logout(){
        SharePreferenceUtils.putString(MyApplication.getInstance(), "token", null);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "expiredTime", null);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_name", null);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_tel", null);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "user_id", null);
        SharePreferenceUtils.putInt(MyApplication.getInstance(), "active_degree", 0);
        SharePreferenceUtils.putString(MyApplication.getInstance(), "head_pic", null);
        SharePreferenceUtils.putBoolean(MyApplication.getInstance(), VERSION, false);
        // The user is replaced with an empty LoginInfoJson rather than null.
        MyApplication.getInstance().setUser(new LoginInfoJson());
        JPushInterface.deleteAlias(MyApplication.getInstance(), sequence);
    }

    /**
     * Preference key for the logged-in flag, set true by login and false by logout.
     */
    public static final String VERSION = "verison";
    public static int sequence = 1;
}
