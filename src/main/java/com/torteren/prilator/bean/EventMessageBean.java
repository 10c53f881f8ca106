package com.torteren.prilator.bean;

/**
 * Carries a single long value, which the constructor sets.
 */
public class EventMessageBean {
    private long icm;

    public long getIcm() {
        return icm;
    }

    public void setIcm(long icm) {
        this.icm = icm;
    }

    public EventMessageBean(long icm) {
        this.icm = icm;
    }
}
