/*
 * Holds an unpaid order's id, which may be null, and its expiry in seconds.
 */
package com.welsatec.bytefun.http

data class UnpaidResult(

    var orderId: String ?=null,

    var expiresInSeconds: Int
) {
}
