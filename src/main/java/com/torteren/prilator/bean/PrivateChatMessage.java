package com.torteren.prilator.bean;

/**
 * Carries a private chat message to hand to the classroom page.
 */
public class PrivateChatMessage {

    /**
     * A String id, as in the other chat beans.
     */
    private String userid;
    private String message;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
