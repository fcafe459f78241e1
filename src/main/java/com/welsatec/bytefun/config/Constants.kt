/*
 * Declares shared string constants, a top-level tag and, inside Constants, identifiers grouped for
 * payment, WeChat login and pay, token state and logging; nothing here uses them.
 */
package com.welsatec.bytefun.config

const val TAG_MAO_SWITCH = "猫头鹰开关"

object Constants {

    const val GO_ALIPAY_PAY = "com.welsatec.bytefun.go.alipay.pay"
    const val GO_WECHAT_PAY = "com.welsatec.bytefun.go.wechat.pay"

    const val WECHAT_LOGIN = "com.welsatec.bytefun.wechat.login"
    const val WECHAT_PAY = "com.welsatec.bytefun.wechat.pay"

    const val TOKEN_INVALID = "com.welsatec.bytefun.token.invalid"
    const val TOKEN_FORBIDDEN = "com.welsatec.bytefun.token.forbidden"

    const val ADJUST_LOG = "ADJUST_LOG"
    const val ACTIVE_LOG = "ACTIVE_LOG"
}
