/*
 * Gson-mapped order status payload. Every field has a default, so JSON keys that are absent leave
 * the strings null and status false.
 */
package com.welsatec.bytefun.http

import com.google.gson.annotations.SerializedName

data class OrderStatusResult(
    @SerializedName("orderId")
    var orderId: String? = null,
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("orderTypeId")
    var orderTypeId: String? = null,
    @SerializedName("productId")
    var productId: String? = null,
    @SerializedName("message")
    var message: String? = null


)
