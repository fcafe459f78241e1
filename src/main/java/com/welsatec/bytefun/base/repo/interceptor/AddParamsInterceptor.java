/*
 * OkHttp interceptor that rewrites each outgoing request to carry common parameters: coid, ncoid,
 * channel, version name and code, install channel, union id, first link time, and a _tid/_sign
 * pair made fresh per request. Where they go depends on the request. POST form bodies get them as
 * extra fields, and POST JSON bodies get them merged into the JSON object. Other POST bodies have
 * their JSON fields copied into the query. Non-POST requests get them in the query, with some left
 * out for device/uid and device/system URLs. Two addSpecailParam overloads add device details for
 * a few endpoints, but only while no union id is stored.
 */
package com.welsatec.bytefun.base.repo.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.welsatec.bytefun.base.FzPref;
import com.welsatec.bytefun.base.repo.bean.PublicBean;
import com.welsatec.bytefun.utils.AppUtils;
import com.welsatec.bytefun.utils.PhoneUtils;
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils;
import com.welsatec.bytefun.utils.encrypt.EncodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Holds only constant log tags, so one instance can serve every call; all values are read fresh on
 * each intercept.
 */
public class AddParamsInterceptor implements Interceptor {

    private final static String ADJUST_LOG = "adjust_log";

    private final static String TAG = "AddParamsInterceptor";

