/*
 * Declares three POST endpoints that each send a prebuilt request body and emit the parsed reply
 * as an RxJava Observable. The companion's create builds the client behind them. It sets up OkHttp
 * with timeouts, a disk cache and connection retry, then adds a logging interceptor and
 * AddParamsInterceptor in that order. Retrofit then parses JSON replies with Gson into the bean
 * types.
 */
package com.welsatec.bytefun.http

import android.content.Context
import android.content.pm.ApplicationInfo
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

interface UserApi {

    @POST("sms/getVerCode")
    fun getVerCode(@Body requestBody: RequestBody): Observable<BaseBean>

    @POST("user/login")
    fun login(@Body requestBody: RequestBody): Observable<LoginBean>

    @POST("user/getUserInfo")
    fun getUserInfo(@Body requestBody: RequestBody): Observable<UserInfoBean>

    companion object {

        // Each value is read as milliseconds below, so every phase times out after six seconds.
        private const val READ_TIMEOUT = 6000L
        private const val WRITE_TIMEOUT = 6000L
        private const val CONNECT_TIMEOUT = 6000L


        // Each call builds a fresh client, cache and Retrofit instance.
        internal fun create(context: Context): UserApi {

            val cacheFile = File(context.cacheDir, "cache")
            // 1024 * 1024 * 10 = 10,485,760 bytes, the most OkHttp keeps in this directory.
            val cache = Cache(cacheFile, 1024 * 1024 * 10) //10Mb

            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache)//设置缓存
                .retryOnConnectionFailure(true)

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // Body logging follows the installed app's debuggable flag; otherwise nothing is
            // logged.
            val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            httpLoggingInterceptor.level =
                if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            //设置 Debug Log 模式
            builder.addInterceptor(httpLoggingInterceptor)
            // Added after the logger, so the logger is outermost and records requests before this
            // interceptor runs.
            builder.addInterceptor(AddParamsInterceptor())

            val retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.USER_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(UserApi::class.java)
        }
    }
}
