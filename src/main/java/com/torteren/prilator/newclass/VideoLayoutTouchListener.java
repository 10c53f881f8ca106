package com.torteren.prilator.newclass;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the main video brings the bars up (0).
 */
public class VideoLayoutTouchListener implements View.OnTouchListener {

    private final NewClassRoom activity;

    public VideoLayoutTouchListener(NewClassRoom activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.handler.sendEmptyMessage(0);
        }
        return false;
    }
}
