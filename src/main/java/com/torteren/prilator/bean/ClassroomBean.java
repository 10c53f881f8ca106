package com.torteren.prilator.bean;

/**
 * Carries the classroom part of a class join.
 */
public class ClassroomBean {

    private String name;
    /**
     * Stays 0 when never set.
     */
    private int quota;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }
}
