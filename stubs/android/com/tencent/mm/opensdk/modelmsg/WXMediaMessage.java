// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.modelmsg;

/** A message shared into a WeChat chat: a title, a description, a thumbnail and its media object. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries (a mini program, a web page, ...). */
    public interface IMediaObject {
    }
}
