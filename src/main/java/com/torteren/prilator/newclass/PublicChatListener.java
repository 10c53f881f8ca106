package com.torteren.prilator.newclass;

import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;

/**
 * Sends the chat box's text to the class page while the student may write in the public chat.
 */
public class PublicChatListener {

    private final NewClassRoom activity;

    public PublicChatListener(NewClassRoom activity) {
        this.activity = activity;
    }

    /** Returns whether the message was sent. */
    public boolean onSend(String message) {
        // While the chat is closed the user gets a toast, and the text stays in the box.
        if (!AppConfig.publicChatAllowed) {
            CacheUtils.showMessage("公聊已关闭");
            return false;
        }
        // Handed to the screen as a String event.
        activity.onEventMainThread(message);
        return true;
    }
}
