/*
 * Builds the Retrofit client for the device report service and declares its two suspend GET calls,
 * each returning a result parsed by Gson. create sets 6-second timeouts and retry on connection
 * failure, adds body logging only in debug builds, then adds AddParamsInterceptor and
 * EncryInterceptor. Every value is sent as a query parameter, and Retrofit leaves out any
 * parameter whose nullable argument is null, so nonce, channel and similar fields may be absent
 * from the URL.
 */
package com.welsatec.bytefun.base.repo

import android.content.Context
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.http.bean.BaseResult
import com.welsatec.bytefun.base.repo.bean.UnionIdResult
import com.welsatec.bytefun.base.repo.interceptor.AddParamsInterceptor
import com.welsatec.bytefun.base.repo.interceptor.EncryInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface DeviceApi {
    companion object {
        /**
         * All three limits are in milliseconds, so each read, write and connect step may take up
         * to 6000 ms, which is 6 seconds.
         */
        private const val READ_TIMEOUT = 6000L
        private const val WRITE_TIMEOUT = 6000L
        private const val CONNECT_TIMEOUT = 6000L
        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so callers should keep the
         * result, as DeviceRepo does with a lazy field.
         */
        internal fun create(context: Context): DeviceApi {
            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)

            if (BuildConfig.DEBUG) {
                //新建log拦截器
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                builder.addInterceptor(loggingInterceptor)
            }

            // Application interceptors run in the order they are added, so the debug logger, added
            // first, logs the request before these two change it; swapping these two changes which
            // of them sees the other's output.
            builder.addInterceptor(AddParamsInterceptor())
            builder.addInterceptor(EncryInterceptor())
            return Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.DEVICE_REPORT_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DeviceApi::class.java)
        }
    }
    /**
     * 上报设备信息
     */
    @GET("device/system")
    suspend fun deviceInfo(
        @Query("unionId") unionId: String,
        @Query("coid") coid: String,
        @Query("ncoid") ncoid: String,
        @Query("timestamp") timeStamp: String,
        @Query("nonce") nonce: String?,
        @Query("appVersion") appVersion: String?,
        @Query("signature") signature: String,
        @Query("channel") channel: String?,
        @Query("manufacture") manufacture: String,
        @Query("brand") brand: String?,
        @Query("deviceModel") deviceModel: String?,
        @Query("sdkVersion") sdkVersion: String,
        @Query("systemVersion") systemVersion: String?,
        @Query("density") density: String?,
        @Query("resolution") resolution: String
    ): BaseResult

    /**
     * 获取唯一标识
     */
    @GET("device/uid")
    suspend fun getUnionId(
        @Query("timestamp") timeStamp: String,
        @Query("nonce") nonce: String?,
        @Query("appVersion") appVersion: String?,
        @Query("imei") imei: String,
        @Query("oaid") oaId: String?,
        @Query("androidId") androidId: String?,
        @Query("channel") channel: String?,
        @Query("signature") signature: String
    ): UnionIdResult
}
