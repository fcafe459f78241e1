/*
 * Shared intent action strings. BaseApp sends the two TOKEN actions as local broadcasts; the rest
 * are action names for WeChat login, payment and Alipay flows.
 */
package com.welsatec.bytefun.base

object Constants {

    // 微信登录
    const val WECHAT_LOGIN = "com.welsatec.bytefun.wechat.login"
    //微信支付
    const val WECHAT_PAY = "com.welsatec.bytefun.wechat.pay"
    // 跳转到微信支付
    const val GO_WECHAT_PAY = "com.welsatec.bytefun.go.wechat.pay"
    // 跳转到支付宝
    const val GO_ALIPAY_PAY = "com.welsatec.bytefun.go.alipay.pay"

    const val TOKEN_INVALID = "com.welsatec.bytefun.token.invalid"

    const val TOKEN_FORBIDDEN = "com.welsatec.bytefun.token.forbidden";
}
