/*
 * Holds a user id and a chat status, both plain ints that stay 0 until set; nothing checks their
 * range.
 */
package com.torteren.prilator.bean;

/**
 * Carries a change of one user's chat permission.
 */
public class PersonalTalkBean {

    private int userid;
    private int status;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
