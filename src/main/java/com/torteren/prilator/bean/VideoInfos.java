/*
 * Holds a media source's name and id as strings, with a getter and setter each; both stay null
 * until set.
 */
package com.torteren.prilator.bean;

/**
 * Carries one media source of a user.
 */
public class VideoInfos {

    private String sourceName;
    private String sourceId;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
