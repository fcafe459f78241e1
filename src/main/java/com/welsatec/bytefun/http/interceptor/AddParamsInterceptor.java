/*
 * Adds a common set of app and device parameters to outgoing OkHttp requests before passing them
 * on, along with a fresh tid and a sign computed from it. A POST form body is rebuilt with its
 * original fields followed by the extras. Any other POST is handled by content type: the extras
 * are merged into a JSON object, put in the query for multipart, or, for anything else, added to
 * the query along with the body's top-level JSON entries. Non-POST requests take the extras in the
 * query, with coid, ncoid, channel and union id reduced for device/uid URLs and left out for
 * device/system URLs. Both addSpecailParam overloads add detailed device fields only while no
 * union id is stored, and only for a few URL paths.
 */
package com.welsatec.bytefun.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.welsatec.bytefun.config.FzPref;
import com.welsatec.bytefun.http.bean.PublicBean;
import com.welsatec.bytefun.utils.AppUtils;
import com.welsatec.bytefun.utils.PhoneUtils;
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils;
import com.welsatec.bytefun.utils.encrypt.EncodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Description：增加coid等参数
 */
public class AddParamsInterceptor implements Interceptor {
    private static final String TAG = "AddParamsInterceptor";

    /**
     * Each branch returns the response for a rebuilt request; tid is always taken before sign
     * because the sign is derived from that tid, and both are fetched once per call so every copy
     * of them in one request matches.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Only the exact method string POST takes the body-rewriting paths; GET, PUT, PATCH and
        // others go to the last branch, which rewrites the URL and keeps whatever body the request
        // had.
        if (request.method().equals("POST")){
            // For a form body the new fields go into the body itself, not the URL, and the rebuilt
            // form replaces the original through post() at the end.
            if(request.body() instanceof FormBody){
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();

                //把原来的参数添加到新的
                for (int i = 0; i < formBody.size(); i++) {
                    // Names and values are copied in their encoded form with addEncoded, so the
                    // original fields keep their exact encoding and order ahead of the added ones.
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }

                String tid = EncodeUtils.getTid();
                String sign = EncodeUtils.getSign(tid);
                // Read here so that a null or empty union id can be sent as an empty string below.
                String union_id = BaseHttpParamUtils.getDeviceUnionId();
                //添加特殊的参数参数
                addSpecailParam(request.url().toString(), bodyBuilder);
                // Device fields from addSpecailParam land before these common ones; channel and
                // installChannel both carry the install channel, and _tid and _sign are added
                // last.
                bodyBuilder.addEncoded(PublicBean.coid, BaseHttpParamUtils.getCoid())
                        .addEncoded(PublicBean.ncoid, BaseHttpParamUtils.getNcoid())
                        .addEncoded(PublicBean.channel, BaseHttpParamUtils.getInstallChannel())
                        .addEncoded(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime())
                        .addEncoded(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()))
                        .addEncoded(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()))
                        .addEncoded(PublicBean.installChannel, BaseHttpParamUtils.getInstallChannel())
                        .addEncoded(PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id)
                        .addEncoded(PublicBean._tid, tid)
                        .addEncoded(PublicBean._sign, sign);
                FormBody newFormBody = bodyBuilder.build();
                // newBuilder keeps the URL, method and headers, and post() swaps in the rebuilt
                // form.
                request = request.newBuilder().post(newFormBody).build();
                return chain.proceed(request);
            }else {

                // The URL builder below is shared by the multipart and other-body branches, while
                // the JSON branch may send to newUrl instead.
                String tid = EncodeUtils.getTid();
                String sign = EncodeUtils.getSign(tid);
                Request.Builder requestBuilder = request.newBuilder();
                HttpUrl.Builder newBuilder = request.url().newBuilder();
                // Stays null when the JSON branch reads an empty body or fails, which selects the
                // fallback at the final proceed.
                Request newRequest = null;
                String url = request.url().toString();

                Log.d(TAG, "token: " + (TextUtils.isEmpty(FzPref.INSTANCE.getToken()) ? "empty" : "present"));
                // The token is attached as headers only on these non-form POST requests, and never
                // for biddingReport/report URLs; form POSTs and non-POST requests get no auth
                // header from this class.
                if (!TextUtils.isEmpty(FzPref.INSTANCE.getToken()) && !url.contains("biddingReport/report")) {
                    requestBuilder.header("authTokenkey", "authTokenkey");
                    requestBuilder.header("authToken", FzPref.INSTANCE.getToken());
                }

                //添加特殊的参数参数
                addSpecailParam(url, newBuilder);
                // Used only for JSON bodies outside biddingReport/report: the URL with its own query
                // and the special parameters, plus these.
                String newUrl = newBuilder.build().newBuilder()
                        .addQueryParameter(PublicBean.union_id, BaseHttpParamUtils.getDeviceUnionId())
                        .addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid())
                        .addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid())
                        .addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()))
                        .build().toString();

                // newUrl came from a copy of newBuilder, so its four extra parameters stay out of
                // newBuilder; the device fields from addSpecailParam, though, went into newBuilder
                // itself and also reach the multipart and other-body URLs.
                Log.d(TAG, "intercept url: " + url + " newUrl: " + newUrl);
                RequestBody requestBody = request.body();
                // Matched by substring, so "application/json; charset=utf-8" still counts as JSON; a
                // body without a content type reads "null" and takes the last branch.
                String mediaTypeStr = String.valueOf(requestBody.contentType());
                Log.d(TAG, "mediaTypeStr: " + mediaTypeStr);
                if (mediaTypeStr.contains("application/json")){
                    try{
                        Buffer buffer = new Buffer();
                        // The body is written into an in-memory buffer to get its text; the
                        // request then carries a newly created body rather than this one.
                        requestBody.writeTo(buffer);
                        String jsonStr = buffer.readUtf8();
                        buffer.close();
                        // An empty body skips the rewrite, leaving newRequest null so the request
                        // goes on with its original URL and body.
                        if (!TextUtils.isEmpty(jsonStr)) {

                            Log.d(TAG, "请求参数-----: " + jsonStr);

                            // Numbers are kept as written, so 5 is sent back as 5.
                            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                            // A JSON array or primitive makes fromJson throw and lands in the
                            // catch; the literal null yields a null map whose keySet call throws
                            // into the same catch.
                            HashMap<String, Object> jsonMap = gson.fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            if (jsonMap.keySet().size() <= 0) {
                                jsonMap = new HashMap<>();
                            }

                            // put overwrites keys the caller already sent, so {"coid":"x","n":5}
                            // goes out with coid set from BaseHttpParamUtils and n still 5.
                            jsonMap.put(PublicBean.coid, BaseHttpParamUtils.getCoid());
                            jsonMap.put(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                            jsonMap.put(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
                            jsonMap.put(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
                            jsonMap.put(PublicBean.installChannel, BaseHttpParamUtils.getInstallChannel());
                            String union_id = BaseHttpParamUtils.getDeviceUnionId();
                            jsonMap.put(PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id);
                            jsonMap.put(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
                            jsonMap.put(PublicBean._tid, tid);
                            jsonMap.put(PublicBean.channel, BaseHttpParamUtils.getInstallChannel());
                            jsonMap.put(PublicBean._sign, sign);
                            String jsonNew = gson.toJson(jsonMap);
                            Log.d(TAG, "jsonStr: " + jsonNew);
                            // The content type is reset to JSON in UTF-8, since the new body is
                            // produced as a Java string.
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            RequestBody newRequestBody = RequestBody.create(mediaType, jsonNew);
                            // biddingReport/report keeps its original URL with no added query; any
                            // other JSON request goes to newUrl, so union_id, coid, ncoid and
                            // verCode appear in both the query and the body.
                            if (url.contains("biddingReport/report")) {
                                requestBuilder.url(url);
                                newRequest = requestBuilder.post(newRequestBody).build();
                            } else {
                                requestBuilder.url(newUrl);
                                newRequest = requestBuilder.post(newRequestBody).build();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here leaves newRequest null, so the request proceeds with
                        // its original URL and body plus any auth headers.
                        Log.d(TAG, "intercept message: " + e.getMessage());
                        e.printStackTrace();
                    }
                }else if (mediaTypeStr.contains("multipart/form-data")){
                    // The multipart body is not read or changed; requestBuilder still holds it,
                    // and the extras go only into the query string.
                    newBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                    newBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                    newBuilder.addQueryParameter(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
                    newBuilder.addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
                    newBuilder.addQueryParameter(PublicBean.installChannel, BaseHttpParamUtils.getInstallChannel());
                    String union_id = BaseHttpParamUtils.getDeviceUnionId();
                    newBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id);
                    newBuilder.addQueryParameter(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
                    newBuilder.addQueryParameter(PublicBean._tid, tid);
                    newBuilder.addQueryParameter(PublicBean.channel, BaseHttpParamUtils.getInstallChannel());
                    newBuilder.addQueryParameter(PublicBean._sign, sign);
                    newRequest = requestBuilder.url(newBuilder.build()).build();
                }else{
                    // Any other body is parsed as a JSON object and each top-level entry is copied
                    // into the query. For example, {"n":5} becomes n=5 and a null value a bare n.
                    // Nested objects become their toString form.
                    try {
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        String jsonStr = buffer.readUtf8();
                        buffer.close();
                        if (!TextUtils.isEmpty(jsonStr)) {

                            Log.d(TAG, "请求参数-----: " + jsonStr);

                            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                            HashMap<String, Object> jsonMap = gson.fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            // A null map or an empty object contributes nothing from the body, yet
                            // the extras below are still added.
                            if (jsonMap != null && jsonMap.keySet().size() > 0) {
                                Set<String> keys = jsonMap.keySet();
                                for (String key : keys) {
                                    assert jsonMap.get(key) != null;
                                    Log.d(TAG, "addSpecailParam key: " + key + " value: " + jsonMap.get(key));
                                    newBuilder.addQueryParameter(key, Objects.toString(jsonMap.get(key), null));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The extras are appended whether or not the body parsed, and
                    // addQueryParameter appends rather than replaces, so a body {"coid":"a"}
                    // yields coid=a followed by a second coid with the app value; the body itself
                    // stays on the request.
                    newBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                    newBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                    newBuilder.addQueryParameter(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
                    newBuilder.addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
                    newBuilder.addQueryParameter(PublicBean.installChannel, BaseHttpParamUtils.getInstallChannel());
                    String union_id = BaseHttpParamUtils.getDeviceUnionId();
                    newBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id);
                    newBuilder.addQueryParameter(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
                    newBuilder.addQueryParameter(PublicBean._tid, tid);
                    newBuilder.addQueryParameter(PublicBean.channel, BaseHttpParamUtils.getInstallChannel());
                    newBuilder.addQueryParameter(PublicBean._sign, sign);
                    newRequest = requestBuilder.url(newBuilder.build()).build();
                }

                // A JSON body that is empty or no object goes on as it came, with the auth headers.
                return chain.proceed(newRequest != null ? newRequest : requestBuilder.build());
            }
        }else {
            // Parameters already in the URL are not replaced, so a non-POST URL with ?coid=1 ends
            // up sending coid twice.
            String tid = EncodeUtils.getTid();
            String sign = EncodeUtils.getSign(tid);
            Request.Builder requestBuilder = request.newBuilder();
            HttpUrl.Builder newBuilder = request.url().newBuilder();

            //添加特殊的参数参数
            addSpecailParam(request.url().toString(), newBuilder);
            String union_id = BaseHttpParamUtils.getDeviceUnionId();
            // Matched by substring on the whole URL, so device/uid is tested first and wins when
            // both paths appear; device/uid gets coid, ncoid and union id but no channel.
            if (request.url().toString().contains("device/uid")){
                newBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                newBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                newBuilder.addQueryParameter(PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id);
            }else if (request.url().toString().contains("device/system")){
                // device/system 不追加 coid、ncoid、channel、union_id
            }else {
                newBuilder.addQueryParameter(PublicBean.coid, BaseHttpParamUtils.getCoid());
                newBuilder.addQueryParameter(PublicBean.ncoid, BaseHttpParamUtils.getNcoid());
                newBuilder.addQueryParameter(PublicBean.channel, BaseHttpParamUtils.getInstallChannel());
                newBuilder.addQueryParameter( PublicBean.union_id, TextUtils.isEmpty(union_id) ? "" : union_id);
            }

            // These six are added on every non-POST URL, device/system included.
            newBuilder.addQueryParameter(PublicBean.verName, "" + PhoneUtils.getVersionName(AppUtils.getAppContext()));
            newBuilder.addQueryParameter(PublicBean.verCode, "" + PhoneUtils.getVersionCode(AppUtils.getAppContext()));
            newBuilder.addQueryParameter(PublicBean.installChannel, BaseHttpParamUtils.getInstallChannel());
            newBuilder.addQueryParameter(PublicBean.FirstLinkTime, PhoneUtils.getFirstLinkTime());
            newBuilder.addQueryParameter(PublicBean._tid, tid);
            newBuilder.addQueryParameter(PublicBean._sign, sign);
            // 新建的请求
            Request newRequest = requestBuilder.url(newBuilder.build()).build();

            return chain.proceed(newRequest);
        }

    }

    /**
     * 向URL查询参数添加设备相关参数
     */
    private void addSpecailParam(String url, HttpUrl.Builder newBuilder){
        // Returns before adding anything once a non-empty union id is stored, so these device
        // fields are sent only until one exists.
        String union_id = BaseHttpParamUtils.getDeviceUnionId();
        if (!TextUtils.isEmpty(union_id)) return;
        // Substring tests against the full URL string, query included; the first pair of paths
        // gets the full device set, the second pair only manufacture, and any other URL nothing.
        if (url.contains("/Stat/AdverLog") || url.contains("/active/deviceinfo")) {
            newBuilder.addQueryParameter("imei", BaseHttpParamUtils.getImei());
            newBuilder.addQueryParameter("oaid", BaseHttpParamUtils.getOaid());
            newBuilder.addQueryParameter("androidId", BaseHttpParamUtils.getAndroidId());
            newBuilder.addQueryParameter("deviceModel", BaseHttpParamUtils.getPhoneModel());
            newBuilder.addQueryParameter("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
            newBuilder.addQueryParameter("brand", BaseHttpParamUtils.getPhoneBrand());
            newBuilder.addQueryParameter("density", BaseHttpParamUtils.getScreenDensity());
            // Width and height are joined by an asterisk, so 1080 and 2400 give 1080*2400.
            newBuilder.addQueryParameter("resolution",BaseHttpParamUtils.getScreenW() + "*" + BaseHttpParamUtils.getScreenH());
            newBuilder.addQueryParameter("sdk_ver",  "" + BaseHttpParamUtils.getAndroidSDKVersion());
            newBuilder.addQueryParameter("systemVer", BaseHttpParamUtils.getSystemVersion());
        } else if (url.contains("/AdsSwitch/GetSwitch") || url.contains("/AppKeeper/GetCommonSwitchList")) {
            newBuilder.addQueryParameter("manufacture",BaseHttpParamUtils.getAndroidDeviceProduct());
        }
    }

    /**
     * POST 表单提交时添加设备相关参数
     */
    private void addSpecailParam(String url,FormBody.Builder bodyBuilder){
        // Same rules as the query overload, written into the form with addEncoded so the values
        // are treated as already encoded; the two overloads must be changed together to keep form
        // and query requests in step.
        String union_id = BaseHttpParamUtils.getDeviceUnionId();
        if (!TextUtils.isEmpty(union_id)) return;
        if (url.contains("/Stat/AdverLog") || url.contains("/active/deviceinfo")) {
            bodyBuilder.addEncoded("imei", BaseHttpParamUtils.getImei());
            bodyBuilder.addEncoded("oaid", BaseHttpParamUtils.getOaid());
            bodyBuilder.addEncoded("androidId", BaseHttpParamUtils.getAndroidId());
            bodyBuilder.addEncoded("deviceModel", BaseHttpParamUtils.getPhoneModel());
            bodyBuilder.addEncoded("manufacture", BaseHttpParamUtils.getAndroidDeviceProduct());
            bodyBuilder.addEncoded("brand", BaseHttpParamUtils.getPhoneBrand());
            bodyBuilder.addEncoded("density", BaseHttpParamUtils.getScreenDensity());
            bodyBuilder.addEncoded("resolution", BaseHttpParamUtils.getScreenW() + "*" + BaseHttpParamUtils.getScreenH());
            bodyBuilder.addEncoded("sdk_ver",  "" + BaseHttpParamUtils.getAndroidSDKVersion());
            bodyBuilder.addEncoded("systemVer", BaseHttpParamUtils.getSystemVersion());
        } else if (url.contains("/AdsSwitch/GetSwitch") || url.contains("/AppKeeper/GetCommonSwitchList")) {
            bodyBuilder.addEncoded("manufacture",BaseHttpParamUtils.getAndroidDeviceProduct());
        }
    }

}
