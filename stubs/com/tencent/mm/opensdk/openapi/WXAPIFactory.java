/*
 * Stand-in for the WeChat open SDK (a sign-in and share service, not rebuilt here): the API it
 * makes answers as when WeChat is not installed (sendReq returns false) and keeps the last request
 * it was given.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * Context and appId are ignored; the SDK's API is bound to the given appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    public static class NotInstalledApi implements IWXAPI {

        public BaseReq lastReq;

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return false;
        }
    }
}
