// Stand-in for the Easemob chat SDK's EMGroupManager (a remote chat service): it knows no groups but
// hands back an empty one for any id.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always a new empty group in this stub, whatever the id; the Easemob SDK returns its locally
     * known group for the id, or null when it has none.
     */
    public EMGroup getGroup(String groupId) {
        return new EMGroup(groupId);
    }
}
