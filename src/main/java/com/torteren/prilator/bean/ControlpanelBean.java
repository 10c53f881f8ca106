/*
 * Holds the same ten int values as Controlpanel, with all setters listed before all getters. There
 * is no constructor or check, so every field reads 0 until it is set.
 */
package com.torteren.prilator.bean;

/**
 * JoinClassBean stores this type in its controlpanel field. Because no toString is defined here,
 * JoinClassBean.toString prints it in the default Object form of class name and hash code.
 */
public class ControlpanelBean {

    /**
     * Values are stored as given; no range is enforced, so any int, including a negative one, is
     * kept.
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
     * Underscored field names carry through to accessors such as
     * setSwitch_discuss_zone_permission, so callers must match them exactly.
     */
    private int switch_discuss_zone_permission;
    private int switch_global_raise_hand_permission;

    public void setForbidenaudio(int forbidenaudio) {
        this.forbidenaudio = forbidenaudio;
    }

    public void setForbidenvideo(int forbidenvideo) {
        this.forbidenvideo = forbidenvideo;
    }

    public void setInclass(int inclass) {
        this.inclass = inclass;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSetdelay(int setdelay) {
        this.setdelay = setdelay;
    }

    public void setSharedocument(int sharedocument) {
        this.sharedocument = sharedocument;
    }

    public void setSharescreen(int sharescreen) {
        this.sharescreen = sharescreen;
    }

    public void setSharewhiteboard(int sharewhiteboard) {
        this.sharewhiteboard = sharewhiteboard;
    }

    public void setSwitch_discuss_zone_permission(int switch_discuss_zone_permission) {
        this.switch_discuss_zone_permission = switch_discuss_zone_permission;
    }

    public void setSwitch_global_raise_hand_permission(int switch_global_raise_hand_permission) {
        this.switch_global_raise_hand_permission = switch_global_raise_hand_permission;
    }

    public int getForbidenaudio() {
        return forbidenaudio;
    }

    public int getForbidenvideo() {
        return forbidenvideo;
    }

    public int getInclass() {
        return inclass;
    }

    public int getOnline() {
        return online;
    }

    public int getSetdelay() {
        return setdelay;
    }

    public int getSharedocument() {
        return sharedocument;
    }

    public int getSharescreen() {
        return sharescreen;
    }

    public int getSharewhiteboard() {
        return sharewhiteboard;
    }

    public int getSwitch_discuss_zone_permission() {
        return switch_discuss_zone_permission;
    }

    public int getSwitch_global_raise_hand_permission() {
        return switch_global_raise_hand_permission;
    }
}
