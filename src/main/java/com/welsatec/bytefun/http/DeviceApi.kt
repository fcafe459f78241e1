/*
 * Declares two GET endpoints on the device service at BuildConfig.UID_API and builds the client
 * that calls them. getUnionId sends device identifiers to obtain a union ID, and deviceInfo
 * reports that ID with hardware and system details. Both return RxJava Observables carrying the
 * Gson-parsed body. DeviceRepo builds one instance lazily and supplies every query value,
 * including timestamp, nonce and signature.
 */
package com.welsatec.bytefun.http

import android.content.Context

import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.http.bean.BaseResult
import com.welsatec.bytefun.http.bean.UnionIdResult
import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor
import com.welsatec.bytefun.http.interceptor.EncryInterceptor

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface DeviceApi {


    /**
     * Each parameter becomes a query entry; Retrofit leaves out any entry whose nullable value is
     * null.
     */
    @GET("device/system")
    fun deviceInfo(@Query("unionId") unionId: String, @Query("coid") coid: String, @Query("ncoid") ncoid: String,
                   @Query("timestamp") timestamp: String, @Query("nonce") nonce: String?,
                   @Query("appVersion") appVersion: String?, @Query("signature") signature: String?,
                   @Query("channel") channel: String?, @Query("manufacture") manufacture: String,
                   @Query("brand") brand: String?, @Query("deviceModel") deviceModel: String?,
                   @Query("sdkVersion") sdkVersion: String?, @Query("systemVersion") systemVersion: String?,
                   @Query("density") density: String?, @Query("resolution") resolution: String?
    ): Observable<BaseResult>

    /**
     * DeviceRepo computes the signature from the same timestamp, nonce and identifiers it passes
     * here.
     */
    @GET("device/uid")
    fun getUnionId(@Query("timestamp") timestamp: String, @Query("nonce") nonce: String?,
                   @Query("appVersion") appVersion: String?, @Query("imei") imei: String,
                   @Query("oaid") oaid: String?, @Query("androidId") androidId: String?,
                   @Query("channel") channel: String?, @Query("signature") signature: String?): Observable<UnionIdResult>


    companion object {

        // All three timeouts are 6000 ms, that is 6 seconds each.
        private const val READ_TIMEOUT = 6000L

        private const val CONNECT_TIMEOUT = 6000L

        private const val WRITE_TIMEOUT = 6000L


        internal fun create(context: Context): DeviceApi {
            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
            // BODY level prints full request and response bodies, so it is limited to debug
            // builds.
            if (BuildConfig.DEBUG) {
                val interceptor = HttpLoggingInterceptor()
                interceptor.level = (HttpLoggingInterceptor.Level.BODY)
                builder.addInterceptor(interceptor)
            }
            // Application interceptors run in the order added, so the logger sees the request
            // before these two handle it and sees the response after they return.
            builder.addInterceptor(AddParamsInterceptor())
            builder.addInterceptor(EncryInterceptor())

            // The RxJava2 adapter lets the methods return Observable, and Gson turns the JSON body
            // into BaseResult or UnionIdResult.
            val retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.UID_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(DeviceApi::class.java)
        }
    }

}
