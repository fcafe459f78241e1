// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.modelmsg;

/** A mini-program card in a shared message; webpageUrl is the fallback for old WeChat versions. */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    /** 0 release, 1 development, 2 trial version. */
    public int miniprogramType;
    public String userName;
    public String path;
}
