package com.torteren.prilator.newclass;

import com.torteren.prilator.eventbus.EventBusHelper;

/**
 * The bottom bar's buttons: the own camera and microphone are published or hung up through the
 * SIP layer, and a student's own close is remembered so that a teacher lifting a ban does not
 * open them again; hands-up asks the page to speak (2); the list button opens the student list
 * (30).
 */
public class BottomBarListener {

    private final NewClassRoom activity;

    public BottomBarListener(NewClassRoom activity) {
        this.activity = activity;
    }

    /**
     * The label and enabled state are refreshed after the switch, so they read the AppConfig state
     * it left.
     */
    public void onVideoClick() {
        activity.switchOwnVideo();
        activity.bottomFragment.refreshVideoButton();
    }

    public void onAudioClick() {
        activity.switchOwnAudio();
        activity.bottomFragment.refreshAudioButton();
    }

    /**
     * Events on the bus are plain integers: 2 asks the page to speak, 30 opens the student list.
     */
    public void onHandsUpClick() {
        EventBusHelper.getInstance().post(2);
    }

    public void onUserListClick() {
        EventBusHelper.getInstance().post(30);
    }
}
