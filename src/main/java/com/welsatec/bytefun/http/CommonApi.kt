/*
 * Declares three POST endpoints that take a prepared RequestBody and emit a typed bean as an
 * RxJava Observable, and builds their Retrofit implementation. create sets up an OkHttp client
 * with a disk cache under the app cache directory, equal timeouts, connection retry, body logging
 * and AddParamsInterceptor. It then binds Retrofit to BuildConfig.COMMON_API with Gson conversion.
 */
package com.welsatec.bytefun.http

import android.content.Context
import com.welsatec.bytefun.BuildConfig

import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor

import io.reactivex.Observable

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApi {


    companion object {


        /**
         * These are milliseconds, matching the TimeUnit passed in create, so 6000 means six
         * seconds.
         */
        private const val READ_TIMEOUT: Long = 6000
        private const val WRITE_TIMEOUT: Long = 6000
        private const val CONNECT_TIMEOUT: Long = 6000

        internal fun create(context: Context): CommonApi {

            val cacheFile = File(context.cacheDir, "cache")
            // 1024 * 1024 * 10 = 10,485,760 bytes, the size OkHttp keeps this response cache
            // under.
            val cache = Cache(cacheFile, 1024 * 1024 * 10)

            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .retryOnConnectionFailure(true)


            val logInterceptor = HttpLoggingInterceptor()
            // BODY level logs headers and full request and response bodies of every call.
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logInterceptor)
            // Application interceptors run in the order added, so the logger sees each request
            // before AddParamsInterceptor handles it.
            builder.addInterceptor(AddParamsInterceptor())


            val retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.COMMON_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            return retrofit.create(CommonApi::class.java)
        }
    }

    @POST("api/config/getCommonConfigs")
    fun getCommonConfigs(@Body requestBody: RequestBody): Observable<ConfigBean>

    @POST("api/config/getDrainageConfigs")
    fun getDrainageConfigs(@Body requestBody: RequestBody): Observable<HomePopBean>

    @POST("api/config/getActivityConfigs")
    fun getActivitiesConfigs(@Body requestBody: RequestBody): Observable<ActivitiesBean>

}
