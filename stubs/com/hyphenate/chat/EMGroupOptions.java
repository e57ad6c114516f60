/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): options for creating a group. */
package com.hyphenate.chat;

public class EMGroupOptions {

    /** Most members the group may hold, owner included. */
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
}
