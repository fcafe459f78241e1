package com.welsatec.bytefun.http

/**
 * Envelope of the pay host's replies: code 0 means success, message says why not.
 */
open class BasePayBean(
    var code: Int = -1,
    var message: String? = ""
)
