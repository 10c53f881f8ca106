/*
 * Holds one public chat message: the sender's id and name and the message text, each a string with
 * a getter and setter and null until set.
 */
package com.torteren.prilator.bean;

/**
 * Carries one public chat message.
 */
public class PublicTalkBean {

    private String userid;
    private String username;
    private String message;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
