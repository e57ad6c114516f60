/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): the client kept in memory; login accepts any non-empty user name. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.atomic.AtomicLong;

public class EMClient {

    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_USER_ALREADY_LOGIN = 200;
    static final int ERROR_USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMConferenceManager conferenceManager = new EMConferenceManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Numeric id, unique in this process, for messages, groups, conferences and streams. */
    static String newId() {
        return String.valueOf(NEXT_ID.incrementAndGet());
    }

    /** Calls back on the caller's thread. Fails only for an empty name or while another user is logged in. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
            return;
        }
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(username)) {
                callback.onError(ERROR_USER_ALREADY_LOGIN, "already logged in as " + currentUser);
                return;
            }
            currentUser = username;
        }
        callback.onSuccess();
    }

    /** Leaves any conference and forgets the user; groups and conversations stay in memory. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        conferenceManager.leave();
        currentUser = null;
        callback.onSuccess();
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMConferenceManager conferenceManager() {
        return conferenceManager;
    }
}
