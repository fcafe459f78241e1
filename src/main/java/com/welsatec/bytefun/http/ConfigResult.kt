/*
 * Holds configuration fields from a response; id defaults to -1 and every string to empty.
 */
package com.welsatec.bytefun.http

data class ConfigResult(
        var id: Int = -1,
        var configFields: String? = "",
        var configInfo: String? = "",
        var picture: String? = "",
        var remark: String? = ""
)
