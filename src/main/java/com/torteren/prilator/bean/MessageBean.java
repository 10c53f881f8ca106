/*
 * Holds four String fields and two boolean flags for one message, with getters, setters, two
 * constructors and a toString.
 */
package com.torteren.prilator.bean;

/**
 * 定义每条信息的字段
 */

public class MessageBean {

    private String message;

    private String messageHead;

    private String messageName;

    private String messageTime;

    private boolean comMsg;  //区分是否发送消息
    private boolean isTeacher;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageHead() {
        return messageHead;
    }

    public void setMessageHead(String messageHead) {
        this.messageHead = messageHead;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isComMsg() {
        return comMsg;
    }

    public void setComMsg(boolean comMsg) {
        this.comMsg = comMsg;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    /**
     * The empty constructor leaves every String null and both flags false.
     */
    public MessageBean() {}

    /**
     * Sets every field except isTeacher, which stays false unless setIsTeacher is called
     * afterwards. The argument list starts with the comMsg flag, ahead of the four strings.
     */
    public MessageBean(boolean comMsg, String message, String messageHead, String messageName, String messageTime) {
        this.comMsg = comMsg;
        this.message = message;
        this.messageHead = messageHead;
        this.messageName = messageName;
        this.messageTime = messageTime;
    }

    @Override
    public String toString() {
        // Prints the two flags first and the four strings after, in an order that differs from the
        // field declarations.
        return "MessageBean{" +
                "comMsg=" + comMsg +
                ", isTeacher=" + isTeacher +
                ", messageName='" + messageName + '\'' +
                ", messageHead='" + messageHead + '\'' +
                ", message='" + message + '\'' +
                ", messageTime='" + messageTime + '\'' +
                '}';
    }
}
