/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): a conference's id and password. */
package com.hyphenate.chat;

public class EMConference {

    private final String conferenceId;
    private final String password;

    EMConference(String conferenceId, String password) {
        this.conferenceId = conferenceId;
        this.password = password;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPassword() {
        return password;
    }
}
