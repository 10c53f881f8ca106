package com.torteren.prilator;

import android.app.Activity;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.defineview.CustomProgressDialog;
import com.torteren.prilator.util.AppConfig;

/**
 * What the classroom screens share: the SIP session, the application (whose handler drives the
 * session) and the loading dialog shown while the class is joined.
 */
public class BaseActivity extends Activity {

    /**
     * Both are shared instances, so every classroom screen drives the same session.
     */
    protected SipUtil sipUtil = SipUtil.getInstance();
    protected MyApplication application = MyApplication.getInstance();
    private CustomProgressDialog progressDialog;

    /**
     * The own camera: on, it is hung up and remembered as closed by the student, so that a teacher
     * lifting a ban does not open it again; off, it is published. hangupVideo acts only while the
     * state is still 2, so the state changes after it.
     */
    public void switchOwnVideo() {
        if (AppConfig.videoState == 2) {
            AppConfig.videoClosedBySelf = true;
            sipUtil.hangupVideo();
            AppConfig.videoState = 0;
        } else {
            AppConfig.videoClosedBySelf = false;
            AppConfig.videoState = 2;
            // Publishes to the room named by the prefix followed by the id.
            sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
        }
    }

    /** The own microphone, as switchOwnVideo. */
    public void switchOwnAudio() {
        if (AppConfig.audioState == 2) {
            AppConfig.audioClosedBySelf = true;
            sipUtil.hangupLocalAudio();
            AppConfig.audioState = 0;
        } else {
            AppConfig.audioClosedBySelf = false;
            AppConfig.audioState = 2;
            sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
        }
    }

    /**
     * Each call makes a new dialog. The field keeps only the latest one, and that is the one
     * dismissProgressDialog closes.
     */
    protected void showProgressDialog() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing. The field is cleared only after a dismiss.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
