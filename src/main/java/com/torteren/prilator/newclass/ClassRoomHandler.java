package com.torteren.prilator.newclass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The classroom's own messages: 0 shows the bars and hides them again after a while (1); 2 asks
 * the page for the members again once repeated joins (11) have settled; 3 shows the user list
 * again once several quits have settled.
 */
public class ClassRoomHandler extends Handler {

    /** How long the bars stay after they were shown. */
    private static final long BARS_SHOWN_TIME = 5000;

    private final NewClassRoom activity;

    public ClassRoomHandler(NewClassRoom activity) {
        // The main looper, so the messages touch the views on the UI thread whichever thread sends
        // them.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.showFragments();
            // A pending hide is dropped, so the bars stay 5000 ms after the last show rather than
            // after the first.
            removeMessages(1);
            sendEmptyMessageDelayed(1, BARS_SHOWN_TIME);
            break;
        case 1:
            activity.hideFragments();
            break;
        case 2:
            // Runs a function on the class page; the WebView is called on the main thread, which
            // this handler's looper is.
            activity.webView.loadUrl("javascript:vm_an_getMembers()");
            break;
        case 3:
            activity.onEventMainThread(activity.userList);
            break;
        }
    }
}
