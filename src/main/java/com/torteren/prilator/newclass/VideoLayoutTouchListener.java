package com.torteren.prilator.newclass;

/**
 * A touch on the main video brings the bars up (0), as one on the page does.
 */
public class VideoLayoutTouchListener extends WebViewTouchListener {

    /**
     * The same behaviour as on the page: ACTION_DOWN posts message 0 and the touch passes on.
     */
    public VideoLayoutTouchListener(NewClassRoom activity) {
        super(activity);
    }
}
