package com.torteren.prilator.bean;

/**
 * Carries a change of the global raise-hand permission.
 */
public class HandsUpBean {

    /**
     * Stays 0 when never set.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
