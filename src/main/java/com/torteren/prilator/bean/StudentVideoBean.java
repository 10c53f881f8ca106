/*
 * Holds one entry made of an in-use flag, a user id, a name, a hang-up flag, a numeric id and a
 * list-visibility flag. These are set through a single six-argument constructor or the setters,
 * and toString prints all six.
 */
package com.torteren.prilator.bean;

public class StudentVideoBean {

    /**
     * Capitalized field; its accessors are isInuse and setInuse, and setInuse assigns it without
     * this because the parameter differs only in case.
     */
    private boolean Inuse;
    private String userId;
    private String videoName;
    private boolean videoHangup;
    /**
     * A boxed Long, so it can be null; unboxing a null value to long throws NullPointerException.
     */
    private Long videoId;
    private boolean listShow;

    public boolean isInuse() {
        return Inuse;
    }

    public void setInuse(boolean inuse) {
        Inuse = inuse;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVideoHangup() {
        return videoHangup;
    }

    public void setVideoHangup(boolean videoHangup) {
        this.videoHangup = videoHangup;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public boolean isListShow() {
        return listShow;
    }

    public void setListShow(boolean listShow) {
        this.listShow = listShow;
    }


    /**
     * There is no no-arg constructor, so every instance needs all six values. The parameter order
     * is inuse, userId, videoHangup, videoId, videoName, listShow, which differs from the field
     * order.
     */
    public StudentVideoBean(boolean inuse, String userId, boolean videoHangup, Long videoId, String videoName, boolean listShow) {
        Inuse = inuse;
        this.userId = userId;
        this.videoHangup = videoHangup;
        this.videoId = videoId;
        this.videoName = videoName;
        this.listShow = listShow;
    }

    @Override
    public String toString() {
        return "StudentVideoBean{" +
                "Inuse=" + Inuse +
                ", userId='" + userId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoHangup=" + videoHangup +
                ", videoId=" + videoId +
                ", listShow=" + listShow +
                '}';
    }
}
