/*
 * Stand-in for the WeChat open SDK (a sign-in and share service, not rebuilt here): a web page
 * to share.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
