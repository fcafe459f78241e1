/*
 * Declares the Retrofit endpoints of the switch service and builds a client for them. create sets
 * up an OkHttp client with a 10 MiB disk cache, six-second timeouts and two interceptors, then
 * binds this interface to the SWITCH_API base URL with Gson parsing.
 */
package com.welsatec.bytefun.base.switch_

import android.content.Context
import com.welsatec.bytefun.BuildConfig
import com.welsatec.bytefun.ad.AdConfig
import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor
import com.welsatec.bytefun.http.interceptor.EncryInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface MaoApi {
  companion object {

    var openDebugMode = false

    internal fun create(context: Context): MaoApi {

      val size = 10 * 1024 * 1024 // 10MiB 缓存大小
      // Responses are cached in a "cache" subfolder of the app's cache directory.
      val cacheFile = File(context.cacheDir, "cache")
      val cache = Cache(cacheFile, size.toLong())

      val builder = OkHttpClient.Builder().apply {
        //超时时长
        val TIME_OUT = 6000L

        // All three timeouts use the same 6000 ms value.
        readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
        writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
        connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)

        cache(cache)
        // Lets OkHttp retry a request after a connection failure before the call throws.
        retryOnConnectionFailure(true)
        // AddParamsInterceptor handles each request before EncryInterceptor does, because
        // interceptors run in the order they are added.
        addInterceptor(AddParamsInterceptor())
        addInterceptor(EncryInterceptor())
      }

      val retrofit = Retrofit.Builder()
        .client(builder.build())
        .baseUrl(BuildConfig.SWITCH_API)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

      // Retrofit generates the implementation from the annotations below; isSwitchOpen reaches it
      // through the lazy repo_mao, which passes in the application instance.
      return retrofit.create(MaoApi::class.java)
    }

    private val CONNECT_TIMEOUT = 6000L
    private val READ_TIMEOUT = 6000L
    private val WRITE_TIMEOUT = 6000L
  }

  /**
   * isSwitchOpen reads apkList from this result, stores each entry's status under the entry's name
   * and treats a first-entry status of 1 as open.
   */
  @GET("AppKeeper/GetCommonSwitchList")
  suspend fun getCommonSwitch(@Query("name") name: String): CommonSwitchResult?

  /**
   * The switch of one ad code: apkList[0].status, 1 = open.
   */
  @GET("AdsSwitch/GetSwitch")
  suspend fun getAdSwitch(
    @Query("adId") adId: String,
    @Query("channelId") channelId: String,
    @Query("softTypeId") softTypeId: Int,
    @Query("softId") softId: Int,
    @Query("versionName") versionName: String,
    @Query("versionCode") versionCode: Int,
    @Query("imei") imei: String,
    @Query("firstLinkTime") firstLinkTime: String,
    @Query("oaid") oaid: String
  ): CommonSwitchResult?

  /**
   * The placement behind one ad code: status 200 with a detail whose commonSwitch names the
   * media's app id.
   */
  @GET("AdsSwitch/GetAdConfig")
  suspend fun getAdConfig(
    @Query("adId") adId: String,
    @Query("softTypeId") softTypeId: Int,
    @Query("softId") softId: Int,
    @Query("channelId") channelId: String,
    @Query("versionName") versionName: String,
    @Query("versionCode") versionCode: Int,
    @Query("imei") imei: String,
    @Query("firstLinkTime") firstLinkTime: String,
    @Query("ext") ext: String,
    @Query("oaid") oaid: String
  ): AdConfig

}
