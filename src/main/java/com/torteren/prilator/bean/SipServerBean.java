package com.torteren.prilator.bean;

/**
 * The media server settings handed to the native layer as JSON when SIP is initialised.
 */
public class SipServerBean {

    /**
     * There are no setters, so the settings are fixed once constructed.
     */
    private String sessionId;
    private int id;
    private String server;
    private int port;

    public SipServerBean(String sessionId, int id, String server, int port) {
        this.sessionId = sessionId;
        this.id = id;
        this.server = server;
        this.port = port;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }
}
