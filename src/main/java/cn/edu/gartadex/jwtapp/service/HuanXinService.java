/*
 * Runs in the background and registers one message listener with the Hyphenate chat manager for
 * its lifetime, adding it in onCreate and removing it in onDestroy. For each received message,
 * handleInvite reads app_type and call_status. Only a video or voice apply in the connecting state
 * starts the matching conference screen as an incoming call, with the target group and the
 * conference credentials. The other listener callbacks are empty, and the service cannot be bound.
 */
package cn.edu.gartadex.jwtapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import cn.edu.gartadex.jwtapp.im.activity.VideoConferenceActivity;
import cn.edu.gartadex.jwtapp.im.activity.VoiceConferenceActivity;
import cn.edu.gartadex.jwtapp.im.constant.Constant;
import cn.edu.gartadex.jwtapp.util.LogUtil;

/**
 * 环信后台服务：登录环信后启动，监听消息，收到视频/语音通话邀请时打开呼入界面
 */
public class HuanXinService extends Service {

    private static final String TAG = "HuanXinService";

    /**
     * Created once with the service, so the same instance is added in onCreate and removed in
     * onDestroy; removing a different object would leave this one registered.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Messages are checked one at a time; handleInvite catches HyphenateException
                // itself, so one ordinary message does not stop the rest.
                handleInvite(message);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers the listener again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    /**
     * 邀请消息（VideoConferenceActivity/VoiceConferenceActivity发出）：app_type为videoApply或voiceApply，
     * call_status为connecting，会议号和密码在em_conference_id、em_conference_password中；
     * 呼入界面从extra conferenceId、conferencePassword读取
     */
    private void handleInvite(EMMessage message) {
        try {
            // getStringAttribute throws HyphenateException when the attribute is absent, and the
            // catch below handles that.
            String appType = message.getStringAttribute("app_type");
            Class<?> activity;
            if ("videoApply".equals(appType)) {
                activity = VideoConferenceActivity.class;
            } else if ("voiceApply".equals(appType)) {
                activity = VoiceConferenceActivity.class;
            } else {
                // Any other app_type is ignored before call_status is read.
                return;
            }
            // Only the connecting state opens the screen; other call_status values are ignored.
            if (!"connecting".equals(message.getStringAttribute("call_status"))) {
                return;
            }
            Intent intent = new Intent(this, activity);
            // Required because startActivity is called from a Service, outside any activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the screen as an incoming call rather than an outgoing one.
            intent.putExtra("callStatus", "in");
            // The message's receiver is passed as the group id for the call.
            intent.putExtra("groupId", message.getTo());
            intent.putExtra("conferenceId", message.getStringAttribute(Constant.EM_CONFERENCE_ID));
            intent.putExtra("conferencePassword", message.getStringAttribute(Constant.EM_CONFERENCE_PASSWORD));
            startActivity(intent);
        } catch (HyphenateException e) {
            // 没有app_type等属性的普通消息
            LogUtil.d(TAG, message.getMsgId() + ": " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the chat manager stops delivering to this service once
        // it is gone.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
