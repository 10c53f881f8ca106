package com.torteren.prilator.bean;

/**
 * Carries the id of a user who left the class.
 */
public class QuitClassBean {

    /**
     * A String id, unlike the int ids of the permission beans.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
