/*
 * Stand-in for the WeChat open SDK (a sign-in and share service, not rebuilt here): a request.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Concrete here; the SDK's BaseReq is abstract.
 */
public class BaseReq {

    public String transaction;
}
