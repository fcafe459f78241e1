package com.welsatec.bytefun.ad

import android.util.Log
import com.welsatec.bytefun.ad.data.AdWrapper
import com.qq.e.comm.util.AdError

/** Tag of every ad log line. */
private const val TAG = "告广config"

/** The head of a log line about an ad code: "[code]". */
fun logPrefix(code: String): String = "[$code]"

/** The head of a log line about a wrapper's ad: "[Wrapper][adsId]". */
fun logPrefix(wrapper: AdWrapper): String = wrapper.wrapper_name + logPrefix(wrapper.adParam.adsId)

/** Logs a GDT ("QQ") failure of the wrapper's ad. */
fun logErrorQQ(wrapper: AdWrapper, error: AdError?) {
    Log.e(TAG, "${logPrefix(wrapper)} QQ --> [${error?.errorCode}] ${error?.errorMsg}")
}

/** Logs a Pangle ("TT") failure of the wrapper's ad. */
fun logErrorTT(wrapper: AdWrapper, code: Int, message: String?) {
    Log.e(TAG, "${logPrefix(wrapper)} TT --> [$code] $message")
}
