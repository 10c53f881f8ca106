package com.torteren.prilator.newclass;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the class page brings the bars up (0); the page still gets the touch.
 */
public class WebViewTouchListener implements View.OnTouchListener {

    private final NewClassRoom activity;

    public WebViewTouchListener(NewClassRoom activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture posts 0, not every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.handler.sendEmptyMessage(0);
        }
        return false;
    }
}
