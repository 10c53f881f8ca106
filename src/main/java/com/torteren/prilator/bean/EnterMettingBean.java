/*
 * Plain holder for an entermeeting message: the command name, a key, and the joining user's id and
 * name, each a string with a getter and setter. No field has a default value or is checked.
 */
package com.torteren.prilator.bean;

/**
 * Carries the entermeeting message sent by the page.
 */
public class EnterMettingBean {

    private String cmd;
    private String key;
    private String userId;
    private String username;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
