/*
 * Open base holding an error code, an error message and a success flag, which ActivitiesBean
 * extends.
 */
package com.welsatec.bytefun.http

open class BaseBean(
    var errorCode: Int = -1,
    var errorMsg: String? = "",
    var success: Boolean = false
)
