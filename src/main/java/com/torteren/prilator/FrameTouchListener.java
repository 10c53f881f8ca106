/*
 * Each finger press on the main video flips the function bar between shown and gone; returning
 * false lets the touch carry on to the view.
 */
package com.torteren.prilator;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the main video shows or hides the function bar.
 */
public class FrameTouchListener implements View.OnTouchListener {

    private final ClassRoomActivity activity;

    public FrameTouchListener(ClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The fragment's view must already exist here.
            View bar = activity.funcFragment.getView();
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return false;
    }
}
