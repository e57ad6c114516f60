/*
 * Stand-in for the Umeng share SDK (not served by any registry): open() shows a plain share board
 * listing the display list, and a tap on an entry goes to the board listener; share() sends
 * nothing, records what would be shared in SHARED and reports a cancel to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAction {

    /** What would have been shared, as "PLATFORM: text", oldest first. */
    public static final List<String> SHARED = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.text = web.toString();
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Nothing is sent: the share is recorded and the callback, if any, is told it was cancelled. */
    public void share() {
        SHARED.add(platform + ": " + text);
        if (callback != null) {
            callback.onCancel(platform);
        }
    }

    /** Shows the share board: one row per platform of the display list; a tap goes to the board listener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i] == SHARE_MEDIA.WEIXIN ? "微信" : displayList[i] == SHARE_MEDIA.SMS ? "短信" : displayList[i].name();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
            if (boardListener != null) {
                boardListener.onclick(new SnsPlatform(), displayList[which]);
            }
        }).show();
    }
}
