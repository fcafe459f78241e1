/*
 * Declares the Retrofit endpoints of the backend and builds the client that calls them. Every
 * endpoint except download is a form POST. A network interceptor turns each form body into a JSON
 * body that carries the caller's fields plus channel, token, coid, ncoid, ncode, appKey and sign,
 * so the form fields only feed that rewrite. The suspend methods return the Base envelope, with
 * the typed data decoded by Gson.
 */
package com.welsatec.bytefun.http

import android.content.Context

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.R
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.utils.SignUtils
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils

import org.json.JSONException
import org.json.JSONObject

import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface Api {

    /**
     * Retrofit converts each Any value to a string as a form field, and each one defaults to an
     * empty string.
     */
    @FormUrlEncoded
    @POST("/app/statistical/adExposureReport")
    suspend fun adExposureReport(
        @Field("adType") adType: Any = "",
        @Field("adPlatform") adPlatform: Any = "",
        @Field("adCode") adCode: Any = ""
    ): Base<Any>

    @FormUrlEncoded
    @POST("/app/member/userInfo")
    suspend fun userInfo(
        @Field("fake") fake: Any? = ""
    ): Base<UserInfo>

    @FormUrlEncoded
    @POST("/app/learnwords/getWordsList")
    suspend fun getWordsList(
        @Field("fake") fake: Any? = ""
    ): Base<ArrayList<Card>>

    @FormUrlEncoded
    @POST("/app/learnwords/getAppellationList")
    suspend fun getAppellationList(
        @Field("fake") fake: Any? = ""
    ): Base<ArrayList<Card>>

    @FormUrlEncoded
    @POST("/app/learnwords/getFruitsList")
    suspend fun getFruitsList(
        @Field("fake") fake: Any? = ""
    ): Base<ArrayList<Card>>

    @FormUrlEncoded
    @POST("/app/learnwords/getAnimalsList")
    suspend fun getAnimalsList(
        @Field("fake") fake: Any? = ""
    ): Base<ArrayList<Card>>

    @FormUrlEncoded
    @POST("/app/learnwords/getDriveTraffic")
    suspend fun getDriveTraffic(
        @Field("fake") fake: Any? = ""
    ): Base<ArrayList<Drive>>

    @Streaming
    @GET()
    fun download(@Url url: String): Call<ResponseBody>

    companion object {
        // 20000 ms is 20 s, and the same value is used for the connect, write and read timeouts.
        private const val CONNECT_TIMEOUT = 20000L
        private const val WRITE_TIMEOUT = CONNECT_TIMEOUT
        private const val READ_TIMEOUT = CONNECT_TIMEOUT

        internal fun create(context: Context): Api {
            val cacheFile = File(context.cacheDir, "cache")
            // The cache holds 10 * 1024 * 1024 = 10,485,760 bytes under cacheDir/cache.
            val cache = Cache(cacheFile, 1024 * 1024 * 10L)
            val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .retryOnConnectionFailure(true)
            // Only the debug build type logs. As an application interceptor it runs before the
            // network interceptor, so it shows the original form body, not the JSON that is
            // actually sent.
            when (BuildConfig.BUILD_TYPE) {
                "debug" -> {
                    val httpLoggingInterceptor = HttpLoggingInterceptor()
                    httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    httpClientBuilder.addInterceptor(httpLoggingInterceptor)
                }
            }
            // 表单参数加上公共参数与签名后改为 JSON 请求体
            httpClientBuilder.addNetworkInterceptor { chain ->
                var request = chain.request()
                // A request with no body, such as download, skips the whole rewrite.
                val formBody = request.body() as FormBody?
                if (formBody != null) {
                    // The HashMap keeps one value per name. A repeated form field keeps its last
                    // value, and a form field with the same name as a common parameter below is
                    // overwritten by it.
                    val paramsMap = HashMap<String, String>()
                    val size = formBody.size()
                    for (i in 0 until size) {
                        val key = formBody.name(i)
                        val value = formBody.value(i)
                        paramsMap[key] = value
                    }
                    val channel = context.resources.getString(R.string.channel_id)
                    paramsMap["channel"] = channel
                    // The token every login stores.
                    paramsMap["token"] = FzPref.token
                    paramsMap["coid"] = BaseHttpParamUtils.getCoid()
                    paramsMap["ncoid"] = BaseHttpParamUtils.getNcoid()
                    paramsMap["ncode"] = "1"
                    val appKey = "YOUR_APP_KEY"
                    paramsMap["appKey"] = appKey
                    val secret = SignUtils.getSecretByKey(appKey)
                    // getSignature receives the map only after all common parameters are in and
                    // before sign is added, so sign is never part of its own input.
                    val sign = SignUtils.getSignature(paramsMap, secret)
                    paramsMap["sign"] = sign
                    val jsonObject = JSONObject()
                    for ((key, value) in paramsMap) {
                        // If put fails, the stack trace is printed and that pair is left out of
                        // the body.
                        try {
                            jsonObject.put(key, value)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()
                    )
                    // The request is rebuilt as a POST to the same URL with the original headers.
                    // Content-Type and Content-Length are replaced to match the JSON body.
                    request = Request.Builder()
                        .url(request.url())
                        .headers(request.headers())
                        .header("Content-Type", "application/json; charset=utf-8")
                        .header("Content-Length", requestBody.contentLength().toString())
                        .post(requestBody)
                        .build()
                }
                chain.proceed(request)
            }
            // Every endpoint path begins with "/", so Retrofit resolves it against the host of
            // LEARN_API and drops any path that LEARN_API has.
            return Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl(BuildConfig.LEARN_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api::class.java)
        }
    }
}
