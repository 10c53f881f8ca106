package com.torteren.prilator.newclass;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;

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

    public void onVideoClick() {
        // hangupVideo acts only while the state is still 2, so the state changes after it.
        if (AppConfig.videoState == 2) {
            AppConfig.videoClosedBySelf = true;
            SipUtil.getInstance().hangupVideo();
            AppConfig.videoState = 0;
        } else {
            AppConfig.videoClosedBySelf = false;
            AppConfig.videoState = 2;
            SipUtil.getInstance().publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
        }
        activity.bottomFragment.refreshVideoButton();
    }

    public void onAudioClick() {
        if (AppConfig.audioState == 2) {
            AppConfig.audioClosedBySelf = true;
            SipUtil.getInstance().hangupLocalAudio();
            AppConfig.audioState = 0;
        } else {
            AppConfig.audioClosedBySelf = false;
            AppConfig.audioState = 2;
            SipUtil.getInstance().publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
        }
        activity.bottomFragment.refreshAudioButton();
    }

    public void onHandsUpClick() {
        EventBusHelper.getInstance().post(2);
    }

    public void onUserListClick() {
        EventBusHelper.getInstance().post(30);
    }
}
