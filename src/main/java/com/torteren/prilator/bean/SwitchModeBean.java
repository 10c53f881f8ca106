/*
 * Holds eight fields with plain getters and setters and no constructor, checks or toString. The
 * Strings start null, the ints 0 and isteacher false.
 */
package com.torteren.prilator.bean;

public class SwitchModeBean {
    private String classroomName;
    private String cmd;
    private boolean isteacher;
    private int roomid;
    /**
     * sharewhiteboard and status are ints with no range enforced, so any value is stored as given.
     */
    private int sharewhiteboard;
    private int status;
    private String userid;
    private String userName;

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * The getter is isteacher() in lower case and the setter is setIsteacher.
     */
    public boolean isteacher() {
        return isteacher;
    }

    public void setIsteacher(boolean isteacher) {
        this.isteacher = isteacher;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getSharewhiteboard() {
        return sharewhiteboard;
    }

    public void setSharewhiteboard(int sharewhiteboard) {
        this.sharewhiteboard = sharewhiteboard;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
