// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android). The SDK is
// served, but its payV2 posts the order to Alipay's own gateway and cannot finish a payment without a
// device; this plain stand-in replaces it, and the build leaves the SDK out (README, stubs/).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Alipay's payment task: payV2 blocks until the payment ends, so callers run it off the main thread. */
public class PayTask {
    private static final String TAG = "PayTaskStandIn";
    /** The user left the payment without paying. */
    private static final String RESULT_USER_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order string; the map holds resultStatus ("9000" paid), memo and result.
     * The stand-in never pays: every order ends as cancelled by the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.d(TAG, "payV2 from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_USER_CANCELLED);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
