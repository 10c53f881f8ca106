package com.torteren.prilator.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The class page's web view, declared in the classroom layouts.
 */
public class MyWebView extends WebView {

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
