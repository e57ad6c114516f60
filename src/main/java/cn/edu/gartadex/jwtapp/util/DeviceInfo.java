/*
 * Gathers one snapshot of device, telephony, network and app version details into a single
 * process-wide instance, which setInstance creates and getInstance returns. The constructor reads
 * build properties and the Wi-Fi MAC, reads phone identifiers when READ_PHONE_STATE is granted,
 * and then reads the package version. Between those steps it calls getDeviceInfo, which may
 * replace mac and uuid. Screen metrics stay zero until setScreen is called with an Activity. The
 * network and storage checks query the system on each call, and toString combines the stored
 * fields with those live checks.
 */
package cn.edu.gartadex.jwtapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Null until setInstance runs, and only the first setInstance call builds it.
     */
    private static DeviceInfo mInstance;
    /**
     * Taken from the constructor's context so that isNet and isWifi can query connectivity later
     * without a context.
     */
    private ConnectivityManager connectivityManager =  null;
    private TelephonyManager telephonyManager = null;

    private int sdk = 0;                //sdk版本
    private String release = "";        //系统版本
    private String brand = "";          //生产厂商
    private String model = "";          //手机型号
    private String mac = "";            //手机MAC
    private String imei = "";           //手机唯一标识
    private String imsi = "";           //IMSI号，国际移动用户识别码（IMSI：International Mobile Subscriber Identification Number）
    private String cellphoneNum = "";   //手机电话号
    private String uuid = "";           //设备唯一标识
    private float density = 0;          //屏幕密度（0.75 / 1.0 / 1.5）
    private int densityDpi = 0;         //屏幕密度DPI（120 / 160 / 240）
    private int screenHeightPx = 0;     //手机屏幕高度（px）单位：像素
    private int screenWidthPx = 0;      //手机屏幕宽度（px）单位：像素
    private int screenHeightDp = 0;     //手机屏幕高度（dp）单位：密度无关像素（density independent pixels）
    private int screenWidthDp = 0;      //手机屏幕宽度（dp）单位：密度无关像素
    private String versionName = "";      //APP发布的时候，显示的版本名称
    private int versionCode = 0;        //APP发布的时候，内部升级的版本号

    private DeviceInfo(Context context) {
        this.telephonyManager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        this.sdk = Build.VERSION.SDK_INT;
        this.release = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;


        WifiManager wifiManager = ( WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null or empty MAC from WifiInfo leaves mac as the empty string; getDeviceInfo may
        // still overwrite it from a kernel interface file.
        if(!TextUtils.isEmpty(wifiInfo.getMacAddress())){
            this.mac = wifiInfo.getMacAddress();
        }
        //适配6.0以上权限
        if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // getDeviceId can return null here; the null check further down turns it into an empty
            // string before it is hashed.
            this.imei = telephonyManager.getDeviceId();
            // Subscriber id and line number are kept only when non-empty, so when they are
            // unavailable the empty defaults remain.
            if (!TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
                this.imsi = telephonyManager.getSubscriberId();
            }
            if (!TextUtils.isEmpty(this.telephonyManager.getLine1Number())) {
                this.cellphoneNum = this.telephonyManager.getLine1Number();
            }

            /**
             * 由ANDROID_ID、IMEI和SIM卡序列号生成uuid
             */
            String tmDevice, androidId;
            // The SIM serial comes from a freshly looked-up TelephonyManager, and a null serial
            // becomes an empty string so that hashCode can be called on it.
            tmDevice = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if(tmDevice == null){
                tmDevice = "";
            }
            if(imei == null){
                imei = "";
            }
            // The ANDROID_ID hash, widened from int, fills the most significant 64 bits. The IMEI
            // hash shifted left by 32 is ORed with the SIM serial hash to form the least
            // significant 64 bits. getDeviceInfo, called next, replaces uuid with getDeviceId
            // whenever its own permission check passes, so this value survives only when that
            // check fails.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | tmDevice.hashCode());
            uuid = deviceUuid.toString();
        }else{
            // Without the permission, imei, imsi, cellphoneNum and uuid stay empty here;
            // getDeviceInfo below can still fill uuid from the MAC or ANDROID_ID.
            Toast.makeText(MyApplication.getInstance(), "请在设置打开卡包对应权限哦~", Toast.LENGTH_LONG).show();
        }



        //读取MAC地址和设备ID
        getDeviceInfo(MyApplication.getInstance());

        //当前应用版本号名称
        PackageInfo info = null;
        // The string returned by getDeviceInfo above is discarded, because only its updates to mac
        // and uuid matter. Package info is read with no flags; if the package name is not found,
        // versionName stays empty and versionCode stays 0.
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(!TextUtils.isEmpty(info.versionName)){
                versionName = info.versionName;
            }
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call only, and later calls are ignored even with another
     * context. This must run before getInstance, which otherwise returns null.
     */
    public static void setInstance(Context context){
        if(mInstance == null) {
            mInstance = new DeviceInfo(context);
        }
    }
    public static DeviceInfo getInstance(){
        return mInstance;
    }

    /**
     * 判断当前网络状态是否连接
     *
     * @return boolean true:(连接)，false(断开)
     */
    public boolean isNet() {
        boolean tag;
        // Null when no network is active; an active network that is not available also counts as
        // disconnected.
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        if ((networkInfo == null) || (!networkInfo.isAvailable())) {
            tag = false;
        } else {
            tag = true;
        }
        return tag;
    }
    public boolean isWifi(){
        boolean tag;
        // Looks up the Wi-Fi network entry rather than the active network; a null entry, as on
        // devices without Wi-Fi support, gives false.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(info != null && info.isAvailable()){
            tag = true;
        }else{
            tag = false;
        }
        return tag;
    }
    //判断SD卡是否可用
    public boolean ExistSDCard() {
        // True only for the mounted read-write state; mounted read-only and every other state give
        // false.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }
    //设置屏幕分辨率
    public void setScreen(Activity context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidthPx = outMetrics.widthPixels;
        screenHeightPx = outMetrics.heightPixels;
        density = outMetrics.density;
        densityDpi = outMetrics.densityDpi;
        // The dp values are px divided by density and truncated: 1080 px at density 2.75 gives
        // 392.7, which is stored as 392.
        screenWidthDp = (int)(screenWidthPx / density);
        screenHeightDp = (int)(screenHeightPx / density);
    }

    public boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 the runtime grant is checked by calling Context.checkSelfPermission through
        // reflection, and any exception during lookup or invocation gives false. Older releases
        // check the install-time grant through PackageManager for this package.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns a JSON string with mac and device_id, and also updates the mac and uuid fields as a
     * side effect. uuid is first set to getDeviceId when checkPermission passes. It then falls
     * back to mac, then to ANDROID_ID, each only when the value before it is null or empty.
     * Returns null if anything throws, and the fields keep whatever was assigned before the
     * failure.
     */
    public String getDeviceInfo(Context context) {
        JSONObject json = null;
        try
        {
            json = new JSONObject();

            TelephonyManager phonemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(checkPermission(context, "android.permission.READ_PHONE_STATE")){
                this.uuid = phonemgr.getDeviceId();
            }

            FileReader localFileReader = null;
            //优先读取wlan0网卡地址，不存在时读取eth0
            try {
                // wlan0 is read first. If eth0 is also missing, no address is read and the
                // existing mac is kept.
                localFileReader = new FileReader("/sys/class/net/wlan0/address");
            }catch (FileNotFoundException ex){
                try {
                    localFileReader = new FileReader("/sys/class/net/eth0/address");
                }catch (FileNotFoundException e2){
                    localFileReader = null;
                }
            }
            // When neither interface file exists the reader is null, and mac keeps the value the
            // constructor gave it.
            if (localFileReader != null) {
                BufferedReader local = null;
                try {
                    local = new BufferedReader(localFileReader, 1024);
                    // Only the first line of the file is taken as the address.
                    this.mac = local.readLine();
                }catch (IOException ex){
                    //读取失败时保留原有mac
                }finally {
                    // The FileReader and its BufferedReader are closed in separate try blocks, so
                    // a failure closing one still lets the other be closed.
                    if(localFileReader != null){
                        try {
                            localFileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(local != null){
                        try {
                            local.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
            json.put("mac", this.mac);
            // Example: when both permission checks fail, the constructor leaves uuid empty, so it
            // becomes mac; if mac is also empty, ANDROID_ID is used.
            if(TextUtils.isEmpty(this.uuid)){
                this.uuid = mac;
            }
            if(TextUtils.isEmpty(this.uuid)){
                this.uuid = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            // device_id holds whichever source won the fallback chain, and the JSON does not say
            // which one it was.
            json.put("device_id", this.uuid);
            return json.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }



    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getCellphoneNum() {
        return cellphoneNum;
    }

    public void setCellphoneNum(String cellphoneNum) {
        this.cellphoneNum = cellphoneNum;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Stays 0, like the other screen fields, until setScreen has been called.
     */
    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getScreenHeightPx() {
        return screenHeightPx;
    }

    public void setScreenHeightPx(int screenHeightPx) {
        this.screenHeightPx = screenHeightPx;
    }

    public int getScreenWidthPx() {
        return screenWidthPx;
    }

    public void setScreenWidthPx(int screenWidthPx) {
        this.screenWidthPx = screenWidthPx;
    }

    public int getScreenHeightDp() {
        return screenHeightDp;
    }

    public void setScreenHeightDp(int screenHeightDp) {
        this.screenHeightDp = screenHeightDp;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public void setScreenWidthDp(int screenWidthDp) {
        this.screenWidthDp = screenWidthDp;
    }

    /**
     * Empty when the package lookup failed or the package has no version name.
     */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // isNet, isWifi and ExistSDCard are evaluated on every call, so the text shows current
        // connectivity and storage state next to the stored snapshot values.
        return new StringBuffer().append("sdk = ").append(this.sdk)
                .append("\nrelease = ").append(this.release)
                .append("\nbrand = ").append(this.brand)
                .append("\nmodel = ").append(this.model)
                .append("\nmac = ").append(this.mac)
                .append("\nimei = ").append(this.imei)
                .append("\nimsi = ").append(this.imsi)
                .append("\ncellphoneNum = ").append(this.cellphoneNum)
                .append("\nuuid = ").append(this.uuid)
                .append("\ndensity = ").append(this.density)
                .append("\ndensityDpi = ").append(this.densityDpi)
                .append("\nscreenHeight(px) = ").append(this.screenHeightPx)
                .append("\nscreenWidth(px) = ").append(this.screenWidthPx)
                .append("\nscreenHeight(dp) = ").append(this.screenHeightDp)
                .append("\nscreenWidth(dp) = ").append(this.screenWidthDp)
                .append("\nversionName = ").append(this.versionName)
                .append("\nversionCode = ").append(this.versionCode)
                .append("\nisNet = ").append(this.isNet())
                .append("\nisWifi = ").append(this.isWifi())
                .append("\nExistSDCard = ").append(this.ExistSDCard())
                .toString();
    }
}
