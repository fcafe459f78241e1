/*
 * OkHttp interceptor that encrypts request data with one shared key and decrypts marked responses
 * with the same key. Before each request it calls LoveUtil.initSo and initAesKey; the key lives in
 * Holder.mAesKey. RSAEncrypt encrypts that key with a key from Love.gr for coid and ncoid, and the
 * result travels in the x-r-a header beside x-c-i and x-n-i. POST bodies are replaced by Love.e
 * output, and GET queries by its URL-encoded output. A 200 response whose x-r-a header equals 1 is
 * passed through Love.d2 before it is returned.
 */
package com.welsatec.bytefun.base.repo.interceptor;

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
    private  final static  String TAG ="EncryInterceptor";
    /**
     * Every failure inside is rethrown as an IOException, IOExceptions as they are and anything
     * else wrapped, including a NumberFormatException from a non-numeric coid or ncoid.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            HttpUrl url = request.url();

            // Default type for the new body and for the decrypted response; only the POST branch
            // can change it.
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            // Both run before any Love call below; initAesKey leaves an existing key untouched.
            LoveUtil.initSo();
            initAesKey();

            Log.i(TAG, "encrypt start url = " + url.toString());

            // Only POST and GET are rewritten; any other method goes out unchanged without the x-
            // headers, yet its response is still checked for decryption below.
            if (request.method().equals("POST")) {
                RequestBody requestBody = request.body();
                Buffer bufferedSink = new Buffer();
                // The whole body is read into memory as UTF-8 text; the encrypted string replaces
                // it, so the original is not sent.
                requestBody.writeTo(bufferedSink);
                String requestBodyString = bufferedSink.readUtf8();
                // The original body's content type is kept for the new body; a body without one goes
                // as text/plain.
                if (requestBody.contentType() != null) mediaType = requestBody.contentType();
                Log.d(TAG, "请求参数: "+requestBodyString+" mediaType: "+mediaType);
                bufferedSink.close();


                Log.i(TAG, "EncryInterceptor POST the request method is post form ");
                Log.i(TAG, "EncryInterceptor POST params string is " + url.toString() + "?" + requestBodyString);
                Log.i(TAG, "EncryInterceptor POST the aes random key is set: " + !TextUtils.isEmpty(Holder.mAesKey));

                // parseInt needs numeric coid and ncoid strings; this key and the encrypted key
                // are computed anew on every request.
                String encryKey = Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid()));
                String encryPub = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, encryKey);
                Log.i("EncryInterceptor POST", "the key encrypt by rsa is " + encryPub);

                // The body text is encrypted as a single string with the shared key.
                String body = Love.e(AppUtils.getAppContext(), requestBodyString, Holder.mAesKey);
                RequestBody newRequestBody = RequestBody.create(mediaType, body);
                Log.i(TAG, "EncryInterceptor POST the params string encrypt by aes is " + body);
                // Content-Type and Content-Length are taken from the new body, so the headers
                // describe the encrypted text rather than the original; the method stays POST.
                request = request.newBuilder()
                        .header("Content-Type", newRequestBody.contentType().toString())
                        .header("Content-Length", String.valueOf(newRequestBody.contentLength()))
                        .method(request.method(), newRequestBody)
                        .header("x-r-a", encryPub)
                        .header("x-c-i", BaseHttpParamUtils.getCoid())
                        .header("x-n-i",BaseHttpParamUtils.getNcoid())
                        .build();
            } else if (request.method().equals("GET")) {
                Log.i(TAG, "EncryInterceptor the request method is get ");
                // The URL is rebuilt from these pieces so the encrypted text becomes the whole
                // query.
                String scheme = url.scheme();
                String Host = url.host();
                int port = url.port();
                String Path = url.encodedPath();
                String query = url.encodedQuery();

                Log.i(TAG, "EncryInterceptor GET params string is " + url.toString());
                Log.i(TAG, "EncryInterceptor GET the aes random key is set: " + !TextUtils.isEmpty(Holder.mAesKey));

                String encryKey = Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid()));
                String encryPub = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, encryKey);

                Log.i(TAG, "EncryInterceptor GET the key encrypt by rsa is " + encryPub);
                // An empty or absent query skips encryption and the URL is rebuilt without a query
                // part; the port is always written out, e.g. :443 for a default https URL.
                if (!TextUtils.isEmpty(query)) {
                    String encryptedQuery = Love.e(AppUtils.getAppContext(), query, Holder.mAesKey);
                    // URL-encoding keeps the encrypted text as one unnamed query value: + becomes
                    // %2B, = becomes %3D and / becomes %2F.
                    String encodedQuery = URLEncoder.encode(encryptedQuery, "utf-8");
                    Log.i("EncryInterceptor GET", "the params string encrypt by aes is " + encodedQuery);
                    Log.i("EncryInterceptor GET", "newrequest is " + url.toString() + "?" + encodedQuery);
                    if (!TextUtils.isEmpty(String.valueOf(port))) {
                        request = request.newBuilder().
                                header("x-r-a", encryPub)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i",BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":"
                                        + Host + ":"
                                        + port
                                        + Path + "?"
                                        + encodedQuery)
                                .build();
                    } else {
                        request = request.newBuilder().
                                header("x-r-a", encryPub)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i",BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":"
                                        + Host
                                        + Path + "?"
                                        + encodedQuery)
                                .build();
                    }
                } else {
                    Log.i("EncryInterceptor GET", "params string  is null ");
                    Log.i("EncryInterceptor GET", "newrequest is " + url.toString());
                    if (!TextUtils.isEmpty(String.valueOf(port))) {
                        request = request.newBuilder().
                                header("x-r-a", encryPub)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i",BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":"
                                        + Host + ":"
                                        + port
                                        + Path)
                                .build();
                    } else {
                        request = request.newBuilder().
                                header("x-r-a", encryPub)
                                .header("x-c-i", BaseHttpParamUtils.getCoid())
                                .header("x-n-i",BaseHttpParamUtils.getNcoid())
                                .url(scheme + ":"
                                        + Host
                                        + Path)
                                .build();
                    }
                }
            }
            Log.i(TAG,"url "+url.toString()+" request end..\n\n\n");
            Response response = chain.proceed(request);
            // Only status 200 with the exact header value "1" triggers decryption; any other
            // response is returned as received.
            String respHeader = response.header("x-r-a");
            Log.d(TAG, "EncryInterceptor respHeader: " + respHeader);
            if (response.code() == 200 && (respHeader != null&&"1".equals(respHeader))) {
                ResponseBody oldbody = response.body();
                // string() reads the whole body; the decrypted text is wrapped in a new body, with
                // status and headers copied from the original response.
                String sourceResponseString = oldbody.string();
                Log.i(TAG, url.toString() + " response is " + sourceResponseString);
                String result = Love.d2(AppUtils.getAppContext(), sourceResponseString, Holder.mAesKey);
                Log.i(TAG, url.toString() + " response decrypt is " + result);
                oldbody.close();
                // For GET this is text/plain. For POST it is the request body's content type
                // (text/plain when the request body had none).
                ResponseBody newbody = ResponseBody.create(mediaType, result);
                Response newResponse = response.newBuilder().body(newbody).build();
                newResponse.close();
                return newResponse;
            } else {
                // the caller still has to read this body, so it stays open
                return response;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }

    }
    /**
     * Double-checked on Holder.class, so concurrent first requests create one key; this method
     * never replaces an existing key, and every request and response uses the same one.
     */
    public static void initAesKey(){
        if (TextUtils.isEmpty(Holder.mAesKey)) {
            synchronized (Holder.class) {
                if (TextUtils.isEmpty(Holder.mAesKey)) {
                    Holder.mAesKey = Love.g(AppUtils.getAppContext(), "11");
                }
            }
        }
    }
    /**
     * Returns the shared key, which is null until something sets it; in this class only initAesKey
     * does.
     */
    public static String getAesKey(){
        return Holder.mAesKey;
    }

    /**
     * Static holder shared by every EncryInterceptor instance, so all clients using this class
     * encrypt with one key.
     */
    static class Holder {
        public static String mAesKey;
    }
}
