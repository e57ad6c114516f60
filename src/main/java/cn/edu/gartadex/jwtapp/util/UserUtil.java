/*
 * Tracks and completes login for two kinds of account, held in the User and Users singletons.
 * isLogin and misLogin report whether the matching singleton has a non-empty token. After a
 * successful login, loginSuccess or loginSuccesss copies the server's JSON into its singleton and
 * registers a JPush alias built from hashed identity data. It then starts MqttMessageService with
 * a list of topics under person/<eid>, and both login paths share the sequence counter.
 */
package cn.edu.gartadex.jwtapp.util;

import android.content.Intent;
import android.text.TextUtils;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.service.MqttMessageService;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {
    /**
     * Incremented before each setAlias call, so every alias request from either login path carries
     * a new sequence number.
     */
    public static int sequence = 1;

    private UserUtil() {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either counts as logged out.
     */
    public static boolean isLogin() {
        if (TextUtils.isEmpty(User.getInstance().getToken())) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean misLogin() {
        if (TextUtils.isEmpty(Users.getInstance().getToken())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The telephone is read first with getString, so a missing key throws before any field is set.
     * String fields pass isNull, so a missing or JSON-null key becomes null. The int fields and
     * eid, mid, staticCode, imUser and imPassword are required. A missing one throws midway,
     * leaving the User partly updated and skipping the alias and MQTT steps.
     */
    public static void loginSuccess(JSONObject jsonObject) {
        User user = User.getInstance();
        try {
            SharedPreferencesUtil.putString(MyApplication.getContext(), "telephone", jsonObject.getString("telephone"));
            user.setToken(jsonObject.isNull("token") ? null : jsonObject.getString("token"));
            user.setExpiredTime(jsonObject.isNull("expiredTime") ? null : jsonObject.getString("expiredTime"));
            user.setName(jsonObject.isNull("name") ? null : jsonObject.getString("name"));
            user.setTelephone(jsonObject.isNull("telephone") ? null : jsonObject.getString("telephone"));
            user.setIdNum(jsonObject.isNull("idNum") ? null : jsonObject.getString("idNum"));
            user.setNickName(jsonObject.isNull("nickName") ? null : jsonObject.getString("nickName"));
            user.setGestureErrors(jsonObject.getInt("gestureErrors"));
            user.setGestureTime(jsonObject.isNull("gestureTime") ? null : jsonObject.getString("gestureTime"));
            user.setIsGestured(jsonObject.getInt("isGestured"));
            user.setActiveDegree(jsonObject.getInt("activeDegree"));
            user.setHeadPic(jsonObject.isNull("headPic") ? null : jsonObject.getString("headPic"));
            user.setBonusPoints(jsonObject.getInt("bonusPoints"));
            user.setCardNum(jsonObject.getInt("cardNum"));
            user.setCloudBean(jsonObject.getInt("cloudBean"));
            user.setIsRealName(jsonObject.getInt("isRealName"));
            user.setCount(jsonObject.getInt("count"));
            user.setSignDate(jsonObject.isNull("signDate") ? null : jsonObject.getString("signDate"));
            user.setDesignation(jsonObject.isNull("designation") ? null : jsonObject.getString("designation"));
            user.setRealNameLevel(jsonObject.getInt("realNameLevel"));
            user.setSign(jsonObject.getInt("sign"));
            user.setEid(jsonObject.getString("eid"));
            user.setMid(jsonObject.getString("mid"));
            user.setStaticCode(jsonObject.getString("staticCode"));
            user.setImUser(jsonObject.getString("imUser"));
            user.setImPassword(jsonObject.getString("imPassword"));
            // Left unchanged when the key is absent, unlike the other fields.
            if (jsonObject.has("emphasisPerStatus")) {
                user.setEmphasisPerStatus(jsonObject.getString("emphasisPerStatus"));
            }
            sequence++;
            // The alias is the MD5 of a SHA-256 over a fixed prefix plus the ID number set above.
            // A null ID number is concatenated as the text "null".
            JPushInterface.setAlias(MyApplication.getContext(), sequence, MD5Util.encrypt(SHAUtil.sha256("ALIAS_SALT_PLACEHOLDER" + User.getInstance().getIdNum())));
            List<String> mqttTopicList = new ArrayList<>();
            mqttTopicList.add("person");
            mqttTopicList.add("person/" + user.getEid());
            mqttTopicList.add("person/" + user.getEid() + "/" + "NEED_CERT");
            mqttTopicList.add("person/" + user.getEid() + "/" + "NO_BACK");
            mqttTopicList.add("person/" + user.getEid() + "/" + "DEPT_QRCODE");
            // Uses the stored xClientId, or "" when none is saved, which gives the topic
            // person/<eid>/.
            mqttTopicList.add("person/" + user.getEid() + "/" + SharedPreferencesUtil.getString(MyApplication.getContext(), "xClientId",""));
            String[] topicArr = new String[mqttTopicList.size()];
            for (int i = 0; i < mqttTopicList.size(); i++) {
                String topic = mqttTopicList.get(i);
                topicArr[i] = topic;
            }
            // The topics go to the service as a String array extra named topic.
            Intent mqttService = new Intent(MyApplication.getContext(), MqttMessageService.class);
            mqttService.putExtra("topic", topicArr);
            MyApplication.getContext().startService(mqttService);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mailBox is required here. optString returns "" for a missing key, so a missing token
     * leaves "" and misLogin then reports logged out. The alias uses the passport number, and the
     * topics match loginSuccess but use the Users eid.
     */
    public static void loginSuccesss(JSONObject json) {
        Users users = Users.getInstance();
        try {
            SharedPreferencesUtil.putString(MyApplication.getContext(), "mailBox", json.getString("mailBox"));
            users.setEid(json.optString("eid"));
            users.setMailBox(json.optString("mailBox"));
            users.setSueName(json.optString("sueName"));
            users.setGivenName(json.optString("givenName"));
            users.setPassportNo(json.optString("passportNo"));
            users.setMailCode(json.optString("mailCode"));
            users.setToken(json.optString("token"));
            users.setLastDeviceUuid(json.optString("lastDeviceUuid"));
            users.setStaticCode(json.optString("staticCode"));
            users.setRegisterStatus(json.optString("registerStatus"));
            users.setCountry(json.optString("country"));
            users.setExpiredTime(json.optString("expiredTime"));
            users.setGender(json.optString("gender"));
            users.setMailBox(json.optString("mailBox"));
            users.setMid(json.optString("mid"));
            users.setPassportNoPhoto(json.optString("passportNoPhoto"));
            users.setProvePhoto(json.optString("provePhoto"));
            sequence++;
            JPushInterface.setAlias(MyApplication.getContext(), sequence, MD5Util.encrypt(SHAUtil.sha256("ALIAS_SALT_PLACEHOLDER" + users.getPassportNo())));
            List<String> mqttTopicList = new ArrayList<>();
            mqttTopicList.add("person");
            mqttTopicList.add("person/" + users.getEid());
            mqttTopicList.add("person/" + users.getEid() + "/" + "NEED_CERT");
            mqttTopicList.add("person/" + users.getEid() + "/" + "NO_BACK");
            mqttTopicList.add("person/" + users.getEid() + "/" + "DEPT_QRCODE");
            mqttTopicList.add("person/" + users.getEid() + "/" + SharedPreferencesUtil.getString(MyApplication.getContext(), "xClientId",""));
            String[] topicArr = new String[mqttTopicList.size()];
            for (int i = 0; i < mqttTopicList.size(); i++) {
                String topic = mqttTopicList.get(i);
                topicArr[i] = topic;
            }
            Intent mqttService = new Intent(MyApplication.getContext(), MqttMessageService.class);
            mqttService.putExtra("topic", topicArr);
            MyApplication.getContext().startService(mqttService);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
