/*
 * Exposes the three CommonApi calls with plain string arguments. Each public method builds a JSON
 * body from a small map, calls the lazily created API and composes the result with
 * ThreadTransformer. The API is created on first use from AppUtils.getAppContext(), so that
 * context must be available before any call.
 */
package com.welsatec.bytefun.http

import io.reactivex.Observable

import java.util.HashMap

import com.welsatec.bytefun.utils.AppUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

object CommonRepo {

    /**
     * by lazy is synchronized by default, so concurrent first calls still create a single
     * CommonApi.
     */
    private val commonApi: CommonApi by lazy {
        CommonApi.create(AppUtils.getAppContext())
    }

    fun getCommonConfigs(
        productId: String,
        cateId: String
    ): Observable<ConfigBean> {
        return commonApi
            .getCommonConfigs(buildCommonConfigs(productId, cateId))
            .compose(ThreadTransformer())
    }

    private fun buildCommonConfigs(
        productId: String,
        cateId: String
    ): RequestBody {
        val paramsMap: MutableMap<String, Any> =
            HashMap()
        paramsMap["productId"] = productId
        paramsMap["cateId"] = cateId
        return convertMapToRequestBody(paramsMap)
    }


    fun getDrainageConfigs(
        cateId: String
    ): Observable<HomePopBean> {
        return commonApi
            .getDrainageConfigs(buildDrainageConfigs(cateId))
            .compose(ThreadTransformer())
    }

    private fun buildDrainageConfigs(
        cateId: String
    ): RequestBody {
        val paramsMap: MutableMap<String, Any> =
            HashMap()
        paramsMap["cateId"] = cateId
        return convertMapToRequestBody(paramsMap)
    }

    fun getActivitiesConfigs(
        cateId: String
    ): Observable<ActivitiesBean> {
        return commonApi
            .getActivitiesConfigs(buildActivitiesConfigs(cateId))
            .compose(ThreadTransformer())
    }

    private fun buildActivitiesConfigs(
        cateId: String
    ): RequestBody {
        val paramsMap: MutableMap<String, Any> =
            HashMap()
        paramsMap["cateId"] = cateId
        return convertMapToRequestBody(paramsMap)
    }

    /**
     * Entries are copied into a JSONObject; a key whose put throws JSONException is printed and
     * left out, and the rest are still sent.
     */
    private fun convertMapToRequestBody(paramsMap: Map<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        for ((key, value) in paramsMap) {
            try {
                jsonObject.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // For example, productId "p1" and cateId "c2" become {"productId":"p1","cateId":"c2"} in
        // either order, since HashMap keeps no insertion order.
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
    }
}
