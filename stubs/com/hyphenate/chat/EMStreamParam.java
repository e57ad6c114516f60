/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): parameters of a stream to publish. */
package com.hyphenate.chat;

public class EMStreamParam {

    private EMConferenceStream.StreamType streamType = EMConferenceStream.StreamType.NORMAL;
    private boolean videoOff;
    private boolean audioOff;
    private String extension;

    public void setStreamType(EMConferenceStream.StreamType streamType) {
        this.streamType = streamType;
    }

    public void setVideoOff(boolean videoOff) {
        this.videoOff = videoOff;
    }

    public void setAudioOff(boolean audioOff) {
        this.audioOff = audioOff;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
