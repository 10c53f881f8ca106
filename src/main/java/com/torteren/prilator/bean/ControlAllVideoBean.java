package com.torteren.prilator.bean;

/**
 * Carries a control panel command that bans or allows audio or video for all users.
 */
public class ControlAllVideoBean {

    private String cmd;
    /**
     * cmd says whether audio or video is meant. status says whether it is banned or allowed.
     */
    private int status;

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
