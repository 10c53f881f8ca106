package com.torteren.prilator.bean;

/**
 * The SIP session: its settings and the handle (vccm) that the native layer gave at init.
 */
public class UserInfo {

    private String sessionId;
    private int id;
    private int port;
    /**
     * Only the native handle has a getter; the other fields are kept for this object alone.
     */
    private long vccm;

    public UserInfo(String sessionId, int id, int port, long vccm) {
        this.sessionId = sessionId;
        this.id = id;
        this.port = port;
        this.vccm = vccm;
    }

    public long getVccm() {
        return vccm;
    }
}
