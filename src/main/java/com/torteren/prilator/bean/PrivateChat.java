/*
 * Holds one private chat message's sender and receiver ids and names and its time, each a string
 * with a getter and setter, all null until set.
 */
package com.torteren.prilator.bean;

/**
 * Carries one private chat message.
 */
public class PrivateChat {

    private String userid;
    private String touserid;
    private String username;
    private String tousername;
    /**
     * The time is kept as the text it was given; no format is parsed or checked.
     */
    private String time;
    /**
     * Stays false until setComMsg is called.
     */
    private boolean comMsg;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isComMsg() {
        return comMsg;
    }

    public void setComMsg(boolean comMsg) {
        this.comMsg = comMsg;
    }
}
