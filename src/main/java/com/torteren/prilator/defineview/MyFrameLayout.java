package com.torteren.prilator.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The classroom's main video area. A video view can be shown in one place only, so a student's
 * video that the left column shows moves here when the main view takes it.
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads end up here, so this detach covers them all. Without it,
        // adding a view that already has a parent throws IllegalStateException.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        super.addView(child, index, params);
    }
}
