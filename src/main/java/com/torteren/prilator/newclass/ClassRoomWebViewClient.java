package com.torteren.prilator.newclass;

import android.app.Activity;

import com.torteren.prilator.BrowserWebViewClient;

/**
 * The class page's client, for both classroom screens: web links stay in the page, other links (app schemes) open through
 * ACTION_VIEW.
 */
public class ClassRoomWebViewClient extends BrowserWebViewClient {

    /**
     * All link handling comes from BrowserWebViewClient; this type only gives the classroom
     * screens their own client class.
     */
    public ClassRoomWebViewClient(Activity activity) {
        super(activity);
    }
}
