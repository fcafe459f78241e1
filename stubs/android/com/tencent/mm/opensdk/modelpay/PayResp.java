// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The outcome of a PayReq; errCode 0 paid, -1 failed, -2 cancelled by the user. */
public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
