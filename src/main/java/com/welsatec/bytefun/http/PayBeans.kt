package com.welsatec.bytefun.http

/** pay/getProducts: the products of one type. */
data class ProductsBean(var data: List<ProductsResult>? = null) : BasePayBean()

/** pay/getExchangeCode. */
data class ExchangeCodeBean(var data: ExchangeCodeResult? = null) : BasePayBean()

/** pay/pay and pay/orderPayAgain: body holds the parameters for the WeChat or Alipay SDK. */
data class PayResult(var body: String? = null)

data class PayBean(var data: PayResult? = null) : BasePayBean()

/** pay/getUnpaidOrder: a non-zero code means there is no pending order. */
data class UnpaidBean(var data: UnpaidResult? = null) : BasePayBean()

/** pay/getOrders. */
data class GoodsOrderBean(var data: List<GoodsOrderResult>? = null) : BasePayBean()
