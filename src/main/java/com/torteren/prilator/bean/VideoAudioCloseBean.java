/*
 * Holds the target user's numeric id, the command string that tells video from speech, and a
 * status. The ints default to 0, and nothing checks the command.
 */
package com.torteren.prilator.bean;

/**
 * Carries a userctrl:stopvideo or userctrl:stopspeak message for one user.
 */
public class VideoAudioCloseBean {

    private int userid;
    private String cmd;
    private int status;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
