/*
 * Declares the pay host's POST endpoints, each taking a ready-made JSON body and returning an
 * RxJava Observable of the parsed reply. create builds the Retrofit client for it: an OkHttp
 * client with fixed timeouts and connection retries, body logging in debug builds, the shared
 * parameter interceptor, Gson parsing and the RxJava2 call adapter. All of it is rooted at
 * BuildConfig.PAY_API.
 */
package com.welsatec.bytefun.http

import android.content.Context
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface PayApi {

    @POST("pay/getProducts")
    fun getProducts(@Body requestBody: RequestBody): Observable<ProductsBean>

    @POST("pay/createOrder")
    fun createOrder(@Body requestBody: RequestBody): Observable<BasePayBean>

    @POST("pay/getExchangeCode")
    fun getExchangeCode(@Body requestBody: RequestBody): Observable<ExchangeCodeBean>

    @POST("pay/pay")
    fun pay(@Body requestBody: RequestBody): Observable<PayBean>

    @POST("pay/orderPayAgain")
    fun orderPayAgain(@Body requestBody: RequestBody): Observable<PayBean>

    @POST("pay/getUnpaidOrder")
    fun getUnpaidOrder(@Body requestBody: RequestBody): Observable<UnpaidBean>

    @POST("pay/getOrders")
    fun getOrders(@Body requestBody: RequestBody): Observable<GoodsOrderBean>

    companion object {

        // Milliseconds: 6000 gives each of the connect, read and write phases up to six seconds.
        private const val TIMEOUT = 6000L

        /**
         * Decorated like UserApi and CommonApi: AddParamsInterceptor adds the common parameters
         * and the auth token to every JSON body.
         */
        internal fun create(context: Context): PayApi {
            val builder = OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
            if (BuildConfig.DEBUG) {
                val logInterceptor = HttpLoggingInterceptor()
                // BODY level logs headers and full bodies, so it is limited to debug builds.
                logInterceptor.level = HttpLoggingInterceptor.Level.BODY
                builder.addInterceptor(logInterceptor)
            }
            // Added after the logger, so the logger runs first and records each request as it was
            // before this interceptor changes it.
            builder.addInterceptor(AddParamsInterceptor())

            return Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.PAY_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PayApi::class.java)
        }
    }
}
