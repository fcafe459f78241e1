// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.constants;

/** Command types that BaseReq.getType() and BaseResp.getType() answer. */
public final class ConstantsAPI {
    public static final int COMMAND_UNKNOWN = 0;
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
