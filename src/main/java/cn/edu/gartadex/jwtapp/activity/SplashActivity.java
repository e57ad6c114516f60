/*
 * Acts as the app's launch screen. It fetches each module's minimum client version into
 * preferences. On a worker thread it copies a bundled city database and starts the MQTT background
 * service. It then requires a one-time consent dialog before anything else. After consent, a
 * permission request runs, and whether it is granted or denied, a delayed message reaches the
 * handler. The handler reads the stored nationality, telephone and gesture-login preferences,
 * picks the next screen and closes the splash. The class also holds two helpers that look for an
 * su binary, one by checking files and one by running which as a process.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.activity.military.SelectGenderActivity;
import cn.edu.gartadex.jwtapp.bean.FuncControleVersionBean;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.service.MqttMessageService;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;
import cn.edu.gartadex.jwtapp.util.AppPermissionUtil;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import cn.edu.gartadex.jwtapp.view.AlertDialog;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动页
 **/
public class SplashActivity extends BaseActivity {

    /**
     * The Handler is created without a Looper argument, so it binds to the looper of the thread
     * that builds the activity, which is the main thread. That means handleMessage runs where
     * starting activities is allowed. The message's what value is never read, so any message
     * triggers the routing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Routing order: an empty nationality means the first-run role choice was never made.
            // "china" is the non-military branch, and any other non-empty value goes to the
            // military main screen. Example: nationality "china" with an empty telephone goes
            // straight to MainActivity, with no login.
            String nationality = SharedPreferencesUtil.getString(SplashActivity.this, "nationality", "");
            if(TextUtils.isEmpty(nationality)){
                //没有选择过军人或者非军人
                startActivity(new Intent(SplashActivity.this,SelectGenderActivity.class));
            }else{
                if("china".equals(nationality)){
                    //选择过非军人
                    String telephone = SharedPreferencesUtil.getString(SplashActivity.this, "telephone", "");
                    if(TextUtils.isEmpty(telephone)){
                        //当前记录的telephone为空，直接跳转主界面
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    }else{
                        // Only reached when a telephone is stored. A true isGesturedLogin flag
                        // selects the gesture screen, which also receives the stored telephone as
                        // an extra; otherwise the password login screen opens. Both intents carry
                        // from="splash".
                        boolean isGesturedLogin = SharedPreferencesUtil.getBoolean(SplashActivity.this, "isGesturedLogin", false);
                        if(isGesturedLogin){
                            //设置了手势登录
                            Intent intent=new Intent(SplashActivity.this, GestureLoginActivity.class);
                            intent.putExtra("from","splash");
                            intent.putExtra("telephone",SharedPreferencesUtil.getString(SplashActivity.this, "telephone", ""));
                            startActivity(intent);
                        }else{
                            //没有设置手势登录
                            Intent intent=new Intent(SplashActivity.this, LoginActivity.class);
                            intent.putExtra("from","splash");
                            startActivity(intent);
                        }
                    }

                }else{
                    //选择过军人，直接跳转到军队人跳转页面
                    startActivity(new Intent(SplashActivity.this,MilitarymainActivity.class));
                }

            }

            // Runs after every branch, so the splash leaves the back stack and pressing Back on
            // the next screen cannot return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //已有任务栈时，从桌面再次启动直接关闭启动页
        if (!isTaskRoot()) {
            // Applies when this activity is not the task root and was started by the launcher's
            // MAIN/LAUNCHER intent. In that case the app already has screens beneath it, and
            // finishing before any layout or work leaves them in place instead of restarting the
            // splash flow.
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        // The version request is asynchronous and does not hold up navigation. If it has not
        // answered within the 2-second handler delay, the next screen may read MODUL_ values saved
        // on an earlier launch.
        getFuncControleVersion();
        // Both tasks run on one background thread because copying the asset is blocking file I/O.
        // The service is started only after the copy finishes on that thread.
        new Thread(() -> {
            // 复制城市信息数据库
            copyCityDB();
            startMqttMessageService();
        }).start();
        // consentAgreement is set to true only by the dialog's confirm button, so the dialog
        // appears on every launch until the user accepts it.
        Boolean b = Boolean.valueOf(SharedPreferencesUtil.getBoolean(SplashActivity.this, "consentAgreement", false));
        if(b){
            //获取权限
            getPermission();
        }else{
            showDialog();
        }
    }

    /**
     * The dialog has no way out except accepting: it is not cancelable and has only a positive
     * button, so the permission request and routing wait for that tap.
     */
    private void showDialog(){
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎您使用证照卡包!" +
                "我们将通过《证照卡包使用协议》和《证照卡包隐私协议》" +
                "帮助您了解我们收集、使用、存储和共享个人信息的情况，" +
                "了解您的相关权利。" +
                "为了帮您保存设置的个人信息及识别设备、安全风险，我们需要申请设备权限和设备信息。\n" +
                "如您同意，请点击下方按钮以接受我们的服务");
        UsageAgreementSpan span1 = new UsageAgreementSpan();
        // The span bounds are hard-coded character offsets into the text above. The first sentence
        // fills indexes 0-9 and 我们将通过 fills 10-14, so 《证照卡包使用协议》 covers 15-24, with an exclusive
        // end of 25. After 和 at 25, the second title covers 26-35, with an end of 36. Any wording
        // change before or inside these titles needs both ranges recomputed.
        text.setSpan(span1,15,25,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyAgreementSpan span2 = new PrivacyAgreementSpan();
        text.setSpan(span2,26,36,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog(this).builder().setGone().setTitle("个人信息保护指引").setTextBuilder(text).setTextColor()
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is saved before permissions are requested, so a later launch
                        // skips the dialog even if the app is closed during the permission prompt.
                        SharedPreferencesUtil.putBoolean(SplashActivity.this,"consentAgreement",true);
                        getPermission();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Clickable usage-agreement title; tapping it opens the in-app web view with the agreement
     * page passed as the "url" extra.
     */
    private class UsageAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding updateDrawState replaces ClickableSpan's default link look (link colour
            // plus underline) with the app's main colour and no underline.
            ds.setColor(getResources().getColor(R.color.colorMain));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SplashActivity.this, SimpleWebViewActivity.class);
            intent.putExtra("url","https://app.cardwallet.example:8443/wallet/protocol.html");
            startActivity(intent);
        }
    }

    /**
     * Same styling as UsageAgreementSpan. A click opens the privacy agreement screen.
     */
    private class PrivacyAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorMain));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SplashActivity.this, PrivacyProtocolActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Copies the bundled city.db asset into the app's databases directory only when no file exists
     * there yet. An existing copy is kept as is, so a changed asset will not replace it.
     */
    private void copyCityDB () {
        // getDatabasePath only builds a path. Its parent directory may not exist on a fresh
        // install, which is why mkdirs is called before the output stream is opened.
        String destPath = getDatabasePath("city.db").getParent() + "/";
        String destDBName = "city.db";
        File destDir = new File(destPath);
        if (!destDir.mkdirs()) {
            destDir.mkdirs();
        }
        File destFile = new File(destPath + destDBName);
        // Existence of the file is the only completeness test. That is why a failed copy deletes
        // its partial file below, so the next launch retries.
        if (destFile.exists()) {
            return;
        }
        try (InputStream is = getAssets().open("city.db");
             FileOutputStream fos = new FileOutputStream(destPath + destDBName)) {
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read; for example, a 2500-byte asset is written as 1024, 1024 and
            // 452.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            // Removes a partially written file so the existence check above does not treat it as a
            // finished copy on the next launch.
            destFile.delete();
            e.printStackTrace();
        }
    }

    /**
     * 开启mqtt消息后台服务
     */
    private void startMqttMessageService() {
        //给app设置clientid信息--唯一标示此次登录的设备
        String xClientId = SharedPreferencesUtil.getString(SplashActivity.this, "xClientId", "");
        // The client id is generated only when none is stored and is reused on every later launch.
        // It is built as "android_" plus a random value plus the current time in milliseconds.
        if (xClientId.length() == 0) {
            SharedPreferencesUtil.putString(SplashActivity.this, "xClientId", "android_" + AndroidUtil.getRandomValue() + System.currentTimeMillis());
        }
        User user = User.getInstance();
        List<String> mqttTopic = new ArrayList<>();
        String[] topics;
        // A logged-in user gets six topics: the shared "person" topic, their own person/<eid>
        // topic and four subtopics under it, the last named after this device's client id.
        // Example: eid E1 and client id android_x give person, person/E1, person/E1/NEED_CERT,
        // person/E1/NO_BACK, person/E1/DEPT_QRCODE and person/E1/android_x.
        if (UserUtil.isLogin()) {
            mqttTopic.add("person");
            mqttTopic.add("person/" + user.getEid());
            // 需要证件
            mqttTopic.add("person/" + user.getEid() + "/" + "NEED_CERT");
            mqttTopic.add("person/" + user.getEid() + "/" + "NO_BACK");
            mqttTopic.add("person/" + user.getEid() + "/" + "DEPT_QRCODE");
            mqttTopic.add("person/" + user.getEid() + "/" + SharedPreferencesUtil.getString(SplashActivity.this, "xClientId", ""));
            System.out.println("你等会利于======" + SharedPreferencesUtil.getString(SplashActivity.this, "xClientId", ""));
        } else {
            mqttTopic.add("person");
            // Without a login, only two topics are used: the shared one and a fixed person path
            // with sixteen zeros in place of an eid.
            mqttTopic.add("person/" + "0000000000000000");
        }
        // Copies the list into the String[] that the service receives under the "topic" extra.
        topics = new String[mqttTopic.size()];
        for (int i = 0; i < mqttTopic.size(); i++) {
            topics[i] = mqttTopic.get(i);
        }
        // 启动MQTT后台服务
        if (!AppUtills.isServiceRunning(this, "cn.edu.gartadex.jwtapp.service.MqttMessageService")) {
            // The running check compares against the fully qualified class name written as a
            // string, so moving or renaming MqttMessageService needs that string updated. Topics
            // are passed only when the service is not already running; a running service keeps the
            // topics it was started with.
            Intent sService = new Intent(this, MqttMessageService.class);
            sService.putExtra("topic", topics);
            startService(sService);
        }
    }

    /**
     * Asks for storage read/write and coarse location together; the listener reports one combined
     * outcome.
     */
    private void getPermission(){
        AppPermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Both granted and denied schedule the same routing message two seconds later. The
                // splash therefore stays at least that long, and navigation never depends on the
                // permission outcome.
                handler.sendEmptyMessageDelayed(1,2000);
            }

            @Override
            public void onPermissionDenied() {
                handler.sendEmptyMessageDelayed(1,2000);
            }
        });
    }

    /**
     * 获取当前功能模块最小Android客户端版本
     */
    private void getFuncControleVersion() {
        // Sends an empty parameter map; the reply lists modules with their minimum Android
        // versions.
        HTTPUtil.post("https://app.cardwallet.example:8443/wallet//version/v2/getFuncControleVersion",
                new HashMap<>(), new HTTPUtil.CallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only replies with a non-null data list are processed. Unknown module
                        // names fall to the default branch and are ignored, and if a name appears
                        // twice, the later entry overwrites the earlier one.
                        FuncControleVersionBean bean = new Gson().fromJson(response.body(), FuncControleVersionBean.class);
                        if (bean != null && bean.getData() != null) {
                            List<FuncControleVersionBean.DataBean> allBeans = bean.getData();
                            for (int i = 0; i < allBeans.size(); i++) {
                                FuncControleVersionBean.DataBean dataBean = allBeans.get(i);
                                // Each module name must be non-null, because a switch on a null
                                // String throws NullPointerException. Each known name maps to its
                                // own fixed MODUL_ preference key, which stores that module's
                                // minimum Android version string.
                                switch (dataBean.getModuleName()) {
                                    case "电子账户":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_DZZH", dataBean.getMinAndroidVersion());
                                        break;
                                    case "武汉通":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_WHT", dataBean.getMinAndroidVersion());
                                        break;
                                    case "身份证缴费":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_SFZJF", dataBean.getMinAndroidVersion());
                                        break;
                                    case "警务蜂巢":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_JWFC", dataBean.getMinAndroidVersion());
                                        break;
                                    case "邀请认证":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_YQRZ", dataBean.getMinAndroidVersion());
                                        break;
                                    case "实名认证":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_SMRZ", dataBean.getMinAndroidVersion());
                                        break;
                                    case "面对面认证":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_MDMRZ", dataBean.getMinAndroidVersion());
                                        break;
                                    case "三方设备识别":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_SFSBSB", dataBean.getMinAndroidVersion());
                                        break;
                                    case "犬证缴费":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_QZJF", dataBean.getMinAndroidVersion());
                                        break;
                                    case "军运会":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_JYH", dataBean.getMinAndroidVersion());
                                        break;
                                    case "扫码登录":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_SMDL", dataBean.getMinAndroidVersion());
                                        break;
                                    case "视频审批":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_SPSP", dataBean.getMinAndroidVersion());
                                        break;
                                    case "证件认证":
                                        SharedPreferencesUtil.putString(SplashActivity.this, "MODUL_ZJRZ", dataBean.getMinAndroidVersion());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    // On error nothing is written, so values saved on an earlier launch stay in
                    // effect.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * 检测Root,检查常见目录下是否存在su文件
     */
    private boolean CheckRootPathSU() {

        // Returns true as soon as a file named su exists in any of these five directories. An
        // exception during the scan is printed and the method returns false.
        String[] paths = new String[]{
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
        };

        try {
            for (int i = 0; i < paths.length; i++) {
                File f = new File(paths[i] + "su");
                if (f != null && f.exists()) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测Root,通过执行shell命令检测
     */
    private boolean checkRootWhichSU() {

        String[] cmd = {"/system/xbin/which", "su"};

        return executeCommand(cmd) != null;
    }


    /**
     * Runs the command array as a process without a shell and returns each line of its standard
     * output in order. It returns null only when the process cannot be started. A read error stops
     * collection, and the lines read so far are returned.
     */
    private ArrayList<String> executeCommand(String[] shellCmd) {

        String line = null;

        ArrayList<String> fullResponse = new ArrayList<>();

        Process localProcess = null;

        try {

            // exec with an array passes each element as a separate argument, so no quoting or
            // shell parsing is involved.
            localProcess = Runtime.getRuntime().exec(shellCmd);

        } catch (Exception e) {

            return null;

        }

        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));

        BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));

        try {

            // readLine blocks until a full line or the end of the stream, so this loop finishes
            // only after the process closes its standard output.
            while ((line = in.readLine()) != null) {

                fullResponse.add(line);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fullResponse;

    }

}
