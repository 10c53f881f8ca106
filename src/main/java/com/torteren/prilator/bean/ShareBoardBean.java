/*
 * Holds sixteen fields, one of them a nested Controlpanel, with all setters listed before all
 * getters; there is no constructor, check or toString.
 */
package com.torteren.prilator.bean;

public class ShareBoardBean {

    private String bginfo;
    private String classroomName;
    private String cmd;
    private String color;
    /**
     * This field is a Controlpanel, not the ControlpanelBean that JoinClassBean uses; the two have
     * the same fields but are separate types.
     */
    private Controlpanel controlpanel;
    private String coordinate;
    /**
     * The int fields memberid, oldpage, pageno, roomid, size and typeid read 0 until set, so
     * within this class a 0 cannot be told apart from a value that was never set.
     */
    private int memberid;
    private int oldpage;
    private int pageno;
    private int roomid;
    private boolean show;
    private int size;
    private int typeid;
    private String userid;
    private String userName;
    /**
     * widthheight is kept as one String. This class does not split or parse it, and the same holds
     * for coordinate, color and bginfo.
     */
    private String widthheight;


    public void setBginfo(String bginfo) {
        this.bginfo = bginfo;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setControlpanel(Controlpanel controlpanel) {
        this.controlpanel = controlpanel;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setOldpage(int oldpage) {
        this.oldpage = oldpage;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWidthheight(String widthheight) {
        this.widthheight = widthheight;
    }

    public String getBginfo() {
        return bginfo;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getCmd() {
        return cmd;
    }

    public String getColor() {
        return color;
    }

    public Controlpanel getControlpanel() {
        return controlpanel;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public int getMemberid() {
        return memberid;
    }

    public int getOldpage() {
        return oldpage;
    }

    public int getPageno() {
        return pageno;
    }

    public int getRoomid() {
        return roomid;
    }

    /**
     * The boolean show is read through isShow and is false until setShow is called.
     */
    public boolean isShow() {
        return show;
    }

    public int getSize() {
        return size;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getWidthheight() {
        return widthheight;
    }

}
