/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): a group kept in memory. */
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final Set<String> members;
    private String owner;

    EMGroup(String groupId, String groupName, String owner, Set<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members = new LinkedHashSet<>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    synchronized String owner() {
        return owner;
    }

    synchronized boolean hasMember(String user) {
        return members.contains(user);
    }

    synchronized void setOwner(String owner) {
        this.owner = owner;
    }
}
