package com.welsatec.bytefun.http

/**
 * A paid order of sale goods with its redeem code.
 */
data class GoodsOrderResult(
    var orderId: String? = null,
    var payTime: String? = null,
    var orderName: String? = null,
    var realPayAmount: String? = null,
    var redeemCode: String? = null,
    var redeemTutorial: String? = null,
    var redeemEndTime: String? = null
)
