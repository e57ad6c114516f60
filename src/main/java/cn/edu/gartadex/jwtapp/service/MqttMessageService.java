package cn.edu.gartadex.jwtapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.edu.gartadex.jwtapp.activity.DeptA3QrCodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.activity.PersonCertUserInfoActivity;
import cn.edu.gartadex.jwtapp.constant.API;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

/**
 * MQTT消息后台服务：连接消息服务器并订阅启动时给出的主题
 */
public class MqttMessageService extends Service implements MqttCallbackExtended {

    private static final String TAG = "MqttMessageService";

    private MqttClient client;

    private final Set<String> subscribedTopics = new LinkedHashSet<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String[] topics = intent == null ? null : intent.getStringArrayExtra("topic");
        if (topics != null) {
            String clientId = SharedPreferencesUtil.getString(this, "xClientId", "");
            new Thread(() -> connect(clientId, topics)).start();
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * 系统属性jwtapp.mqtt设置时连接该服务器，否则连接API.MQTT_HOST_TCP
     */
    private synchronized void connect(String clientId, String[] topics) {
        try {
            if (client == null) {
                client = new MqttClient(System.getProperty("jwtapp.mqtt", API.MQTT_HOST_TCP),
                        clientId.isEmpty() ? MqttClient.generateClientId() : clientId, new MemoryPersistence());
                client.setCallback(this);
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setAutomaticReconnect(true);
                client.connect(options);
            }
            client.subscribe(topics);
            Collections.addAll(subscribedTopics, topics);
        } catch (MqttException e) {
            LogUtil.e(TAG, "connect: " + e.getMessage());
        }
    }

    private synchronized void resubscribe() {
        try {
            if (client != null && client.isConnected() && !subscribedTopics.isEmpty()) {
                client.subscribe(subscribedTopics.toArray(new String[0]));
            }
        } catch (MqttException e) {
            LogUtil.e(TAG, "resubscribe: " + e.getMessage());
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) {
            new Thread(this::resubscribe).start();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        LogUtil.e(TAG, "connectionLost: " + cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String payload = new String(message.getPayload());
        LogUtil.d(TAG, topic + ": " + payload);
        // 对方扫码认证（NEED_CERT / NO_BACK）：消息内容为对方的身份信息，展示给本人
        Intent intent = null;
        if (topic.endsWith("/NEED_CERT") || topic.endsWith("/NO_BACK")) {
            intent = new Intent(this, PersonCertUserInfoActivity.class);
            intent.putExtra("personInfo", payload);
        } else {
            try {
                JSONObject json = new JSONObject(payload);
                if (topic.endsWith("/DEPT_QRCODE")) {
                    // 单位二维码：消息内容为单位名称与二维码内容，与A3扫码后一样展示
                    intent = new Intent(this, DeptA3QrCodeDisplayActivity.class)
                            .putExtra("dept", json.optString("dept")).putExtra("message", json.optString("message"));
                } else if (topic.split("/", -1).length == 2
                        || topic.endsWith("/" + SharedPreferencesUtil.getString(this, "xClientId", ""))) {
                    // 发给本人（或本机）的消息（网关转发的消息带type）：打开消息页
                    intent = new Intent(this, MainActivity.class).putExtra("type", json.optString("type"));
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "messageArrived: " + e.getMessage());
            }
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent start = intent;
            new Handler(Looper.getMainLooper()).post(() -> startActivity(start));
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (MqttException e) {
                LogUtil.e(TAG, "close: " + e.getMessage());
            }
        }
        super.onDestroy();
    }
}
