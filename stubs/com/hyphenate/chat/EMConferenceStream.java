/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): a media stream of a conference member. */
package com.hyphenate.chat;

public class EMConferenceStream {

    public enum StreamType {
        NORMAL
    }
}
