package com.welsatec.bytefun.http

/**
 * Reply of the config service's drainage configs, in the shape of its other config lists.
 */
data class HomePopBean(
    var result: ArrayList<ConfigResult>? = null
) : BaseBean()
