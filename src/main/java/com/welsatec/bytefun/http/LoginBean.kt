package com.welsatec.bytefun.http

/**
 * result is the token a successful login issues.
 */
data class LoginBean(
    var result: String? = null
) : BaseBean()
