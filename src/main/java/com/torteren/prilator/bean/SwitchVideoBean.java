package com.torteren.prilator.bean;

/**
 * Carries the id of the video to show in the main view.
 */
public class SwitchVideoBean {

    /**
     * Text, while ShareScreenBean keeps its room id as an int.
     */
    private String videoid;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
