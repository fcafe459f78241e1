/*
 * Turns each pay call's arguments into a JSON body, sends it through one lazily built PayApi and
 * applies ThreadTransformer to the returned Observable. No method keeps state beyond that shared
 * client, and none subscribes: the caller's subscription starts the request.
 */
package com.welsatec.bytefun.http

import com.welsatec.bytefun.utils.AppUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Products, orders and payments. Every call runs on IO and delivers on the main thread.
 */
object PayRepo {

    /**
     * Built on first use from the application context, then shared by every method.
     */
    private val payApi: PayApi by lazy { PayApi.create(AppUtils.getAppContext()) }

    /** type "1" VIP, "2" sale goods, "3" free member goods. */
    fun getProducts(type: String, unionId: String): Observable<ProductsBean> =
        payApi.getProducts(body("type" to type, "unionId" to unionId)).compose(ThreadTransformer())

    /** Claims a member good; its exchange code is then fetched with getExchangeCode. */
    fun createOrder(productId: Int, orderTypeId: Int, unionId: String): Observable<BasePayBean> =
        payApi.createOrder(body("productId" to productId, "orderTypeId" to orderTypeId, "unionId" to unionId))
            .compose(ThreadTransformer())

    fun getExchangeCode(productId: Int, unionId: String): Observable<ExchangeCodeBean> =
        payApi.getExchangeCode(body("productId" to productId, "unionId" to unionId)).compose(ThreadTransformer())

    /** payType "WECHAT" or "ALIPAY". */
    fun pay(productId: Int, orderTypeId: Int, unionId: String, payType: String): Observable<PayBean> =
        payApi.pay(
            body("productId" to productId, "orderTypeId" to orderTypeId, "unionId" to unionId, "payType" to payType)
        ).compose(ThreadTransformer())

    /**
     * Identifies the order by orderId alone, with no product or order type.
     */
    fun orderPayAgain(orderId: String, unionId: String, payType: String): Observable<PayBean> =
        payApi.orderPayAgain(body("orderId" to orderId, "unionId" to unionId, "payType" to payType))
            .compose(ThreadTransformer())

    /**
     * Sends productId and orderTypeId, the same pair that pay takes.
     */
    fun getUnpaidOrder(productId: Int, orderTypeId: Int, unionId: String): Observable<UnpaidBean> =
        payApi.getUnpaidOrder(body("productId" to productId, "orderTypeId" to orderTypeId, "unionId" to unionId))
            .compose(ThreadTransformer())

    fun getOrders(orderTypeId: Int, status: Int, unionId: String): Observable<GoodsOrderBean> =
        payApi.getOrders(body("orderTypeId" to orderTypeId, "status" to status, "unionId" to unionId))
            .compose(ThreadTransformer())

    /**
     * Puts each pair into a JSONObject, so Int values stay JSON numbers and Strings become JSON
     * strings: body("productId" to 3, "unionId" to "u1") gives {"productId":3,"unionId":"u1"}. A
     * repeated key keeps its last value.
     */
    private fun body(vararg params: Pair<String, Any>): RequestBody {
        val json = JSONObject()
        params.forEach { (key, value) -> json.put(key, value) }
        // The charset in the media type makes the JSON text go out as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
    }
}
