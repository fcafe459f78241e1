/*
 * Rewrites outgoing OkHttp requests and incoming responses with one per-process key held in
 * Holder.mAesKey. Each intercept call runs LoveUtil.initSo and initAesKey. It then passes a POST
 * body or a GET query string through Love.e with that key. The key itself goes in the x-r-a
 * header, RSA-encrypted with a public key from Love.gr, beside the x-c-i and x-n-i ids. After the
 * chain proceeds, a 200 response whose x-r-a header is "1" gets its body replaced by Love.d2's
 * output for the same key.
 */
package com.welsatec.bytefun.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.agg.common.love.Love;
import com.agg.common.utils.RSAEncrypt;
import com.welsatec.bytefun.utils.AppUtils;
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils;
import com.welsatec.bytefun.utils.encrypt.LoveUtil;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class EncryInterceptor implements Interceptor {

    private static final String TAG = "EncryInterceptor";

    // 进程内共用的aes key
    static class Holder {
        /**
         * Null until initAesKey first runs and never cleared in the code shown, so every request
         * and every decoded response in the process share one key.
         */
        public static String mAesKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Default type for rebuilt bodies. A POST overrides it with the original body's type,
            // while GET and other methods keep text/plain, which a decoded response also gets.
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

            // 初始化so，加载对应的so库
            LoveUtil.initSo();

            // 生成aes key
            initAesKey();


            // LoveUtil.initSo and initAesKey above run on every call before any branch, because
            // both branches and the response step read Holder.mAesKey.
            Log.i(TAG, "encrypt start url = " + url.toString());
            // 如果是POST方法
            if (request.method().equals("POST")) {
                // A POST without a body gives null here, so writeTo throws a NullPointerException
                // that the catch below turns into an IOException.
                RequestBody oldRequestBody = request.body();
                Buffer requestBuffer = new Buffer();
                oldRequestBody.writeTo(requestBuffer);
                String oldBodyStr = requestBuffer.readUtf8();

                // 保持请求体的contentType跟发送前的contentType保持一致; a body without one goes as text/plain
                if (oldRequestBody.contentType() != null) mediaType = oldRequestBody.contentType();

                Log.d(TAG, "请求参数: " + oldBodyStr + " mediaType: " + mediaType);
                requestBuffer.close();

                Log.i(TAG, "EncryInterceptor POST the request method is post form ");
                Log.i(TAG, "EncryInterceptor POST params string is " + url.toString() + '?' + oldBodyStr);

                // 得到aes key的rsa加密结果
                String appEncryptedKey = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid())));
                Log.i(TAG + " POST", "the key encrypt by rsa is " + appEncryptedKey);

                // 通过so库使用aes key加密参数
                String newBodyStr = Love.e(AppUtils.getAppContext(), oldBodyStr, Holder.mAesKey);
                RequestBody newBody = RequestBody.create(mediaType, newBodyStr);
                Log.i(TAG, "EncryInterceptor POST the params string encrypt by aes is " + newBodyStr);

                // Content-Type and Content-Length come from the new body so they describe the
                // rewritten payload, not the original. x-r-a carries the RSA result, and x-c-i and
                // x-n-i carry the same two ids parsed for Love.gr.
                request = request.newBuilder().header("Content-Type", newBody.contentType().toString())
                        .header("Content-Length", String.valueOf(newBody.contentLength()))
                        .method(request.method(), newBody)
                        .header("x-r-a", appEncryptedKey)
                        .header("x-c-i", BaseHttpParamUtils.getCoid())
                        .header("x-n-i", BaseHttpParamUtils.getNcoid())
                        .build();

            } else if (request.method().equals("GET")) {
                Log.i(TAG, "EncryInterceptor the request method is get ");

                String scheme = url.scheme();
                String host = url.host();
                int port = url.port();
                String path = url.encodedPath();
                // encodedQuery is null when the URL has no query, so TextUtils.isEmpty below sends
                // both a missing and an empty query to the else branch.
                String params = url.encodedQuery();

                Log.i(TAG, "EncryInterceptor GET params string is " + url.toString());

                // 得到aes key的rsa加密结果
                String appEncryptedKey = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid())));
                Log.i(TAG, "EncryInterceptor GET the key encrypt by rsa is " + appEncryptedKey);

                if (!TextUtils.isEmpty(params)) {
                    // The whole query string, separators included, goes through Love.e as one
                    // value. URLEncoder then percent-encodes the result so it fits after ? as a
                    // single part, e.g. + becomes %2B and = becomes %3D.
                    String newParams = URLEncoder.encode(Love.e(AppUtils.getAppContext(), params, Holder.mAesKey), "utf-8");
                    Log.i(TAG + " GET", "the params string encrypt by aes is " + newParams);
                    Log.i(TAG + " GET", "newrequest is " + (url.toString() + "?" + newParams));

                    if (!TextUtils.isEmpty(String.valueOf(port))) {
                        request = request.newBuilder()
                                .header("x-r-a", appEncryptedKey)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i", BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":" + host + ":" + port + path + "?" + newParams).build();
                    } else {
                        request = request.newBuilder()
                                .header("x-r-a", appEncryptedKey)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i", BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":" + host + path + "?" + newParams).build();
                    }

                } else {
                    Log.i(TAG + " GET", "params string  is null ");
                    Log.i(TAG + " GET", "newrequest is " + url.toString());
                    if (!TextUtils.isEmpty(String.valueOf(port))) {
                        request = request.newBuilder()
                                .header("x-r-a", appEncryptedKey)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i", BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":" + host + ":" + port + path).build();
                    } else {
                        request = request.newBuilder()
                                .header("x-r-a", appEncryptedKey)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i", BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":" + host + path).build();
                    }
                }

            }

            Log.i(TAG, "url " + url.toString() + " request end..\n\n\n");
            // Methods other than POST and GET reach this point unchanged, yet their responses
            // still pass through the decoding step below.
            Response response = chain.proceed(request);

            String respHeader = response.header("x-r-a");
            Log.d(TAG, "EncryInterceptor respHeader: " + respHeader);

            // Only a 200 whose x-r-a header is exactly "1" is decoded. Any other code, or a
            // missing or different header, is returned untouched.
            if (response.code() == 200) {

                if (respHeader != null && "1".equals(respHeader)) {

                    ResponseBody oldResponseBody = response.body();

                    // 原始的加密响应
                    String oldResponseBodyStr = oldResponseBody.string();
                    Log.i(TAG, url.toString() + " response is " + oldResponseBodyStr);

                    // 使用aes key解密响应
                    String newResponseBodyStr = Love.d2(AppUtils.getAppContext(), oldResponseBodyStr, Holder.mAesKey);
                    Log.i(TAG, url.toString() + " response decrypt is " + newResponseBodyStr);
                    oldResponseBody.close();

                    // string() above consumed the original body, so a fresh body built from the
                    // decoded text must replace it. Its type is the mediaType picked at the top,
                    // not the server's.
                    ResponseBody newResponseBody = ResponseBody.create(mediaType, newResponseBodyStr);
                    response = response.newBuilder().body(newResponseBody).build();
                }
            }
            return response;
        } catch (Throwable e) {
            // Every failure is logged. IOExceptions are rethrown as they are, and anything else,
            // such as a NumberFormatException from Integer.parseInt on getCoid or getNcoid, is
            // wrapped, since intercept may only throw IOException.
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
    }

    // aes key为空时才生成
    public static void initAesKey() {
        // The outer check skips the lock once a key exists. The inner one keeps two threads that
        // both saw it empty from generating two keys. If Love.g yields an empty value, the next
        // call tries again.
        if (TextUtils.isEmpty(Holder.mAesKey)) {
            synchronized (Holder.class) {
                if (TextUtils.isEmpty(Holder.mAesKey)) {
                    Holder.mAesKey = Love.g(AppUtils.getAppContext(), "11");
                }
            }
        }
    }

    /**
     * Returns null until initAesKey has run, either from a first intercept call or a direct call.
     */
    public static String getAesKey() {
        return Holder.mAesKey;
    }
}
