/*
 * Holds a server time reply: a detail carrying a dt string and an integer status.
 */
package com.welsatec.bytefun.http.bean

data class ServerTimeResult(
    val detail: ServerTimeDetail
) {
    data class ServerTimeDetail(
        val dt: String,
        val status: Int
    )
}
