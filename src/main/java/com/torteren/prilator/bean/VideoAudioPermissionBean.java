package com.torteren.prilator.bean;

/**
 * Carries a ban or unban of one user's video or audio.
 */
public class VideoAudioPermissionBean {

    private int userid;
    /**
     * There is no status field, so only the cmd tells a ban from an unban.
     */
    private String cmd;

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
}
