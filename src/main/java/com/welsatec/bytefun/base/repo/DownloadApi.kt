/*
 * Builds the Retrofit client for the version check endpoint and declares its one suspend GET call,
 * parsed by Gson. The OkHttp client has the same 6-second timeouts and connection retry as
 * DeviceApi. It adds a 10 MB disk cache under the app cache directory and no interceptors, so
 * requests carry only the listed query parameters.
 */
package com.welsatec.bytefun.base.repo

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
    companion object {
        private const val READ_TIMEOUT = 6000L
        private const val WRITE_TIMEOUT = 6000L
        private const val CONNECT_TIMEOUT = 6000L
        /**
         * The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, and OkHttp stores a response
         * there only when its HTTP headers allow caching.
         */
        internal fun create(context: Context): DownloadApi {
            //直接看完整代码,会用到 缓存
            val cacheDirectory = File(context.cacheDir, "cache")
            //缓存10M数据
            val cache = Cache(cacheDirectory, 10 * 1024 * 1024)
            val builder = OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .retryOnConnectionFailure(true)

            return Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BuildConfig.DOWNLOAD_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DownloadApi::class.java)
        }
    }

    @GET("Report/GetVerUp")
    suspend fun checkVersion(
        @Query("verCode") verCode: Int,
        @Query("packName") packName: String,
        @Query("imei") imei: String,
        @Query("coid") coid: Int,
    ): CheckVersionResult
}
