package com.telrinia.cma.domain;

/**
 * The membership of a user in a user group.
 */
public class UserGroupMapping {
    /**
     * A pair of ids only; nothing here checks that the user or group exists.
     */
    private int userId;
    private int groupId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
