/*
 * Declares the ad event report as a Retrofit service. create builds its own OkHttp client each
 * time it is called: common request parameters are added first, then the request is encrypted.
 * reportAds posts the fields as a form to BuildConfig.AD_API plus "Stat/AdverLog". Gson turns the
 * reply into a MaoBean.
 */
package com.welsatec.bytefun.ad.config

import android.content.Context
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor
import com.welsatec.bytefun.http.interceptor.EncryInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The ad event log: one show (type 0) or click (type 1) of an ad per call.
 */
interface AdsApi {
    companion object {
        /**
         * The same 6000 ms limit applies to connecting, reading and writing, each counted on its
         * own.
         */
        private const val TIME_OUT = 6000L

        /**
         * Interceptors run in the order they are added. So EncryInterceptor sees the request after
         * AddParamsInterceptor has added its parameters.
         */
        fun create(context: Context): AdsApi {
            // The same decoration as the switch service: common parameters, then encryption.
            val client = OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(AddParamsInterceptor())
                .addInterceptor(EncryInterceptor())
                .build()
            // Retrofit requires the base URL to end in "/" for the relative path to resolve under
            // it.
            return Retrofit.Builder()
                .client(client)
                .baseUrl(BuildConfig.AD_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AdsApi::class.java)
        }
    }

    /**
     * Being a suspend function, this must be called from a coroutine. Retrofit leaves a null
     * positionID out of the form body.
     */
    @FormUrlEncoded
    @POST("Stat/AdverLog")
    suspend fun reportAds(
        @Field("imei") imei: String,
        @Field("softTypeId") softTypeId: Int,
        @Field("softId") softId: Int,
        @Field("versionName") versionName: String,
        @Field("channelId") channelId: String,
        @Field("positionID") positionID: String?,
        @Field("placeID") placeID: Int,
        @Field("adverID") adverID: String,
        @Field("sourceID") sourceID: Int,
        @Field("type") type: Int,
        @Field("deviceBrand") deviceBrand: String,
        @Field("networkState") networkState: String,
        @Field("title") title: String,
        @Field("desc") desc: String,
        @Field("packageName") packageName: String,
        @Field("ext1") ext1: String,
        @Field("adSdkVer") adSdkVer: String,
        @Field("ext2") ext2: String,
        @Field("oaid") oaid: String,
        @Field("firstLinkTime") firstLinkTime: String
    ): MaoBean?
}
