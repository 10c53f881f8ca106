/*
 * Holds ten int values with plain getters and setters and no constructor, checks or toString; a
 * new instance reads 0 in every field until a setter is called.
 */
package com.torteren.prilator.bean;

/**
 * ShareBoardBean holds this type, while JoinClassBean holds ControlpanelBean, which has the same
 * ten fields. Neither type converts to the other, so moving values between them takes one setter
 * call per field.
 */
public class Controlpanel {
    /**
     * Every field is an int rather than a boolean, and no range is enforced, so any value,
     * including a negative one, is stored as given.
     */
    private int forbidenaudio;
    private int forbidenvideo;
    private int inclass;
    private int online;
    private int setdelay;
    private int sharedocument;
    private int sharescreen;
    private int sharewhiteboard;
    /**
     * The two underscored names keep their underscores in their accessors, for example
     * getSwitch_discuss_zone_permission, so callers must use those exact spellings.
     */
    private int switch_discuss_zone_permission;
    private int switch_global_raise_hand_permission;

    public int getForbidenaudio() {
        return forbidenaudio;
    }

    public void setForbidenaudio(int forbidenaudio) {
        this.forbidenaudio = forbidenaudio;
    }

    public int getForbidenvideo() {
        return forbidenvideo;
    }

    public void setForbidenvideo(int forbidenvideo) {
        this.forbidenvideo = forbidenvideo;
    }

    public int getInclass() {
        return inclass;
    }

    public void setInclass(int inclass) {
        this.inclass = inclass;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getSetdelay() {
        return setdelay;
    }

    public void setSetdelay(int setdelay) {
        this.setdelay = setdelay;
    }

    public int getSharedocument() {
        return sharedocument;
    }

    public void setSharedocument(int sharedocument) {
        this.sharedocument = sharedocument;
    }

    public int getSharescreen() {
        return sharescreen;
    }

    public void setSharescreen(int sharescreen) {
        this.sharescreen = sharescreen;
    }

    public int getSharewhiteboard() {
        return sharewhiteboard;
    }

    public void setSharewhiteboard(int sharewhiteboard) {
        this.sharewhiteboard = sharewhiteboard;
    }

    public int getSwitch_discuss_zone_permission() {
        return switch_discuss_zone_permission;
    }

    public void setSwitch_discuss_zone_permission(int switch_discuss_zone_permission) {
        this.switch_discuss_zone_permission = switch_discuss_zone_permission;
    }

    public int getSwitch_global_raise_hand_permission() {
        return switch_global_raise_hand_permission;
    }

    public void setSwitch_global_raise_hand_permission(int switch_global_raise_hand_permission) {
        this.switch_global_raise_hand_permission = switch_global_raise_hand_permission;
    }

}
