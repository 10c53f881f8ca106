/*
 * Stand-in for Crosswalk's XWalkView (a whole web engine, not rebuilt here): an
 * android.webkit.WebView whose page events are handed to the XWalkResourceClient, so the host
 * records the loaded URL and the registered bridge.
 */
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {

    public XWalkView(Context context) {
        super(context);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWalkView(Context context, Activity activity) {
        super(context);
    }

    public void setResourceClient(final XWalkResourceClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only page loads reach onLoadStarted here; Crosswalk also reports each resource
                // the page loads.
                client.onLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onLoadFinished(XWalkView.this, url);
            }
        });
    }

    /** Crosswalk's reload takes a mode; the web view has one kind of reload. */
    public void reload(int mode) {
        reload();
    }
}
