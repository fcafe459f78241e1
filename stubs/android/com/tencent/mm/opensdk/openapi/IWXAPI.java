// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat, made by WXAPIFactory. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; the answer comes back to the app's wxapi callback activities. */
    boolean sendReq(BaseReq req);

    /** Parses a callback activity's intent and calls the handler; false when it holds no WeChat answer. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
