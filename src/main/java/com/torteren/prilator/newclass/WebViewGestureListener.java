package com.torteren.prilator.newclass;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the class page brings the bars up (0); scrolling the page does not. The page still gets
 * every touch.
 */
public class WebViewGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public WebViewGestureListener(final NewClassRoom activity) {
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a completed single tap posts 0; scrolls and flings do not.
                activity.handler.sendEmptyMessage(0);
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the touch to the page, so it still scrolls and clicks; the
        // detector only watches.
        return false;
    }
}
