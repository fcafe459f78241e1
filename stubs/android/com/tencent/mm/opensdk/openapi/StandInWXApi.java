// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in and payment service; the served SDK
// (com.tencent.mm.opensdk:wechat-sdk-android) answers only where the signed WeChat app is installed.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays the WeChat app: an auth request is granted at once and answered to the app's
 * {@code <package>.wxapi.WXEntryActivity} with a fresh code; a payment is answered to
 * {@code <package>.wxapi.WXPayEntryActivity} as cancelled by the user (never paid); a mini-program
 * launch or a share is taken without any answer.
 */
final class StandInWXApi implements IWXAPI {
    private static final String TAG = "WXApiStandIn";
    private static final String EXTRA = "com.tencent.mm.opensdk.standin.";
    private static final String EXTRA_COMMAND = EXTRA + "command";
    private static final String EXTRA_ERR_CODE = EXTRA + "errCode";
    private static final String EXTRA_TRANSACTION = EXTRA + "transaction";
    private static final String EXTRA_CODE = EXTRA + "code";
    private static final String EXTRA_STATE = EXTRA + "state";
    private static final String EXTRA_PREPAY_ID = EXTRA + "prepayId";

    /** Auth codes are single-use: a per-process prefix and a counter keep each one new. */
    private static final String SESSION = Integer.toHexString(new SecureRandom().nextInt());
    private static final AtomicInteger AUTH_COUNT = new AtomicInteger();

    private final Context context;
    private final String appId;
    private String registeredAppId;

    StandInWXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId == null || appId.isEmpty()) return false;
        registeredAppId = appId;
        Log.d(TAG, "registerApp " + appId);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, even on a device without WeChat, unlike the OpenSDK, which
        // reports whether the WeChat app is installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            Log.w(TAG, "sendReq: request missing or incomplete");
            return false;
        }
        Log.d(TAG, "sendReq type " + req.getType() + " app " + (registeredAppId != null ? registeredAppId : appId));
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req auth = (SendAuth.Req) req;
                String code = SESSION + "-" + AUTH_COUNT.incrementAndGet() + "-" + (auth.state != null ? auth.state : "");
                Intent answer = answer("WXEntryActivity", req, BaseResp.ErrCode.ERR_OK)
                        .putExtra(EXTRA_CODE, code)
                        .putExtra(EXTRA_STATE, auth.state);
                return start(answer);
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                Intent answer = answer("WXPayEntryActivity", req, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                return start(answer);
            }
            default:
                // Mini programs and shares open inside WeChat and report nothing back.
                return true;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only intents carrying this stub's own extras are recognised, so an answer sent by the
        // real WeChat app gives false here, unlike the OpenSDK, which parses WeChat's answer.
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) return false;
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_UNKNOWN)) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = pay;
                break;
            }
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private Intent answer(String activity, BaseReq req, int errCode) {
        String pkg = context.getPackageName();
        return new Intent()
                .setComponent(new ComponentName(pkg, pkg + ".wxapi." + activity))
                .putExtra(EXTRA_COMMAND, req.getType())
                .putExtra(EXTRA_ERR_CODE, errCode)
                .putExtra(EXTRA_TRANSACTION, req.transaction);
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no callback activity " + intent.getComponent(), e);
            return false;
        }
    }
}
