package com.torteren.prilator.newclass;

import com.torteren.prilator.BrowserWebViewClient;

/**
 * The class page's client: web links stay in the page, other links (app schemes) open through
 * ACTION_VIEW.
 */
public class ClassRoomWebViewClient extends BrowserWebViewClient {

    public ClassRoomWebViewClient(NewClassRoom activity) {
        super(activity);
    }
}
