/*
 * BaseBean subtype carrying a nullable list of ConfigResult items as result.
 */
package com.welsatec.bytefun.http

data class ConfigBean(
    var result: ArrayList<ConfigResult>? = null
) : BaseBean()
