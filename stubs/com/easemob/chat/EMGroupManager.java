// Stand-in for Easemob chat's EMGroupManager: no chat server is reached, so every group asked for is an empty group.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static EMGroupManager instance;
    private final Map<String, EMGroup> groups = new HashMap<>();

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** The group with this id; one not known yet is an empty group. */
    public EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }
}
