/*
 * Stand-in for the WeChat open SDK (a sign-in and share service, not rebuilt here): a shared
 * message.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * Only a web page object is accepted here, unlike the SDK, which takes any media object.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
