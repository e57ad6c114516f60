/*
 * Runs one group video call screen, from reading the launching Intent's groupId and callStatus to
 * leaving the conference. For "out" it creates a conference and sends a group invite; for "in" it
 * waits for pickup and then joins with the Intent's conferenceId and password. Both paths publish
 * the local camera and microphone stream. A shared member counter, changed by conference listener
 * callbacks, decides which surface view shows each new remote stream and when the call ends. Group
 * messages carrying a call_status attribute invite, cancel or refuse calls. The ringtone, the
 * audio mode and the bound floating-window service are all undone in onDestroy.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.im.FloatVideoWindow.FloatVideoWindowService;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;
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
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView;

import java.io.IOException;
import java.util.List;

/**
 * 音视频会议
 */
public class VideoConferenceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoConferenceActivity";

    private EMConference currentConference;
    private EMCallSurfaceView localSurfaceView;
    private EMCallSurfaceView matchSurfaceView;
    private EMCallSurfaceView rightSurfaceView1;
    private EMCallSurfaceView rightSurfaceView2;
    private CheckBox cbMicrophone;
    private ImageView ivCallingHangup;
    private CheckBox cbSwitchCamera;

    private RelativeLayout rlCallOut;
    private ImageView ivCallOutHangup;
    private RelativeLayout rlCallIn;
    private ImageView ivCallInHangup;
    private ImageView ivCallInPickup;
    private RelativeLayout rlCalling;
    /**
     * Member count including this device. It is incremented by this device's own create or join
     * success and by each onMemberJoined, and decremented by onMemberExited. A value of 2 routes a
     * new stream to matchSurfaceView, 3 routes it to rightSurfaceView2, and 1 or less ends the
     * call.
     */
    private int currentMemberCounts;
    /**
     * Becomes true once this device is in the conference, either by creating it or by picking up.
     * onMemberJoined switches to the in-call layout only while this is set.
     */
    private boolean hasPickup = false;
    /**
     * Starts true and is cleared by a local hangup, a joined member or an added stream. The busy
     * handler shows its toast only while this is still true.
     */
    private boolean isHangUp = true;
    //群组Id
    private String groupId;
    //呼叫状态：呼入或呼出
    private String callStatus;
    /**
     * Id of the published local stream, set when publish succeeds. close() unpublishes only when
     * it is non-empty.
     */
    String stream;
    //音频管理器
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * The audio mode and speakerphone state from before this screen, saved in onCreate and written
     * back in onDestroy.
     */
    private int previousAudioMode;
    private boolean previousSpeakerphoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. initData must run before switchStatus, which switches on callStatus;
        // switching on a null String throws NullPointerException. The views must exist before
        // initListener, and the conference listener is registered before createVideoConference can
        // trigger callbacks.
        initData();
        initView();
        initListener();
        addConferenceListener();
        switchStatus();
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        initRing();
        // The current audio state is captured before it is changed, so onDestroy can restore it.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        previousAudioMode = audioManager.getMode();
        previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        //音频模式
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        //免提是否打开
        audioManager.setSpeakerphoneOn(true);

    }
    //播放铃声
    private void initRing() {
        // Plays the ring.mp3 asset in a loop from screen creation, for both incoming and outgoing
        // calls. It is stopped on pickup or on the first joined member. An IOException is only
        // printed.
        AssetManager assetManager = getAssets();
        try {
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("ring.mp3");
            mediaPlayer = new MediaPlayer();
            // The offset and length select just the asset's slice of the packaged file the
            // descriptor points into.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            //是否循环播放
            mediaPlayer.setLooping(true);
            // prepare() is synchronous, so start() can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initData(){
        Intent intent = getIntent();

        // Both extras come from the launching Intent; joinVideoConference reads two more extras
        // later.
        groupId = intent.getStringExtra("groupId");
        callStatus = intent.getStringExtra("callStatus");
    }

    private void initView(){
        setContentView(R.layout.activity_video_conference);
        rlCallOut = findViewById(R.id.rl_call_out);
        localSurfaceView = findViewById(R.id.local_surface);
        ivCallOutHangup = findViewById(R.id.iv_call_out_hangup);

        rlCallIn = findViewById(R.id.rl_call_in);
        ivCallInHangup = findViewById(R.id.iv_call_in_hangup);
        ivCallInPickup = findViewById(R.id.iv_call_in_pickup);

        rlCalling = findViewById(R.id.rl_calling);
        matchSurfaceView = findViewById(R.id.match_surface);
        rightSurfaceView1 = findViewById(R.id.right_surface1);
        rightSurfaceView2 = findViewById(R.id.right_surface2);
        cbMicrophone = findViewById(R.id.cb_microphone);
        ivCallingHangup = findViewById(R.id.iv_calling_hangup);
        cbSwitchCamera = findViewById(R.id.cb_switch_camera);
        // Aspect fill crops the video to fill each view rather than letterboxing it.
        localSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        matchSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        //最小化悬浮窗口
        findViewById(R.id.bt_smerl).setOnClickListener(view->{
            AndroidUtil.sout("最小化Activity");
            moveTaskToBack(true);
            bindService(new Intent(this, FloatVideoWindowService.class), mVideoServiceConnections, Context.BIND_AUTO_CREATE);

        } );
    }

    /**
     * 将Activity从悬浮窗服务中解绑出来，然后延迟更新本地渲染控件
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("djldf====="+rightSurfaceView1);
        // The service is found by its fully qualified class name as a string, so this string must
        // follow the class if it is renamed or moved.
        if (AndroidUtil.isServiceRunning(this, "cn.edu.gartadex.jwtapp.im.FloatVideoWindow.FloatVideoWindowService")) {
            unbindService(mVideoServiceConnections);

            //重新设置本地渲染控件
            new Handler().postDelayed(()-> EMClient.getInstance().conferenceManager().updateLocalSurfaceView(rightSurfaceView1),800);
        }
    }

    private void initListener(){

        ivCallOutHangup.setOnClickListener(this);
        ivCallInHangup.setOnClickListener(this);
        ivCallInPickup.setOnClickListener(this);
        ivCallingHangup.setOnClickListener(this);

        // Checking the box resumes sending the microphone audio; unchecking it stops it.
        cbMicrophone.setOnCheckedChangeListener((compoundButton, checked) -> {
            if(checked){
                EMClient.getInstance().conferenceManager().openVoiceTransfer();
            }else{
                EMClient.getInstance().conferenceManager().closeVoiceTransfer();
            }
        });

        // The camera is switched on every change, whatever the checked state, so each tap flips
        // between cameras.
        cbSwitchCamera.setOnCheckedChangeListener((compoundButton, b) -> {
            EMClient.getInstance().conferenceManager().switchCamera();
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_call_out_hangup://呼出挂断
            case R.id.iv_call_in_hangup://呼入挂断
                // Clearing isHangUp means a busy command that arrives later finishes the screen
                // without a toast.
                isHangUp=false;
                EMMessage message = null;
                // The cancel notice is a group text whose call_status "disConnected" makes other
                // devices' msgListener end their call for this groupId. finish() then reaches
                // close() through onDestroy.
                message = EMMessage.createTxtSendMessage("取消视频", groupId);

                message.setAttribute("nickname", User.getInstance().getName());
                message.setAttribute("avatar",User.getInstance().getHeadPic());
                message.setAttribute("app_type", "videoApply");
                message.setAttribute("call_status","disConnected");
                message.setAttribute("nowSp",System.currentTimeMillis()+28800000);

                message.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(message);
                finish();
                break;
            case R.id.iv_call_in_pickup:
                // Picking up switches straight to the in-call layout and only then joins, so the
                // layout shows before the join completes.
                hasPickup = true;
                rlCallOut.setVisibility(View.GONE);
                rlCallIn.setVisibility(View.GONE);
                rlCalling.setVisibility(View.VISIBLE);
                joinVideoConference();
                break;
            case R.id.iv_calling_hangup:
                // This in-call hangup sends no cancel message; other members see this device
                // through onMemberExited. close() guards itself, so the second call from onDestroy
                // does nothing.
                isHangUp=false;
                close();
                finish();
                break;
        }
    }

    private void switchStatus() {
        // Only "out" and "in" are handled. Any other non-null value leaves the layouts as inflated
        // and starts nothing.
        switch (callStatus){
            case "out"://呼出
                rlCallOut.setVisibility(View.VISIBLE);
                rlCallIn.setVisibility(View.GONE);
                rlCalling.setVisibility(View.GONE);
                createVideoConference();
                break;
            case "in"://呼入
                rlCallOut.setVisibility(View.GONE);
                rlCallIn.setVisibility(View.VISIBLE);
                rlCalling.setVisibility(View.GONE);
                break;
        }
    }

    private void createVideoConference() {
        EMConferenceManager conferenceManager = EMClient.getInstance().conferenceManager();
        // The conference is created with an empty password. The invite sent on success carries the
        // id and password the server returned.
        conferenceManager.createAndJoinConference(EMConferenceManager.EMConferenceType.SmallCommunication, "", new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference value) {
                currentConference = value;
                // The creator counts as picked up, so the first joiner's onMemberJoined switches
                // this side to the in-call layout.
                hasPickup = true;
                //推流到conference
                pubLocalStream();
                currentMemberCounts++;

                // Until someone joins, the local preview renders in the outgoing layout's
                // localSurfaceView.
                EMClient.getInstance().conferenceManager().setLocalSurfaceView(localSurfaceView);
                EMMessage message = EMMessage.createTxtSendMessage("邀请视频", groupId);
                message.setAttribute("em_conference_id",value.getConferenceId());
                message.setAttribute("em_conference_password", value.getPassword());
                message.setAttribute("nickname", User.getInstance().getName());
                message.setAttribute("avatar",User.getInstance().getHeadPic());
                message.setAttribute("app_type", "videoApply");
                message.setAttribute("call_status","connecting");
                message.setAttribute("nowSp",System.currentTimeMillis()+28800000);
                message.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(message);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "create conference failed: error=" + error + ", msg=" + errorMsg);
                // Failures report on the UI thread, since they show a toast and finish the screen.
                runOnUiThread(()->{
                    ToastUtil.showToast("创建会议失败，请稍后再试。",Toast.LENGTH_LONG);
                    finish();
                });
            }
        });
    }

    private void joinVideoConference() {
        // The ringtone is stopped and released before joining, because the callee's pickup is the
        // moment ringing ends.
        mediaPlayer.stop();
        mediaPlayer.release();
        Intent intent = getIntent();
        String conferenceId = intent.getStringExtra("conferenceId");
        String conferencePassword = intent.getStringExtra("conferencePassword");
        //加入会议
        EMClient.getInstance().conferenceManager().joinConference(conferenceId, conferencePassword, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference value) {
                currentConference = value;
                // Worked example for a callee: this success makes the count 1. The stream of a
                // member counted later is subscribed when the count is 2 or 3.
                currentMemberCounts ++;
                //推流到conference
                pubLocalStream();
                //设置本地渲染控件，用于显示本地渲染图层
                EMClient.getInstance().conferenceManager().setLocalSurfaceView(rightSurfaceView1);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "join conference failed: error=" + error + ", msg=" + errorMsg);
                runOnUiThread(()->{
                    ToastUtil.showToast("加入会议失败，请稍后再试。",Toast.LENGTH_LONG);
                    finish();
                });
            }
        });
    }

    private void pubLocalStream() {
        //创建流参数
        EMStreamParam param = new EMStreamParam();
        //流类型，普通流
        param.setStreamType(EMConferenceStream.StreamType.NORMAL);
        //是否关闭视频
        param.setVideoOff(false);
        //是否关闭音频
        param.setAudioOff(false);
        // The extension tags the stream with the same app_type used in the call messages.
        param.setExtension("{\"app_type\": \"videoApply\"}");

        //推送本地流到会议
        EMClient.getInstance().conferenceManager().publish(param, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String streamId) {
                // Stored so close() can unpublish it; it stays null if publish fails.
                stream = streamId;
                System.out.println("推送视频流成功");
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "publish failed: error=" + error + ", msg=" + errorMsg);
            }
        });
    }

    private void addConferenceListener() {
        EMClient.getInstance().conferenceManager().addConferenceListener(emConferenceListener);
    }

    /**
     * Only stream additions and member joins and exits act. All other conference callbacks are
     * empty.
     */
    EMConferenceListener emConferenceListener = new EMConferenceListener() {
        @Override
        public void onConferenceState(ConferenceState state) {

        }

        @Override
        public void onStreamAdded(final EMConferenceStream stream) {
            //如果收到回调说明有新的stream发布
            runOnUiThread(()->{
                isHangUp=false;
                // Worked example for a caller: create makes the count 1 and the first joiner makes
                // it 2, so that joiner's stream fills matchSurfaceView. A second joiner makes it 3
                // and its stream goes to rightSurfaceView2. A stream arriving when the count is 1,
                // or 4 or more, is not subscribed at all.
                if (currentMemberCounts == 2){
                    //当前成员数为2时，表示第2个成员
                    EMClient.getInstance().conferenceManager().subscribe(stream, matchSurfaceView, new EMValueCallBack<String>() {

                        @Override
                        public void onError(int error, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(String value) {

                            // Once the first remote video is shown full-size, the local preview
                            // moves to the small rightSurfaceView1.
                            EMClient.getInstance().conferenceManager().setLocalSurfaceView(rightSurfaceView1);

                        }
                    });
                }else if(currentMemberCounts == 3){
                    //当前成员数为3时，表示第3个成员
                    rightSurfaceView2.setVisibility(View.VISIBLE);
                    EMClient.getInstance().conferenceManager().subscribe(stream, rightSurfaceView2, new EMValueCallBack<String>() {

                        @Override
                        public void onError(int error, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(String value) {

                        }
                    });
                }
            });

        }

        @Override
        public void onStreamRemoved(final EMConferenceStream stream) {
        }

        @Override
        public void onStreamSetup(String streamId) {

        }

        @Override
        public void onMemberJoined(EMConferenceMember member) {
            // The counter changes on the callback's thread, while the layout switch is posted to
            // the UI thread.
            currentMemberCounts ++;
            isHangUp = false;
            if (hasPickup && currentMemberCounts >= 2 && rlCalling.getVisibility() == View.GONE){
                runOnUiThread(()->{
                    // The check is repeated inside the runnable because several joins can post
                    // before the first runs; later runnables then do nothing, so the ringtone is
                    // stopped and released only once here.
                    if (rlCalling.getVisibility() != View.GONE) return;
                    rlCallOut.setVisibility(View.GONE);
                    rlCallIn.setVisibility(View.GONE);
                    rlCalling.setVisibility(View.VISIBLE);
                    EMClient.getInstance().conferenceManager().setLocalSurfaceView(rightSurfaceView1);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                });
            }
        }

        @Override
        public void onMemberExited(EMConferenceMember member) {
            // Example: with two members, one leaving brings the count to 1. Only this device
            // remains, so the call is closed and the screen finished.
            currentMemberCounts --;

            if (currentMemberCounts <= 1){
                //当回调成员退出时，且剩余的成员数不足两组，说明此时为单人通话，关闭此次通话
                close();
                finish();
            }
        }

        @Override
        public void onStreamUpdate(EMConferenceStream stream) {

        }

        @Override
        public void onPassiveLeave(int error, String message) {

        }

        @Override
        public void onReceiveInvite(String confId, String password, String extension) {

        }

        @Override
        public void onRoleChanged(EMConferenceManager.EMConferenceRole role) {

        }

        @Override
        public void onSpeakers(List<String> speakers) {

        }

        @Override
        public void onStreamStatistics(EMStreamStatistics statistics) {

        }
    };

    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only the first message of each delivered batch is examined.
            EMMessage emMessage  = messages.get(0);
            try {
                String status = emMessage.getStringAttribute("call_status");
                if (status != null){
                    // A cancel ends this screen only when it belongs to this call's group
                    // conversation.
                    if (status.equals("disConnected") && TextUtils.equals(groupId, emMessage.conversationId())){
                        isHangUp = true;
                        finish();
                    }
                }
            } catch (HyphenateException e) {
                // Errors reading the attribute are only printed, and the message is otherwise
                // ignored.
                e.printStackTrace();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            EMMessage emMessage  = messages.get(0);

            try {
                String status = emMessage.getStringAttribute("call_status");
                if (status != null){
                    // A busy reply always finishes the screen, whatever its group. The toast
                    // appears only if nobody has connected or hung up yet.
                    if (status.equals("busy")){
                        if (isHangUp){
                            runOnUiThread(()-> ToastUtil.showToast("当前用户正忙，请稍后再试。",Toast.LENGTH_LONG));
                        }

                        finish();

                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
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
    protected void onDestroy() {
        super.onDestroy();
        // close() runs first, while the conference manager is still in use. The listeners are
        // removed next so that no callback can finish or update this destroyed activity.
        close();
        EMClient.getInstance().conferenceManager().removeConferenceListener(emConferenceListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        mediaPlayer.release();
        audioManager.setMode(previousAudioMode);
        audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
        // The floating-window service is unbound only when it is found running.
        if (AndroidUtil.isServiceRunning(this, "cn.edu.gartadex.jwtapp.im.FloatVideoWindow.FloatVideoWindowService")) {
            unbindService(mVideoServiceConnections);
        }
    }

    ServiceConnection mVideoServiceConnections = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service's onBind to return FloatVideoWindowService.MyBinder.
            FloatVideoWindowService.MyBinder binder = (FloatVideoWindowService.MyBinder) service;
            binder.getService();
        }
    };


    /**
     * Makes close() run at most once. It is set after the unpublish and exit requests are issued,
     * not after they finish.
     */
    private boolean isFristClose = false;
    private void close() {
        if (isFristClose) {
            return;
        }
        // Unpublish is requested only when a publish succeeded earlier.
        if(!TextUtils.isEmpty(stream)){
            EMClient.getInstance().conferenceManager().unpublish(stream, new EMValueCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                    Log.i(TAG, "取消推流成功");
                }
                @Override
                public void onError(int error, String errorMsg) {
                    Log.i(TAG, "取消推流失败" + errorMsg);
                }
            });
        }
        EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                // Voice and video transfer are closed whether the exit succeeds or fails.
                EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                EMClient.getInstance().conferenceManager().closeVideoTransfer();
                Log.i(TAG, "退出会议成功");
            }

            @Override
            public void onError(int error, String errorMsg) {
                EMClient.getInstance().conferenceManager().closeVoiceTransfer();
                EMClient.getInstance().conferenceManager().closeVideoTransfer();
                Log.i(TAG, "退出会议失败：" + errorMsg);
            }
        });

        isFristClose = true;
    }

}
