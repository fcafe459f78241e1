/*
 * Gson-mapped response that adds an optional order status payload to BasePayBean.
 */
package com.welsatec.bytefun.http

import com.google.gson.annotations.SerializedName

data class OrderStatusBean(
    @SerializedName("data")
    var data: OrderStatusResult? = null

) : BasePayBean()
