package com.torteren.prilator.bean;

/**
 * Carries the call id of a remote stream that was hung up.
 */
public class EventMessageBean {
    private long callId;

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public EventMessageBean(long callId) {
        this.callId = callId;
    }
}
