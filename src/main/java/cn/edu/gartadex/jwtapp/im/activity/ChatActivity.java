/*
 * Runs one group chat screen on the Hyphenate IM client: it loads the conversation named by the
 * "groupId" extra into an EaseChatMessageList and lets the user send text, voice, photo, gallery
 * image, video and file messages. Each message from the input menu or a picker result gets
 * nickname, avatar and an "app_type" tag, is sent, is imported into the local chat store, and then
 * the list jumps to its last item. Extend-menu items start other activities, and their results
 * come back through onActivityResult keyed by the request codes, with photoFile carrying the
 * camera target between the two calls. A message listener added in onCreate and removed in
 * onDestroy imports incoming messages. When the "from" extra is "creat", leaving the screen sends
 * a closing group message and hands the service number and type back to the caller.
 */
package cn.edu.gartadex.jwtapp.im.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.OtherUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the gallery
     * picker instead reports back under PictureConfig.CHOOSE_REQUEST.
     */
    public static final int REQUEST_CODE_PHOTO = 1; // 拍照
    public static final int REQUEST_CODE_PICTURE = 2; // 图库选择
    public static final int REQUEST_CODE_LOCATION = 3; // 位置
    public static final int REQUEST_CODE_VIDEO = 4; // 视频
    public static final int REQUEST_CODE_FILE = 5; // 文件

    /**
     * Item ids given to registerExtendMenuItem and switched on in ExtendMenuItemClickListener;
     * they share values with the request codes but are a separate set, and ids 6 and 7 start call
     * screens that return no result.
     */
    public static final int EXT_ID_PHOTO = 1; // 拍照
    public static final int EXT_ID_PICTURE = 2; // 图库选择
    public static final int EXT_ID_LOCATION = 3; // 位置
    public static final int EXT_ID_VIDEO = 4; // 视频
    public static final int EXT_ID_FILE = 5; // 文件
    public static final int EXT_ID_REAL_TIME_VOICE = 6; // 语音通话
    public static final int EXT_ID_REAL_TIME_VIDEO = 7; // 视频通话

    private EaseChatMessageList messageList;
    private EaseChatInputMenu inputMenu;
    private EaseVoiceRecorderView voiceRecorder;
    private String groupId;
    private EMConversation conversation;
    /**
     * Set when the photo item is tapped and read again in onActivityResult, so it has to hold its
     * value across the round trip to the camera app.
     */
    private File photoFile;
    /**
     * Only used to read a picked video's duration; after each video message it is released and
     * swapped for a new instance.
     */
    private MediaPlayer mediaPlayer =new MediaPlayer();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private int pageSize = 20;
    private RelativeLayout rlBack;

    private String from;
    /**
     * Stays true unless the exit dialog was confirmed, which has already sent the end message;
     * onDestroy checks it so that message is not sent twice.
     */
    private boolean isFinish = true;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist from API 23 on; the answer comes back in
        // onRequestPermissionsResult under request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        setContentView(R.layout.activity_chat);

        // Order matters: groupId must be read before the message list and refresh listener use it,
        // and initView must find the views before initListener and initMessageList touch them.
        initGroupId();
        initView();
        initListener();
        initMessageList();
        initInputMenu();

        addMessageListener();
    }

    private void initGroupId() {
        // groupId names both the conversation that is loaded and the recipient of every outgoing
        // message.
        groupId = getIntent().getStringExtra("groupId");
        from = getIntent().getStringExtra("from");
    }

    private void initView() {
        // The title is replaced only when the serviceNum extra is non-empty; otherwise the
        // layout's own title text stays.
        if (getIntent().getStringExtra("serviceNum").length() > 0) {
            ((TextView)findViewById(R.id.tv_cert_title)).
                    setText("编号:" + getIntent().getStringExtra("serviceNum"));
        }
        rlBack = findViewById(R.id.rl_back);
        messageList = findViewById(R.id.message_list);
        // The swipe layout and list view live inside the message list widget, so they are fetched
        // from it rather than from the activity layout.
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        listView = messageList.getListView();
        voiceRecorder = findViewById(R.id.voice_recorder);
        inputMenu = findViewById(R.id.input_menu);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);

        // Pull-to-refresh re-fetches the conversation by groupId and either reports that nothing
        // is left or loads more stored messages into it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
            int allMsgCount = conversation.getAllMsgCount();
            // All messages are already in memory when the loaded list is as long as the stored
            // total, e.g. 20 loaded of 20 stored.
            if (allMsgCount == conversation.getAllMessages().size()) {
                ToastUtil.showToast("没有更多信息了", Toast.LENGTH_SHORT);
            } else {
                // The last message's id is passed as the start point and the stored total as the
                // count, then the widget is redrawn from the conversation.
                conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), allMsgCount);
                messageList.refresh();
            }
            // Runs in both branches so the refresh spinner always stops.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finishChat();
        }
    }

    @Override
    public void onBackPressed() {
        finishChat();
    }

    /**
     * A caller that did not pass from == "creat" just finishes with no result set. Otherwise a
     * confirm dialog appears; confirming sends the end message, returns RESULT_OK with serviceNum
     * and serviceType under the keys "servifyId" and "servifyType", clears isFinish and finishes,
     * while cancel only closes the dialog.
     */
    private void finishChat() {
        if ("creat".equals(from)) { // 如果是授权申请发起人，才需要发送审批结束的消息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认退出聊天界面？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        sendEndMessage();
                        Intent intent = new Intent();
                        intent.putExtra("servifyId", getIntent().getStringExtra("serviceNum"));
                        intent.putExtra("servifyType", getIntent().getStringExtra("serviceType"));
                        setResult(RESULT_OK, intent);
                        isFinish = false;
                        dialog.dismiss();
                        finish();
                    }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            finish();
        }
    }

    private void sendEndMessage() {
        EMMessage message = EMMessage.createTxtSendMessage("申请人已离开,本次审批通话结束", groupId);
        // Adds 8 * 60 * 60 * 1000 = 28,800,000 ms, eight hours, to the current epoch milliseconds.
        message.setAttribute("nowSp", System.currentTimeMillis() + 8 * 60 * 60 * 1000); // 时间戳
        message.setAttribute("serviceNum", getIntent().getStringExtra("serviceNum")); // 申请事务编号
        message.setAttribute("serviceType", getIntent().getStringExtra("serviceType")); // 申请类型
        message.setAttribute("nickname", User.getInstance().getName());
        message.setAttribute("avatar", User.getInstance().getHeadPic());
        // Tags this message "endApply", apart from the "text", "voice", "pic", "video" and "file"
        // tags on the other outgoing messages.
        message.setAttribute("app_type", "endApply");
        // groupId is the recipient, so the chat type is set to GroupChat before sending.
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void initMessageList() {
        // Binds the widget to the group conversation with no custom row provider.
        messageList.init(groupId, EaseConstant.CHATTYPE_GROUP, null);
        messageList.setShowUserNick(true);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onUserAvatarClick(String username) {
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }

            @Override
            public boolean onResendClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageInProgress(EMMessage message) {
            }
        });
        // Loads the rows, then refreshSelectLast leaves the newest message in view when the screen
        // opens.
        messageList.refresh();
        messageList.refreshSeekTo(1);
        messageList.refreshSelectLast();
    }

    private void initInputMenu() {
        // Each item's EXT_ID becomes the itemId that ExtendMenuItemClickListener switches on; all
        // items are registered before inputMenu.init().
        inputMenu.registerExtendMenuItem("拍照", R.drawable.selector_im_ext_photo, EXT_ID_PHOTO, new ExtendMenuItemClickListener());
        inputMenu.registerExtendMenuItem("图片", R.drawable.selector_im_ext_picture, EXT_ID_PICTURE, new ExtendMenuItemClickListener());
        inputMenu.registerExtendMenuItem("视频", R.drawable.selector_im_ext_video, EXT_ID_VIDEO, new ExtendMenuItemClickListener());
        inputMenu.registerExtendMenuItem("文件", R.drawable.selector_im_ext_file, EXT_ID_FILE, new ExtendMenuItemClickListener());
        inputMenu.registerExtendMenuItem("语音通话", R.drawable.selector_im_ext_real_time_voice, EXT_ID_REAL_TIME_VOICE, new ExtendMenuItemClickListener());
        inputMenu.registerExtendMenuItem("视频通话", R.drawable.selector_im_ext_real_time_video, EXT_ID_REAL_TIME_VIDEO, new ExtendMenuItemClickListener());
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Same four steps for every outgoing message here: create with groupId, attach
                // nickname/avatar/app_type, mark as GroupChat, send.
                EMMessage message = EMMessage.createTxtSendMessage(content, groupId);
                message.setAttribute("nickname", User.getInstance().getName());
                message.setAttribute("avatar", User.getInstance().getHeadPic());
                message.setAttribute("app_type", "text");
                message.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(message);
                List<EMMessage> msgs = new ArrayList<>();
                msgs.add(message);
                // The sent message is also imported into the local chat store, and
                // refreshSelectLast then redraws the list scrolled to the newest row.
                EMClient.getInstance().chatManager().importMessages(msgs);

                messageList.refreshSelectLast();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder handles the press-and-hold gesture itself; the callback runs with
                // the recorded file path and its length, and the recorder's return value tells the
                // input menu whether the touch was consumed.
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, (filePath, length) -> {
                    EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, groupId);
                    message.setAttribute("nickname", User.getInstance().getName());
                    message.setAttribute("avatar", User.getInstance().getHeadPic());
                    message.setAttribute("app_type", "voice");
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    List<EMMessage> msgs = new ArrayList<>();
                    msgs.add(message);
                    EMClient.getInstance().chatManager().importMessages(msgs);

                    messageList.refreshSelectLast();
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case only acts on RESULT_OK; a cancelled picker or camera sends nothing.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: // 位置
                System.out.println("位置");
                break;
            case REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera app can report success without writing the file, so the file is
                    // checked before an image message is built from it.
                    if (photoFile != null && photoFile.exists()) {
                        EMMessage message = EMMessage.createImageSendMessage(photoFile.getAbsolutePath(), true, groupId);
                        message.setAttribute("nickname", User.getInstance().getName());
                        message.setAttribute("avatar", User.getInstance().getHeadPic());
                        message.setAttribute("app_type", "pic");
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        List<EMMessage> msgs = new ArrayList<>();
                        msgs.add(message);
                        EMClient.getInstance().chatManager().importMessages(msgs);

                        messageList.refreshSelectLast();
                    }
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The picker is set to exactly one image (min and max 1), so index 0 is the
                    // single selection.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String pictureList = selectList.get(0).getPath();
                    EMMessage message = EMMessage.createImageSendMessage(pictureList, true, groupId);
                    message.setAttribute("nickname", User.getInstance().getName());
                    message.setAttribute("avatar", User.getInstance().getHeadPic());
                    message.setAttribute("app_type", "pic");
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    List<EMMessage> msgs = new ArrayList<>();
                    msgs.add(message);
                    EMClient.getInstance().chatManager().importMessages(msgs);

                    messageList.refreshSelectLast();
                }
                break;
            case REQUEST_CODE_VIDEO:
                if (resultCode == RESULT_OK) {
                    // OtherUtil turns the returned content URI into a file path for both playback
                    // and sending.
                    String videoPath = OtherUtil.getPath(this, data.getData());
                    ThumbnailUtils.createVideoThumbnail(videoPath,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    // Stays 0 if the player cannot open the file; on success getDuration gives
                    // milliseconds.
                    int duration = 0;
                    try {
                        mediaPlayer.setDataSource(videoPath);
                        mediaPlayer.prepare();
                        duration = mediaPlayer.getDuration();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The thumbnail path argument is left empty.
                    EMMessage message = EMMessage.createVideoSendMessage(videoPath, "", duration, groupId);
                    message.setAttribute("nickname", User.getInstance().getName());
                    message.setAttribute("avatar", User.getInstance().getHeadPic());
                    message.setAttribute("app_type", "video");
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    List<EMMessage> msgs = new ArrayList<>();
                    msgs.add(message);
                    EMClient.getInstance().chatManager().importMessages(msgs);

                    messageList.refreshSelectLast();
                    mediaPlayer.release();
                    // a released player cannot be reused for the next video
                    mediaPlayer = new MediaPlayer();
                }
                break;
            case REQUEST_CODE_FILE:
                if (resultCode == RESULT_OK) {
                    // The picked document's URI is resolved to a path through OtherUtil, as for
                    // video.
                    EMMessage message = EMMessage.createFileSendMessage(OtherUtil.getPath(this, data.getData()), groupId);
                    message.setAttribute("nickname", User.getInstance().getName());
                    message.setAttribute("avatar", User.getInstance().getHeadPic());
                    message.setAttribute("app_type", "file");
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    List<EMMessage> msgs = new ArrayList<>();
                    msgs.add(message);
                    EMClient.getInstance().chatManager().importMessages(msgs);

                    messageList.refreshSelectLast();
                }
                break;
            default:
                break;
        }
    }

    private void addMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Added in onCreate and removed in onDestroy, so incoming messages are only handled while this
     * screen exists.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Only the first message in the batch gets its sender replaced by its "nickname"
            // attribute; if that attribute is missing the exception is caught and the sender is
            // left as it was.
            EMMessage message = list.get(0);
            try {
                message.setFrom(message.getStringAttribute("nickname"));
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            // The whole batch is imported, then the list redraws and moves to the newest row.
            EMClient.getInstance().chatManager().importMessages(list);
            messageList.refreshSelectLast();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which is RECORD_AUDIO as the first requested
        // permission; a camera or storage denial on its own shows no toast.
        if (requestCode == 0) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("部分权限关闭，可能影响正常使用!!", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the chat without the confirm dialog (isFinish still true) for a "creat"
        // caller; a configuration change is skipped because the activity is recreated, not left.
        if (isFinish && "creat".equals(from) && !isChangingConfigurations()) {
            sendEndMessage();
        }
        // Without removal the client would keep calling into this destroyed activity's views.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * Non-static inner class so it can reach photoFile, groupId and startActivityForResult on the
     * activity.
     */
    class ExtendMenuItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case EXT_ID_PHOTO:
                    // File name is the current user's id plus the epoch millis plus ".jpg", so
                    // each capture gets a new file.
                    photoFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                    // The image directory may not exist yet; the camera app needs it in place to
                    // write the file.
                    photoFile.getParentFile().mkdirs();
                    Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EaseCompat supplies a URI for photoFile that the camera app is given as its
                    // output target.
                    photo.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ChatActivity.this, photoFile));
                    startActivityForResult(photo, REQUEST_CODE_PHOTO);
                    break;
                case EXT_ID_PICTURE:
                    // Single-selection image gallery with a camera entry, no preview and no
                    // compression; the result comes back under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(ChatActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(false)
                            .previewVideo(false)
                            .enablePreviewAudio(false)
                            .isCamera(true)
                            .imageFormat(".png")
                            .isZoomAnim(false)
                            .sizeMultiplier(0.5f)
                            .compress(false)
                            .isGif(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case EXT_ID_LOCATION:
                    Toast.makeText(ChatActivity.this, "位置", Toast.LENGTH_SHORT).show();
                    break;
                case EXT_ID_VIDEO:
                    // Lets any app that offers openable video content supply the file; the result
                    // arrives as REQUEST_CODE_VIDEO.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_VIDEO);
                    break;
                case EXT_ID_FILE:
                    // Same picker as for video but for any MIME type; the result arrives as
                    // REQUEST_CODE_FILE.
                    Intent in = new Intent(Intent.ACTION_GET_CONTENT);
                    in.setType("*/*");
                    in.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(in, REQUEST_CODE_FILE);
                    break;
                case EXT_ID_REAL_TIME_VOICE: // 语音通话
                    // Call screens get the groupId and callStatus "out" and are started without
                    // waiting for a result.
                    Intent intent1 = new Intent(ChatActivity.this, VoiceConferenceActivity.class);
                    intent1.putExtra("groupId", groupId);
                    intent1.putExtra("callStatus", "out");
                    startActivity(intent1);
                    break;
                case EXT_ID_REAL_TIME_VIDEO: // 视频通话
                    Intent intent2 = new Intent(ChatActivity.this, VideoConferenceActivity.class);
                    intent2.putExtra("groupId", groupId);
                    intent2.putExtra("callStatus", "out");
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }

    }
}
