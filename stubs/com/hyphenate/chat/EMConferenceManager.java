/*
 * Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): conferences without
 * media. Creating or joining gives a conference with an id and password, publishing gives a stream
 * id; no audio or video is captured or sent and no remote member ever joins, so listeners are kept
 * but never called. Callbacks run on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMConferenceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConferenceManager {

    private static final int ERROR_INVALID_PARAM = 1;
    private static final int ERROR_NOT_IN_CONFERENCE = 2;

    public enum EMConferenceType {
        SmallCommunication
    }

    /** Member roles; this stand-in reports no role change. */
    public enum EMConferenceRole {
    }

    private final List<EMConferenceListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> publishedStreams = new HashSet<>();
    private EMConference conference;

    EMConferenceManager() {
    }

    public void addConferenceListener(EMConferenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConferenceListener(EMConferenceListener listener) {
        listeners.remove(listener);
    }

    /** Creates a conference and joins it; an empty password gets a generated one. Needs a logged-in user. */
    public void createAndJoinConference(EMConferenceType type, String password, EMValueCallBack<EMConference> callback) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
            return;
        }
        String pass = password == null || password.isEmpty()
                ? UUID.randomUUID().toString().substring(0, 8) : password;
        EMConference created = enter(new EMConference(EMClient.newId(), pass));
        callback.onSuccess(created);
    }

    /** Joins the conference with this id. Needs a logged-in user and a non-empty id. */
    public void joinConference(String confId, String password, EMValueCallBack<EMConference> callback) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (confId == null || confId.isEmpty()) {
            callback.onError(ERROR_INVALID_PARAM, "conference id is empty");
            return;
        }
        EMConference joined = enter(new EMConference(confId, password));
        callback.onSuccess(joined);
    }

    /** Leaves the current conference, if any; always succeeds, with the left conference's id or null. */
    public void exitConference(EMValueCallBack<String> callback) {
        String left = leave();
        callback.onSuccess(left);
    }

    /** Gives a new stream id; nothing is captured or sent. */
    public void publish(EMStreamParam param, EMValueCallBack<String> callback) {
        String streamId;
        synchronized (this) {
            if (conference == null) {
                streamId = null;
            } else {
                streamId = EMClient.newId();
                publishedStreams.add(streamId);
            }
        }
        if (streamId == null) {
            callback.onError(ERROR_NOT_IN_CONFERENCE, "not in a conference");
        } else {
            callback.onSuccess(streamId);
        }
    }

    public void unpublish(String streamId, EMValueCallBack<String> callback) {
        boolean removed;
        synchronized (this) {
            removed = publishedStreams.remove(streamId);
        }
        if (removed) {
            callback.onSuccess(streamId);
        } else {
            callback.onError(ERROR_INVALID_PARAM, "stream " + streamId + " is not published");
        }
    }

    /** Nothing is rendered; answers with the conference id while in a conference. */
    public void subscribe(EMConferenceStream stream, EMCallSurfaceView surfaceView, EMValueCallBack<String> callback) {
        EMConference current;
        synchronized (this) {
            current = conference;
        }
        if (current == null) {
            callback.onError(ERROR_NOT_IN_CONFERENCE, "not in a conference");
        } else {
            callback.onSuccess(current.getConferenceId());
        }
    }

    /** No camera preview is drawn, so the view is not kept. */
    public void setLocalSurfaceView(EMCallSurfaceView surfaceView) {
    }

    public void updateLocalSurfaceView(EMCallSurfaceView surfaceView) {
    }

    /** No microphone is used, so there is nothing to switch. */
    public void openVoiceTransfer() {
    }

    public void closeVoiceTransfer() {
    }

    /** No camera is used, so there is nothing to switch. */
    public void closeVideoTransfer() {
    }

    public void switchCamera() {
    }

    private synchronized EMConference enter(EMConference next) {
        publishedStreams.clear();
        conference = next;
        return next;
    }

    /** Leaves the current conference; returns its id, or null when there was none. */
    synchronized String leave() {
        String id = conference == null ? null : conference.getConferenceId();
        conference = null;
        publishedStreams.clear();
        return id;
    }
}
