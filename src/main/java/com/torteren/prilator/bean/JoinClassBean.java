/*
 * Holds fourteen fields with getters and setters, three of them nested objects of type
 * ControlpanelBean, ClassroomBean and TeacherInfoBean, plus a toString that prints all fourteen.
 * No constructor is declared, so a new instance has null references, false booleans and zero ints
 * until the setters are called.
 */
package com.torteren.prilator.bean;

public class JoinClassBean {

    private boolean allow_delay;
    private ControlpanelBean controlpanel;
    private String userid;
    private int isauth;
    private ClassroomBean classroom;
    private TeacherInfoBean teacherinfo;
    private String videoid;
    private boolean show;
    private int total;
    /**
     * The setter for this field is setIsReConnect and the getter is isReConnect, so both accessor
     * names keep the capital in the middle.
     */
    private boolean isReConnect;
    /**
     * Its getter is isteacher() in lower case and its setter is setIsteacher, unlike the
     * isReConnect pair.
     */
    private boolean isteacher;
    private String coordinate;

    private int size;
    /**
     * roomid is an int here, while userid and videoid are Strings.
     */
    private  int roomid;

    public boolean isAllow_delay() {
        return allow_delay;
    }

    public void setAllow_delay(boolean allow_delay) {
        this.allow_delay = allow_delay;
    }

    public ClassroomBean getClassroom() {
        return classroom;
    }

    public void setClassroom(ClassroomBean classroom) {
        this.classroom = classroom;
    }

    public ControlpanelBean getControlpanel() {
        return controlpanel;
    }

    public void setControlpanel(ControlpanelBean controlpanel) {
        this.controlpanel = controlpanel;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public boolean isReConnect() {
        return isReConnect;
    }

    public void setIsReConnect(boolean isReConnect) {
        this.isReConnect = isReConnect;
    }

    public boolean isteacher() {
        return isteacher;
    }

    public void setIsteacher(boolean isteacher) {
        this.isteacher = isteacher;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public TeacherInfoBean getTeacherinfo() {
        return teacherinfo;
    }

    public void setTeacherinfo(TeacherInfoBean teacherinfo) {
        this.teacherinfo = teacherinfo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and nested objects through their own
        // toString, so a null field prints as null. controlpanel has no toString of its own, so it
        // prints in the default Object form.
        return "JoinClassBean{" +
                "allow_delay=" + allow_delay +
                ", controlpanel=" + controlpanel +
                ", userid='" + userid + '\'' +
                ", isauth=" + isauth +
                ", classroom=" + classroom +
                ", teacherinfo=" + teacherinfo +
                ", videoid='" + videoid + '\'' +
                ", show=" + show +
                ", total=" + total +
                ", isReConnect=" + isReConnect +
                ", isteacher=" + isteacher +
                ", coordinate='" + coordinate + '\'' +
                ", size=" + size +
                ", roomid=" + roomid +
                '}';
    }
}
