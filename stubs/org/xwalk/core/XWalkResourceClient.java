/*
 * Stand-in for Crosswalk's XWalkResourceClient (part of a web engine, not rebuilt here): the page
 * events that XWalkView hands on; by default a link loads in the view.
 */
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
