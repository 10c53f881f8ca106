package com.torteren.prilator.bean;

/**
 * Carries the room and source of a shared screen.
 */
public class ShareScreenBean {

    private int roomid;
    /**
     * The room id is an int, while the source id is text.
     */
    private String source_id;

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
}
