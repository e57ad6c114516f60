/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): groups created and kept in memory. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    private final Map<String, EMGroup> groups = new HashMap<>();

    EMGroupManager() {
    }

    /**
     * Creates a group owned by the current user, with the given members. Throws when nobody is
     * logged in or the members (owner included) exceed option.maxUsers.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
            EMGroupOptions option) throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            throw new HyphenateException("not logged in");
        }
        EMGroupOptions options = option != null ? option : new EMGroupOptions();
        Set<String> members = new LinkedHashSet<>();
        members.add(owner);
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && !member.isEmpty()) {
                    members.add(member);
                }
            }
        }
        if (members.size() > options.maxUsers) {
            throw new HyphenateException(members.size() + " members exceed the limit of " + options.maxUsers);
        }
        EMGroup group = new EMGroup(EMClient.newId(), groupName, owner, members);
        synchronized (groups) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    /** Makes a member the owner. Only the current owner may do so. */
    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        EMGroup group;
        synchronized (groups) {
            group = groups.get(groupId);
        }
        if (group == null) {
            throw new HyphenateException("no group " + groupId);
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || !me.equals(group.owner())) {
            throw new HyphenateException("only the owner can hand over the group");
        }
        if (!group.hasMember(newOwner)) {
            throw new HyphenateException(newOwner + " is not a member of " + groupId);
        }
        group.setOwner(newOwner);
        return group;
    }

    /** Groups live in memory only, so they are always loaded. */
    public void loadAllGroups() {
    }
}
