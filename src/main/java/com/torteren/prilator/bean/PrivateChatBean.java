/*
 * Groups the messages of one conversation with a count and the ids and names of both users. The
 * full constructor starts the list with the one message it is given. The no-argument constructor
 * leaves the list empty and every other field unset.
 */
package com.torteren.prilator.bean;

import java.util.ArrayList;

/**
 * Carries one private conversation: the other user's id, its messages and a message count.
 */
public class PrivateChatBean {

    private int messageCount;
    /**
     * Created with the object, so getMessageList returns a list unless setMessageList was given
     * null.
     */
    private ArrayList<PrivateChat> messageList = new ArrayList<>();
    private String userId;
    private String toUserId;
    private String userName;
    private String toUserName;

    public PrivateChatBean() {
    }

    public PrivateChatBean(int messageCount, PrivateChat privateChat, String userId, String toUserId,
                           String userName, String toUserName) {
        // The count is stored as given and is not kept in step with the list size.
        this.messageCount = messageCount;
        this.messageList.add(privateChat);
        this.userId = userId;
        this.toUserId = toUserId;
        this.userName = userName;
        this.toUserName = toUserName;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public ArrayList<PrivateChat> getMessageList() {
        return messageList;
    }

    /**
     * Replaces the list itself. The getter returns the same list, so a caller's adds change this
     * object.
     */
    public void setMessageList(ArrayList<PrivateChat> messageList) {
        this.messageList = messageList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