    /**
     * Each branch builds exactly one new request and returns the result of a single chain.proceed
     * call.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Exact, case-sensitive match on the method name; every other method, GET included, takes
        // the query-only branch at the end.
        if (originalRequest.method().equals("POST")) {
            if (originalRequest.body() instanceof FormBody) {
                // The body is rebuilt rather than edited: original fields are copied first, in
                // order, using their stored encoded names and values, so they precede every added
                // field.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                // The sign is derived from this very tid, so the _tid and _sign sent together are
                // computed as a pair on each request.
                String tid = EncodeUtils.getTid();
                String sign = EncodeUtils.getSign(tid);
                String unionId = BaseHttpParamUtils.getDeviceUnionId();
                //配置独立参数
                addSpecailParam(originalRequest.url().toString(), bodyBuilder);
                // Added after the special parameters, so a device-info request ends with the
                // original fields, then the device fields, then these ten; channel and
                // installChannel both carry getChannelId().
                bodyBuilder.addEncoded(PublicBean.coid, BaseHttpParamUtils.getCoid())
                        .addEncoded(PublicBean.ncoid, BaseHttpParamUtils.getNcoid())
                        .addEncoded(PublicBean.channel, BaseHttpParamUtils.getChannelId())
                        .addEncoded(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime())
                        .addEncoded(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()))
                        .addEncoded(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()))
                        .addEncoded(PublicBean.installChannel, BaseHttpParamUtils.getChannelId())
                        .addEncoded(PublicBean.union_id, TextUtils.isEmpty(unionId) ? "" : unionId)
                        .addEncoded(PublicBean._tid, tid)
                        .addEncoded(PublicBean._sign, sign);

                //重新生成formbody
                FormBody newFormBody = bodyBuilder.build();
                // newBuilder keeps the URL and headers and only the body is replaced; no auth
                // token header is set in this form branch.
                Request request = originalRequest.newBuilder()
                        .post(newFormBody)
                        .build();
                return chain.proceed(request);
            } else {
                // Non-form POST: the body may be JSON or anything else, and OkHttp requires a POST
                // body, so body below is non-null.
                String tid = EncodeUtils.getTid();
                String sign = EncodeUtils.getSign(tid);

                // requestBuilder carries the auth headers into both sub-branches; urlBuilder
                // receives the special parameters, and in the non-JSON branch also the body fields
                // and common parameters.
                Request.Builder requestBuilder = originalRequest.newBuilder();
                HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
                String originUrl = originalRequest.url().toString();

                Log.d(TAG, "token set: " + !TextUtils.isEmpty(FzPref.INSTANCE.getToken()));
                //添加header
                if (!TextUtils.isEmpty(FzPref.INSTANCE.getToken())) {
                    requestBuilder.header("authTokenkey", "authTokenkey");
                    requestBuilder.header("authToken", FzPref.INSTANCE.getToken());
                }
                //加特殊参数
                addSpecailParam(originUrl, urlBuilder);
                //在URL加上公共参数: the URL with its own query and the special parameters, plus these
                String newUrl = urlBuilder.build().newBuilder()
                        .addQueryParameter(PublicBean.union_id, BaseHttpParamUtils.getDeviceUnionId())
                        .addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid())
                        .addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid()).build().toString();
                Log.d(TAG, "intercept url: " + originUrl + " newUrl: " + newUrl);
                RequestBody body = originalRequest.body();
                // A body without a content type reads "null" and takes the non-JSON branch.
                String mediaTypeStr = String.valueOf(body.contentType());
                Log.d(TAG, "mediaTypeStr: " + mediaTypeStr);
                // Substring match, so "application/json; charset=utf-8" qualifies. Only this
                // branch sends to newUrl; the other branch builds its URL from urlBuilder, which
                // never received newUrl's three extra parameters.
                if (mediaTypeStr.contains("application/json")) {
                    // Stays null when the body is empty or fails to parse; both cases end with an
                    // empty map below, so the request still goes out with the common fields.
                    HashMap<String, Object> oldParamsJson = null;

                    try {
                        // writeTo copies the whole body into memory; a new body replaces the
                        // original, so it is not sent afterwards.
                        Buffer requestBuffer = new Buffer();
                        body.writeTo(requestBuffer);
                        String oldParamsJsonStr = requestBuffer.readUtf8();
                        requestBuffer.close();

                        if (!TextUtils.isEmpty(oldParamsJsonStr)) {
                            Log.d(TAG, "请求参数-----: " + oldParamsJsonStr);
                            // Values keep their JSON types, nested objects and arrays included,
                            // and numbers as written. A body that is no object throws, and the
                            // catch leaves the map null.
                            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                            oldParamsJson = gson.fromJson(oldParamsJsonStr, new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            // An empty object {} parses to an empty map and is swapped for a fresh
                            // one; either way only the common fields end up in the body.
                            if (oldParamsJson.keySet().size() <= 0) {
                                oldParamsJson = new HashMap<>();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (oldParamsJson == null) {
                        oldParamsJson = new HashMap<>();
                    }

                    //添加公共参数
                    oldParamsJson.put(PublicBean.coid, BaseHttpParamUtils.getCoid());
                    // Like coid above, put overwrites, so a key the caller already sent under one
                    // of these names, such as {"coid":"x"}, ends up holding the interceptor's
                    // value; other keys are kept.
                    oldParamsJson.put(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                    oldParamsJson.put(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
                    oldParamsJson.put(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
                    oldParamsJson.put(PublicBean.installChannel, BaseHttpParamUtils.getChannelId());
                    String unionId = BaseHttpParamUtils.getDeviceUnionId();
                    oldParamsJson.put(PublicBean.union_id, TextUtils.isEmpty(unionId) ? "" : unionId);
                    oldParamsJson.put(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
                    oldParamsJson.put(PublicBean._tid, tid);
                    oldParamsJson.put(PublicBean.channel, BaseHttpParamUtils.getChannelId());
                    oldParamsJson.put(PublicBean._sign, sign);


                    // A plain Gson writes the parsed numbers back with their original text, so 1
                    // stays 1 rather than 1.0; key order follows HashMap iteration, not the order
                    // of the original body.
                    Gson gson = new Gson();
                    String newJsonStr = gson.toJson(oldParamsJson);
                    Log.d(TAG, "jsonStr: " + newJsonStr);
                    // The new body always declares application/json with UTF-8, whatever charset
                    // the original named.
                    RequestBody newBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            newJsonStr);
                    // post() fixes the method as POST. With newUrl, the special params, union_id,
                    // coid and ncoid also ride in the query. That union_id is not replaced by ""
                    // when null, so a null id gives a bare name there.
                    Request request = requestBuilder.url(newUrl).post(newBody).build();
                    return chain.proceed(request);
                } else {

                    // The body is still parsed as a JSON object here: text such as a=1 fails, the
                    // exception is caught, and the query gets only the special and common
                    // parameters.
                    HashMap<String, Object> oldParamsMap = null;
                    try {
                        Buffer requestBuffer = new Buffer();
                        body.writeTo(requestBuffer);
                        String oldParamsJsonStr = requestBuffer.readUtf8();
                        requestBuffer.close();

                        if (!TextUtils.isEmpty(oldParamsJsonStr)) {
                            Log.d(TAG, "请求参数-----: " + oldParamsJsonStr);
                            // Numbers are kept as written, so 5 is sent as "5"; a null value is
                            // sent as a bare name.
                            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                            oldParamsMap = gson.fromJson(oldParamsJsonStr, new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            // Each body field becomes a query parameter after the special ones;
                            // addQueryParameter appends, so a name already in the query appears
                            // twice.
                            if (oldParamsMap.keySet().size() > 0) {
                                for (String key : oldParamsMap.keySet()) {
                                    Log.d(TAG, "addSpecailParam key: " + key + " value: " + oldParamsMap.get(key));
                                    // With a null default, a nested array [1,2] is sent as "[1,
                                    // 2]" and a nested object as its map text.
                                    urlBuilder.addQueryParameter(key, Objects.toString(oldParamsMap.get(key), null));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Appended after the body fields, not replacing them, so a body field named
                    // coid gives coid twice in the query.
                    urlBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                    urlBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                    urlBuilder.addQueryParameter(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
                    urlBuilder.addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
                    urlBuilder.addQueryParameter(PublicBean.installChannel, BaseHttpParamUtils.getChannelId());
                    String unionId = BaseHttpParamUtils.getDeviceUnionId();
                    urlBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(unionId) ? "" : unionId);
                    urlBuilder.addQueryParameter(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
                    urlBuilder.addQueryParameter(PublicBean._tid, tid);
                    urlBuilder.addQueryParameter(PublicBean.channel, BaseHttpParamUtils.getChannelId());
                    urlBuilder.addQueryParameter(PublicBean._sign, sign);
                    // Only the URL changes: newBuilder kept the original method and body, so the
                    // body is sent as it was while its fields also travel in the query.
                    Request request = requestBuilder.url(urlBuilder.build()).build();
                    return chain.proceed(request);
                }
            }
        } else {
            // Every non-POST method. Same tid/sign pairing as the POST branches; special params go
            // first, then the identity params chosen by URL, then six that are always added.
            String tid = EncodeUtils.getTid();
            String sign = EncodeUtils.getSign(tid);
            Request.Builder requestBuilder = originalRequest.newBuilder();
            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
            addSpecailParam(originalRequest.url().toString(), urlBuilder);
            //增加公共参数
            String unionId = BaseHttpParamUtils.getDeviceUnionId();
            Log.d(ADJUST_LOG, "AddParamsInterceptor unionId: " + unionId);
            // Substring checks, tested in order. A URL containing device/uid gets coid, ncoid and
            // union_id but no channel. One containing device/system, but not device/uid, gets none
            // of the four. Every other URL gets all four.
            if (originalRequest.url().toString().contains("device/uid")) {
                urlBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                urlBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                urlBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(unionId) ? "" : unionId);
            } else if (!originalRequest.url().toString().contains("device/system")) {
                urlBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                urlBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                urlBuilder.addQueryParameter(PublicBean.channel, BaseHttpParamUtils.getChannelId());
                urlBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(unionId) ? "" : unionId);
            }
            urlBuilder.addQueryParameter(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
            urlBuilder.addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
            urlBuilder.addQueryParameter(PublicBean.installChannel, BaseHttpParamUtils.getChannelId());
            urlBuilder.addQueryParameter(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
            urlBuilder.addQueryParameter(PublicBean._tid, tid);
            urlBuilder.addQueryParameter(PublicBean._sign, sign);

            // newBuilder copies the method, headers and any body; no auth token header is set on
            // this path.
            Request newRequest = requestBuilder.url(urlBuilder.build()).build();

            return chain.proceed(newRequest);
        }
    }

    /**
     * Query-string variant. It adds nothing once a union id is stored. Before that, the two
     * device-info URLs get ten device fields and the /AdsSwitch and /AppKeeper URLs get only
     * manufacture. It runs before the common params, so its fields come first among the additions.
     */
    private void addSpecailParam(String originUrl, HttpUrl.Builder urlBuilder) {
        //补充url参数
        String unionId = BaseHttpParamUtils.getDeviceUnionId();
        if (!TextUtils.isEmpty(unionId)) {
            return;
        }
        // Substring matches on the full URL string, query text included; the first group wins if a
        // URL matches both.
        if (originUrl.contains("/Stat/AdverLog") || originUrl.contains("/active/deviceinfo")) {
            urlBuilder.addQueryParameter("imei", BaseHttpParamUtils.getImei());
            urlBuilder.addQueryParameter("oaid", BaseHttpParamUtils.getOaid());
            urlBuilder.addQueryParameter("androidId", BaseHttpParamUtils.getAndroidId());
            urlBuilder.addQueryParameter("deviceModel", BaseHttpParamUtils.getPhoneModel());
            urlBuilder.addQueryParameter("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
            urlBuilder.addQueryParameter("brand", BaseHttpParamUtils.getPhoneBrand());
            urlBuilder.addQueryParameter("density", BaseHttpParamUtils.getScreenDensity());
            // Width and height are joined with *, so 1080 and 2400 give 1080*2400; sdk_ver becomes
            // a string through the + "" concatenation.
            urlBuilder.addQueryParameter("resolution", BaseHttpParamUtils.getScreenW() + "*" + BaseHttpParamUtils.getScreenH());
            urlBuilder.addQueryParameter("sdk_ver", BaseHttpParamUtils.getAndroidSDKVersion() + "");
            urlBuilder.addQueryParameter("systemVer", BaseHttpParamUtils.getSystemVersion());

        } else if (originUrl.contains("/AdsSwitch/GetSwitch") || originUrl.contains("/AppKeeper/GetCommonSwitchList")) {
            urlBuilder.addQueryParameter("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
        }
    }

    /**
     * Form-body twin of the method above, with the same guard and URL tests; addEncoded treats
     * values as already encoded, so a %XX sequence in them is kept rather than escaped again.
     */
    private void addSpecailParam(String originUrl, FormBody.Builder bodyBuilder) {
        //补充body参数
        String unionId = BaseHttpParamUtils.getDeviceUnionId();
        if (!TextUtils.isEmpty(unionId)) {
            return;
        }
        if (originUrl.contains("/Stat/AdverLog") || originUrl.contains("/active/deviceinfo")) {
            bodyBuilder.addEncoded("imei", BaseHttpParamUtils.getImei());
            bodyBuilder.addEncoded("oaid", BaseHttpParamUtils.getOaid());
            bodyBuilder.addEncoded("androidId", BaseHttpParamUtils.getAndroidId());
            bodyBuilder.addEncoded("deviceModel", BaseHttpParamUtils.getPhoneModel());
            bodyBuilder.addEncoded("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
            bodyBuilder.addEncoded("brand", BaseHttpParamUtils.getPhoneBrand());
            bodyBuilder.addEncoded("density", BaseHttpParamUtils.getScreenDensity());
            bodyBuilder.addEncoded("resolution", BaseHttpParamUtils.getScreenW() + "*" + BaseHttpParamUtils.getScreenH());
            bodyBuilder.addEncoded("sdk_ver", BaseHttpParamUtils.getAndroidSDKVersion() + "");
            bodyBuilder.addEncoded("systemVer", BaseHttpParamUtils.getSystemVersion());

        } else if (originUrl.contains("/AdsSwitch/GetSwitch") || originUrl.contains("/AppKeeper/GetCommonSwitchList")) {
            bodyBuilder.addEncoded("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
        }
    }
}
