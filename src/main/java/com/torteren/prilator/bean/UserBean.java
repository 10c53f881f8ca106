/*
 * Holds one class member: id, name and avatar as strings, a role id, three stop values for video,
 * speech and chat, the member's media sources, and a position. UserListAdapter reads each stop
 * value as 2 for on, 1 for banned, and anything else for off.
 */
package com.torteren.prilator.bean;

import java.util.List;

/**
 * Carries one member of the class as listed by the page.
 */
public class UserBean {

    private String userid;
    private String avatar;
    private String username;
    private int roleid;
    private int stopvideo;
    private int stopspeak;
    private int stopchat;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<VideoInfos> videoInfos;
    /**
     * Set by callers and not checked against any list; it starts at 0.
     */
    private int positionInList;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public int getStopvideo() {
        return stopvideo;
    }

    public void setStopvideo(int stopvideo) {
        this.stopvideo = stopvideo;
    }

    public int getStopspeak() {
        return stopspeak;
    }

    public void setStopspeak(int stopspeak) {
        this.stopspeak = stopspeak;
    }

    public int getStopchat() {
        return stopchat;
    }

    public void setStopchat(int stopchat) {
        this.stopchat = stopchat;
    }

    public List<VideoInfos> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<VideoInfos> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
