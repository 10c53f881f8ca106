package com.torteren.prilator.bean;

/**
 * Carries the enterclass message sent by the page.
 */
public class EnterClassBean {

    private String cmd;
    /**
     * Kept as text as received. It stays null when never set.
     */
    private String key;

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
}
