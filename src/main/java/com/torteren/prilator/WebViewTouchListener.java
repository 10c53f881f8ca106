package com.torteren.prilator;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the class page brings the function bar back; the page still gets the touch.
 */
public class WebViewTouchListener implements View.OnTouchListener {

    private final ClassRoomActivity activity;

    public WebViewTouchListener(ClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This only shows the bar and never hides it, unlike the touch on the main video.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.funcFragment.getView().setVisibility(View.VISIBLE);
        }
        // False lets the page still scroll and take clicks.
        return false;
    }
}
