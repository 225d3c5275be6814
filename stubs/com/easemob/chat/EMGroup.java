// Stand-in for the Easemob chat SDK's EMGroup: a chat group, here always without members.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Always an empty list in this stub; the Easemob SDK returns the group's member ids.
     */
    public List<String> getMembers() {
        return new ArrayList<String>();
    }
}
