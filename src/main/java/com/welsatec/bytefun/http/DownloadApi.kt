/*
 * Declares the version-check endpoint on BuildConfig.DOWNLOAD_API and builds its Retrofit client.
 * checkVersion is a suspend function, so callers run it from a coroutine. Retrofit returns the
 * Gson-parsed body directly, with no RxJava adapter needed. create gives the client a disk cache
 * under the app cache directory and 6-second timeouts.
 */
package com.welsatec.bytefun.http

import android.content.Context
import com.welsatec.bytefun.BuildConfig

import com.welsatec.bytefun.http.bean.CheckVersionResult

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface DownloadApi {

    /**
     * coid is an Int here, while DeviceApi sends coid as a String.
     */
    @GET("Report/GetVerUp")
    suspend fun checkVersion(@Query("verCode") verCode: Int,
                     @Query("packName") packName: String,
                     @Query("imei") imei: String,
                     @Query("coid") coid: Int): CheckVersionResult?

    companion object {

        private const val READ_TIMEOUT = 6000L

        private const val CONNECT_TIMEOUT = 6000L

        private const val WRITE_TIMEOUT = 6000L


        internal fun create(context: Context): DownloadApi {
            val cacheFile = File(context.cacheDir, "cache")
            // 1024L * 1024 * 10 is 10,485,760 bytes, or 10 MiB; OkHttp stores cached responses in
            // the cache subfolder of the app cache directory.
            val cache = Cache(cacheFile, 1024L * 1024 * 10)
            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .retryOnConnectionFailure(true)

            val retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.DOWNLOAD_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit.create(DownloadApi::class.java)
        }
    }

}
