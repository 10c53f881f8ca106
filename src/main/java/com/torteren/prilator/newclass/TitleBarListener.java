package com.torteren.prilator.newclass;

/**
 * The title bar's leave button ends the class screen.
 */
public class TitleBarListener {

    private final NewClassRoom activity;

    public TitleBarListener(NewClassRoom activity) {
        this.activity = activity;
    }

    public void onLeave() {
        // Only finishes the activity; nothing is hung up here.
        activity.finish();
    }
}
