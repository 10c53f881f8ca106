/*
 * Holds eight fields with getters, setters and a toString. No constructor is declared, so the
 * Strings start null, roomid starts at 0 and isTeacher starts false.
 */
package com.torteren.prilator.bean;

public class PublicVideoBean {

    private String classroomName;
    /**
     * roomid is an int, while userid and source_id are Strings.
     */
    private int roomid;
    private String userid;
    private String userName;
    private String cmd;
    private String source_name;
    /**
     * Its accessors are isTeacher and setIsTeacher.
     */
    private boolean isTeacher;
    private String source_id;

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

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // userid is printed without the single quotes that the other String fields get.
        return "PublicVideoBean{" +
                "classroomName='" + classroomName + '\'' +
                ", roomid=" + roomid +
                ", userid=" + userid +
                ", userName='" + userName + '\'' +
                ", cmd='" + cmd + '\'' +
                ", source_name='" + source_name + '\'' +
                ", isTeacher=" + isTeacher +
                ", source_id='" + source_id + '\'' +
                '}';
    }
}
