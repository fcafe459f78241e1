/*
 * Shared response status fields, defaulting to errorCode -1 and success false.
 */
package com.welsatec.bytefun.base.repo

open class BaseBean(
    var errorCode: Int = -1,//	错误code
    var errorMsg: String? = "",//	错误信息
    var success: Boolean = false,
)
