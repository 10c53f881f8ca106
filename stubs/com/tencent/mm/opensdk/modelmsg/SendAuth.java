/*
 * Stand-in for the WeChat open SDK (a sign-in and share service, not rebuilt here): sign-in.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
