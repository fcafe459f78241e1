/*
 * Posts through each interceptor set to the stub server's device/system, which records each
 * report's parameters. The test checks what survives decoration: a query parameter, a body field,
 * a large number's digits and nested JSON. Each post builds a fresh OkHttp client with one
 * interceptor and returns only the status code. A last test calls the learn repo with a non-ASCII
 * word and downloads an image through it.
 */
package com.welsatec.bytefun.http

import com.welsatec.bytefun.TestKit
import com.welsatec.bytefun.base.FzPref
import com.welsatec.bytefun.http.interceptor.AddParamsInterceptor
import com.welsatec.bytefun.http.interceptor.EncryInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import com.welsatec.bytefun.base.repo.interceptor.AddParamsInterceptor as DeviceAddParamsInterceptor
import com.welsatec.bytefun.base.repo.interceptor.EncryInterceptor as DeviceEncryInterceptor

/**
 * The request decoration of both interceptor sets, posting to the stand-in's device/system (which
 * keeps each report's parameters), and the learn-words Api.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val json = MediaType.parse("application/json; charset=utf-8")

    /**
     * use closes the response after its code is read, so no connection stays open between posts.
     */
    private fun post(server: StubServer, path: String, type: MediaType?, body: String, interceptor: Interceptor): Int {
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val request = Request.Builder().url(server.baseUrl() + path).post(RequestBody.create(type, body)).build()
        return client.newCall(request).execute().use { it.code() }
    }

    @Test
    fun appDecorationKeepsQueryNumbersAndOddBodies() {
        val server = TestKit.server()
        // 9007199254740993 is 2^53+1, just beyond what a double holds exactly, so its digits
        // survive only if the number is never turned into a double on the way.
        post(server, "device/system?unionId=u1", json, """{"n":9007199254740993}""", AddParamsInterceptor())
        // A null media type sends the body without a Content-Type, yet its unionId must still
        // reach the report.
        post(server, "device/system", null, """{"unionId":"u2"}""", AddParamsInterceptor())
        assertEquals(200, post(server, "device/system", json, "", AddParamsInterceptor()))
        // These two posts must answer 200 but add no report, since only u1 and u2 are expected
        // below.
        assertEquals(200, post(server, "device/system", null, "{}", EncryInterceptor()))
        val reports = server.deviceReports()
        assertEquals(listOf("u1", "u2"), reports.map { it["unionId"] })
        assertEquals("9007199254740993", reports[0]["n"])
    }

    @Test
    fun deviceDecorationKeepsQueryNestedValuesAndUntypedBodies() {
        val server = TestKit.server()
        FzPref.init(RuntimeEnvironment.getApplication())
        post(server, "device/system?unionId=u3", json, """{"tags":["a"]}""", DeviceAddParamsInterceptor())
        post(server, "device/system", null, """{"unionId":"u4"}""", DeviceAddParamsInterceptor())
        assertEquals(200, post(server, "device/system", null, "{}", DeviceEncryInterceptor()))
        val reports = server.deviceReports()
        assertEquals(listOf("u3", "u4"), reports.map { it["unionId"] })
        // A nested value is recorded as its JSON text, so the array reads back as ["a"].
        assertEquals("""["a"]""", reports[0]["tags"])
    }

    @Test
    fun learnApiSendsNonAsciiFieldsAndDownloads() {
        val server = TestKit.server()
        // The call must return code 0 with the non-ASCII word in the request.
        assertEquals(0, runBlocking { repo.getWordsList("词") }.code)
        // download gives a call that runs synchronously here, and its body must not be empty.
        val png = runBlocking { repo.download(server.baseUrl() + "files/img/card-1.png").execute().body()!!.bytes() }
        assertTrue(png.isNotEmpty())
    }
}
