/*
 * Parses a fixed JSON literal once, when the object initializes, and exposes its agreement and
 * privacy link fields as lazily read strings.
 */
package com.welsatec.bytefun.config

import org.json.JSONObject

object Urls {

    val jsonObject = JSONObject("{\n" +
            "    \"statusText\": \"获取成功\",\n" +
            "    \"status\": 200,\n" +
            "    \"company\": \"示例信息科技有限公司\",\n" +
            "    //用户协议\n" +
            "    \"serviceUrl\": \"http://agreement.example/newdoc/szdr/292/service.html\",\n" +
            "    //隐私政策\n" +
            "    \"privacyUrl\": \"http://agreement.example/newdoc/szdr/293/privacy.html\",\n" +
            "    \"redDotTip\": 0,\n" +
            "    \"redDotUpdateMark\": 0,\n" +
            "    \"memberServiceUrl\": \"\"\n" +
            "}")

    val USER_NOTICE : String by lazy {
        // optString yields an empty string when the key is missing, so these values are never
        // null.
        jsonObject.optString("serviceUrl")
    }
    val PRIVACY_NOTICE : String by lazy {
        jsonObject.optString("privacyUrl")
    }

}
