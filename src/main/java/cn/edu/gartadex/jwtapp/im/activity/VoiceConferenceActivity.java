/*
 * Runs one side of a group voice call using the Hyphenate conference SDK. The callStatus extra
 * picks the role: "out" creates and joins a small conference, publishes an audio-only stream and
 * invites the group with a chat message carrying the conference id and password, while "in" shows
 * answer and decline buttons and joins with the id and password from the intent once answered. A
 * looping ring plays from start until the callee answers or a second member shows up. Conference
 * callbacks count members to switch to the in-call panel when the count reaches two and to leave
 * once it drops to one, and group messages whose call_status is disConnected or busy close the
 * screen. Audio mode and speakerphone are taken over in onCreate and restored in onDestroy.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.hyphenate.EMConferenceListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMConferenceMember;
import com.hyphenate.chat.EMConferenceStream;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMStreamParam;
import com.hyphenate.chat.EMStreamStatistics;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.io.IOException;
import java.util.List;

/**
 * Handles the four call buttons through onClick, while the two checkboxes get their own lambdas in
 * initListener.
 */
public class VoiceConferenceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VoiceConferenceActivity.class.getSimpleName();
    private TextView tvCallStatus;
    private ImageView ivCallOut;
    private RelativeLayout rlCallIn;
    private RelativeLayout rlCalling;
    private CheckBox cbMicrophone;
    private CheckBox cbSpeaker;
    private ImageView ivCallingHangup;
    private ImageView ivCallInHangup;
    private ImageView ivCallInPickup;
    private EMConference currentConference;
    private String groupId;
    /**
     * Expected values are "out" and "in", matched by the switch in initView.
     */
    private String callStatus;//呼叫出去还是呼叫进来
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true when this side is in the call, either on creating the conference as caller or
     * on tapping answer as callee; onMemberJoined only switches panels after that.
     */
    private boolean hasPickup = false;
    /**
     * This device's own successful join counts as one, each onMemberJoined adds one and each
     * onMemberExited removes one. For example, a caller at 1 plus one joiner reaches 2 and shows
     * the in-call panel, and that joiner leaving drops it back to 1, which makes this side exit.
     */
    private int currentMemberCounts;
    private AudioManager audioManager;
    /**
     * The mode and speaker state from before the call are kept here so onDestroy can put them
     * back.
     */
    private int previousAudioMode;
    private boolean previousSpeakerphoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run before initView, because initView switches on the callStatus it
        // reads.
        initData();
        initView();
        initListener();
        addConferenceListener();
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // The ring starts for both roles, so the caller hears it while waiting and the callee
        // while deciding.
        initRing();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        previousAudioMode = audioManager.getMode();
        previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        // Speakerphone starts on so the ring is loud; onMemberJoined turns it off once the call
        // connects.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    private void initRing() {
        AssetManager assetManager = getAssets();
        try {
            // The asset is read through a descriptor with start offset and length, because it
            // lives inside the package file; the descriptor is closed right after setDataSource
            // has taken it.
            AssetFileDescriptor fileDescriptor = assetManager.openFd("ring.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // Looping keeps the ring going until joinVoiceConference or onMemberJoined stops it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        callStatus = intent.getStringExtra("callStatus");
    }

    private void initView() {
        setContentView(R.layout.activity_voice_conference);

        tvCallStatus = (TextView) findViewById(R.id.tv_call_status);

        ivCallOut = (ImageView) findViewById(R.id.iv_call_out);

        rlCallIn = (RelativeLayout) findViewById(R.id.rl_call_in);
        ivCallInHangup = (ImageView) findViewById(R.id.iv_call_in_hangup);
        ivCallInPickup = (ImageView) findViewById(R.id.iv_call_in_pickup);

        rlCalling = (RelativeLayout) findViewById(R.id.rl_calling);
        cbMicrophone = (CheckBox) findViewById(R.id.cb_microphone);
        ivCallingHangup = (ImageView) findViewById(R.id.iv_calling_hangup);
        cbSpeaker = (CheckBox) findViewById(R.id.cb_speaker);


        // Only the "out" role starts a conference here; the "in" role waits for the answer button
        // before joining.
        switch (callStatus) {
            case "out":
                tvCallStatus.setText("正在呼叫...");
                ivCallOut.setVisibility(View.VISIBLE);
                rlCallIn.setVisibility(View.GONE);
                rlCalling.setVisibility(View.GONE);

                createVoiceConference();
                break;
            case "in":
                tvCallStatus.setText("等待接听...");
                ivCallOut.setVisibility(View.GONE);
                rlCallIn.setVisibility(View.VISIBLE);
                rlCalling.setVisibility(View.GONE);
                break;
        }

    }

    private void initListener() {
        ivCallOut.setOnClickListener(this);

        ivCallInHangup.setOnClickListener(this);
        ivCallInPickup.setOnClickListener(this);

        ivCallingHangup.setOnClickListener(this);

        // Ticking the microphone box resumes sending local audio to the conference, and unticking
        // it stops sending without leaving.
        cbMicrophone.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                EMClient.getInstance().conferenceManager().openVoiceTransfer();
            } else {
                EMClient.getInstance().conferenceManager().closeVoiceTransfer();
            }
        });

        // Lets the user move call audio between the loudspeaker and the earpiece at any time.
        cbSpeaker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_out:
                AndroidUtil.sout("===呼出挂断===");
                // Tells the group the call was cancelled with a text message whose call_status is
                // disConnected; other members in the same group close their screen in msgListener.
                EMMessage em = EMMessage.createTxtSendMessage("取消语音", groupId);
                em.setAttribute("nickname", User.getInstance().getName());
                em.setAttribute("avatar", User.getInstance().getHeadPic());
                em.setAttribute("app_type", "voiceApply");
                em.setAttribute("call_status", "disConnected");//取消呼叫
                // nowSp is the current epoch milliseconds plus a fixed offset, and every message
                // this screen sends sets it the same way.
                em.setAttribute("nowSp", System.currentTimeMillis() + 28800000);
                em.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(em);
                // The caller is already in the conference it created, so it leaves it.
                EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
                    @Override
                    public void onSuccess(Object value) {
                        EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        LogUtil.d(TAG, "退出会议失败：" + errorMsg);
                    }
                });
                // The screen closes at once instead of waiting for the exit callback.
                finish();
                break;
            case R.id.iv_call_in_hangup:
                AndroidUtil.sout("===呼入挂断===");
                // Declining sends the same disConnected message as cancelling, so the caller's
                // msgListener closes its screen too; the callee never joined, so there is nothing
                // to exit.
                EMMessage em1 = EMMessage.createTxtSendMessage("取消语音", groupId);
                em1.setAttribute("nickname", User.getInstance().getName());
                em1.setAttribute("avatar", User.getInstance().getHeadPic());
                em1.setAttribute("app_type", "voiceApply");
                em1.setAttribute("call_status", "disConnected");//拒绝呼叫
                em1.setAttribute("nowSp", System.currentTimeMillis() + 28800000);
                em1.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(em1);
                finish();
                break;
            case R.id.iv_call_in_pickup:
                // Answering shows the in-call panel straight away rather than waiting for
                // onMemberJoined, since the caller is already inside.
                hasPickup = true;
                joinVoiceConference();
                tvCallStatus.setText("通话中");
                ivCallOut.setVisibility(View.GONE);
                rlCallIn.setVisibility(View.GONE);
                rlCalling.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_calling_hangup:
                // Other members learn of this departure through onMemberExited, which may end the
                // call for them.
                EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
                    @Override
                    public void onSuccess(Object value) {
                        LogUtil.d(TAG, "退出会议成功");
                        EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        LogUtil.d(TAG, "退出会议失败：" + errorMsg);
                    }
                });
                finish();
                break;
        }
    }

    /**
     * 创建语音会议
     */
    private void createVoiceConference() {
        EMClient.getInstance().conferenceManager().createAndJoinConference(
                EMConferenceManager.EMConferenceType.SmallCommunication, "",
                new EMValueCallBack<EMConference>() {

                    @Override
                    public void onSuccess(EMConference emConference) {
                        currentConference = emConference;
                        // The caller counts as picked up because it is already in the conference
                        // it made.
                        hasPickup = true;
                        pubLocalStream();
                        // Counts this device; onMemberJoined needs the total to reach two before
                        // the call is treated as connected.
                        currentMemberCounts++;

                        // The invite carries the conference id and password plus the caller's name
                        // and avatar, with call_status "connecting" and app_type "voiceApply".
                        EMMessage message = EMMessage.createTxtSendMessage("邀请语音", groupId);
                        message.setAttribute("em_conference_id", emConference.getConferenceId());
                        message.setAttribute("em_conference_password", emConference.getPassword());
                        message.setAttribute("nickname", User.getInstance().getName());
                        message.setAttribute("avatar", User.getInstance().getHeadPic());
                        message.setAttribute("app_type", "voiceApply");
                        message.setAttribute("call_status", "connecting");//连接上
                        message.setAttribute("nowSp", System.currentTimeMillis() + 28800000);
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        EMClient.getInstance().chatManager().sendMessage(message);

                    }

                    @Override
                    public void onError(int code, String reason) {
                        EMLog.e(TAG, "create conference failed: error=" + code + ", msg=" + reason);
                        // Toast and finish are posted to the UI thread from the SDK callback;
                        // failing to create closes the screen.
                        runOnUiThread(() -> {
                            ToastUtil.showToast("创建会议失败，请稍后再试。", Toast.LENGTH_LONG);
                            finish();
                        });
                    }
                });
    }

    /**
     * 参加语音会议
     */
    private void joinVoiceConference() {
        // The ring is stopped and released before joining, as the user has just answered.
        mediaPlayer.stop();
        mediaPlayer.release();

        Intent intent = getIntent();
        String confId = intent.getStringExtra("conferenceId");
        String password = intent.getStringExtra("conferencePassword");

        // The id and password come from the conferenceId and conferencePassword extras of the
        // starting intent.
        EMClient.getInstance().conferenceManager().joinConference(confId, password, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference emConference) {
                currentConference = emConference;
                pubLocalStream();
                // Same self count as the creator path, so a second member's arrival can reach two.
                currentMemberCounts++;
            }

            @Override
            public void onError(int i, String s) {
                EMLog.e(TAG, "join conference failed: error=" + i + ", msg=" + s);
                runOnUiThread(() -> {
                    ToastUtil.showToast("加入会议失败，请稍后再试。", Toast.LENGTH_LONG);
                    finish();
                });
            }
        });
    }


    private void pubLocalStream() {
        // The stream is audio-only: video off, audio on.
        EMStreamParam emStreamParam = new EMStreamParam();
        emStreamParam.setStreamType(EMConferenceStream.StreamType.NORMAL);
        emStreamParam.setVideoOff(true); // 控制流是否包含视频的参数
        emStreamParam.setAudioOff(false);// 控制流是否包含音频的参数

        // The extension tags the stream with the same app_type value the chat messages use.
        emStreamParam.setExtension("{\"app_type\": \"voiceApply\"}");

        // Success needs no action; a failed publish is only logged, and the call stays up without
        // local audio.
        EMClient.getInstance().conferenceManager().publish(emStreamParam, new EMValueCallBack<String>() {

            @Override
            public void onSuccess(String streamId) {
            }

            @Override
            public void onError(int error, String errorMsg) {
                EMLog.e(TAG, "publish failed: error=" + error + ", msg=" + errorMsg);
            }
        });
    }

    //会议监听
    EMConferenceListener emConferenceListener = new EMConferenceListener() {
        @Override
        public void onStreamSetup(String streamId) {

        }

        @Override
        public void onStreamAdded(EMConferenceStream stream) {
            // Each remote stream that appears is subscribed so its audio plays; no view is passed
            // because the streams carry no video, and the result is ignored.
            EMClient.getInstance().conferenceManager().subscribe(stream, null, new EMValueCallBack<String>() {

                @Override
                public void onSuccess(String conferenceId) {

                }

                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        }

        @Override
        public void onStreamRemoved(EMConferenceStream stream) {
        }

        @Override
        public void onStreamUpdate(EMConferenceStream stream) {

        }

        @Override
        public void onPassiveLeave(int error, String message) {

        }

        @Override
        public void onConferenceState(ConferenceState state) {

        }

        @Override
        public void onStreamStatistics(EMStreamStatistics statistics) {

        }

        @Override
        public void onSpeakers(List<String> speakers) {

        }

        @Override
        public void onRoleChanged(EMConferenceManager.EMConferenceRole role) {

        }

        @Override
        public void onMemberJoined(EMConferenceMember member) {
            // Each member who joins adds one, whatever state the screen is in.
            currentMemberCounts++;
            // Connects the screen once this side is in the call, at least two members are counted
            // and the in-call panel is still hidden.
            if (hasPickup && currentMemberCounts >= 2 && rlCalling.getVisibility() == View.GONE) {
                runOnUiThread(() -> {
                    // Checked again on the UI thread, because several joins can post this block
                    // before the first one runs; only the first switches panels and stops the
                    // ring.
                    if (rlCalling.getVisibility() != View.GONE) return;
                    tvCallStatus.setText("通话中");
                    ivCallOut.setVisibility(View.GONE);
                    rlCallIn.setVisibility(View.GONE);
                    rlCalling.setVisibility(View.VISIBLE);

                    // Once connected, audio moves to the earpiece until the speaker box is used.
                    audioManager.setSpeakerphoneOn(false);

                    mediaPlayer.stop();
                    mediaPlayer.release();

                });

            }
        }

        @Override
        public void onMemberExited(EMConferenceMember member) {
            // Each departing member removes one.
            currentMemberCounts--;
            // When one member or fewer is left, this side exits too; e.g. in a two-person call the
            // other leaving brings 2 down to 1, so both leave and the screen closes.
            if (currentMemberCounts <= 1) {
                EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
                    @Override
                    public void onSuccess(Object value) {
                        EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                        // finish runs only after a successful exit, so a failed exit leaves the
                        // screen open.
                        finish();
                        LogUtil.d(TAG, "退出会议成功");
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        LogUtil.d(TAG, "退出会议失败：" + errorMsg);
                    }
                });
            }
        }

        @Override
        public void onReceiveInvite(String confId, String password, String extension) {

        }
    };
    /**
     * 添加会议监听
     */
    private void addConferenceListener() {
        EMClient.getInstance().conferenceManager().addConferenceListener(emConferenceListener);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the conference first and closes the screen only once the exit succeeds; on
        // failure the screen stays and only a log line is written.
        EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                LogUtil.d(TAG, "退出会议成功");
                EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                finish();
            }

            @Override
            public void onError(int error, String errorMsg) {
                LogUtil.d(TAG, "退出会议失败：" + errorMsg);
            }
        });
    }

    // 消息监听器
    EMMessageListener msgListener=new EMMessageListener() {

        // Only the first message in each batch is checked.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            EMMessage message = messages.get(0);
            try {
                String callStatus = message.getStringAttribute("call_status");
                if (callStatus == null) {
                    return;
                }
                //取消或者拒绝通话
                if (callStatus.equals("disConnected") && TextUtils.equals(groupId, message.conversationId())) {
                    finish();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            EMMessage message = messages.get(0);
            try {
                String callStatus = message.getStringAttribute("call_status");
                if (callStatus == null) {
                    return;
                }
                // A busy reply shows a toast and closes the screen; other call_status values are
                // ignored here.
                if (callStatus.equals("busy")) {
                    ToastUtil.showToast("当前用户正忙，请稍后再试。", Toast.LENGTH_LONG);
                    finish();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed so the SDK no longer calls back into a destroyed screen.
        EMClient.getInstance().conferenceManager().removeConferenceListener(emConferenceListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        mediaPlayer.release();
        // Restores the audio mode and speakerphone state saved in onCreate.
        audioManager.setMode(previousAudioMode);
        audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
    }
}
