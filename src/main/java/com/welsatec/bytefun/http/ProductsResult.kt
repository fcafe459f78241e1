package com.welsatec.bytefun.http

/**
 * A product of the pay host: the VIP membership (type "1"), sale goods (type "2") or free member
 * goods (type "3"). Prices are display strings; memPrice is null where there is no member price.
 */
data class ProductsResult(
    var productId: Int = 0,
    var orderTypeId: Int = 0,
    var productName: String? = null,
    var price: String? = null,
    var rawPrice: String? = null,
    var memPrice: String? = null,
    var banner: String? = null,
    var haveBuy: Boolean = false
)
