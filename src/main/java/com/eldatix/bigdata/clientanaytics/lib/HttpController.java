/*
 * Sends activation events to the analytics server and stores failed ones in FailRequestDao. Each
 * public request method builds a RequestInfo with its own activeType code, a random UUID id and
 * the current time, then passes it to request. request checks the context and the collect switch
 * on the caller's thread and does the rest on ThreadPool.executorService. There it fills an
 * ActivateInfo from AggAnalyticsConfig.deviceInfo, serializes it with Gson, gzips and encodes it,
 * optionally encrypts it through onHttpHiddenListener, and posts it synchronously with one shared
 * OkHttpClient. Failures are stored with failRetryStatus 1, and a later success for a stored id is
 * written back with status 2.
 */
package com.eldatix.bigdata.clientanaytics.lib;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatix.bigdata.clientanaytics.lib.db.FailRequestDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description:网络请求
 */

class HttpController {
    /**
     * The constructor is private, so ourInstance is the only object, and the instance initializer
     * below runs exactly once.
     */
    private HttpController() {
    }

    public static HttpController getInstance() {
        return ourInstance;
    }

    /**
     * Creating this instance runs the instance initializer, which assigns the static mOkHttpClient
     * while the class is being initialized.
     */
    private static final HttpController ourInstance = new HttpController();
    /**
     * This field has no initializer of its own. Because it is declared after ourInstance, adding
     * "= null" here would run after the instance initializer and wipe the client it built.
     */
    private static OkHttpClient mOkHttpClient;

    {
        // 初始化okHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The client uses 10-second read, write and connect timeouts and retries on connection
        // failure. Every request shares it through newCall.
        mOkHttpClient = builder
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Copies the identity and app fields from AggAnalyticsConfig.deviceInfo into activateInfo. The
     * caller must have checked that deviceInfo is not null, and isForceDeviceInfo must already be
     * set, because the branch below reads it.
     */
    private static void addBaseInfo(ActivateInfo activateInfo) {
        activateInfo.channel = AggAnalyticsConfig.deviceInfo.channel();
        activateInfo.coid = AggAnalyticsConfig.deviceInfo.coid();
        activateInfo.ncoid = AggAnalyticsConfig.deviceInfo.ncoid();
        activateInfo.firstLinkTime = AggAnalyticsConfig.deviceInfo.firstLinkTime();
        activateInfo.verName = AggAnalyticsConfig.deviceInfo.verName();
        activateInfo.vercode = AggAnalyticsConfig.deviceInfo.vercode();
        activateInfo.versionRelease = AggAnalyticsConfig.deviceInfo.versionRelease();
        activateInfo.wifi = AggAnalyticsConfig.deviceInfo.wifi();
        activateInfo.density = AggAnalyticsConfig.deviceInfo.density();
        activateInfo.ua = AggAnalyticsConfig.deviceInfo.ua();
        activateInfo.utdid = AggAnalyticsConfig.deviceInfo.utdid();
        activateInfo.currentChannel = AggAnalyticsConfig.deviceInfo.currentChannel();
        activateInfo.installChannel = AggAnalyticsConfig.deviceInfo.installChannel();
        activateInfo.zToken = AggAnalyticsConfig.deviceInfo.zToken();
        activateInfo.regID = AggAnalyticsConfig.deviceInfo.regID();
        // The wxUnionId value goes into unionId while unionId() goes into union_id. Only union_id
        // decides the branch below.
        activateInfo.unionId = AggAnalyticsConfig.deviceInfo.wxUnionId();
        activateInfo.union_id = AggAnalyticsConfig.deviceInfo.unionId();
        activateInfo.gaid = AggAnalyticsConfig.deviceInfo.gaid();
        activateInfo.osType = AggAnalyticsConfig.deviceInfo.osType();
        //union_id为空或者调用方要求强制携带设备信息时，补充设备信息
        if (TextUtils.isEmpty(activateInfo.union_id) || activateInfo.isForceDeviceInfo) {
            // Hardware and system fields are sent only in this branch. For example, a non-empty
            // union_id with isForceDeviceInfo false leaves imei, oaid, androidId and the rest
            // unset.
            activateInfo.imei = AggAnalyticsConfig.deviceInfo.imei();
            activateInfo.oaid = AggAnalyticsConfig.deviceInfo.oaid();
            activateInfo.androidId = AggAnalyticsConfig.deviceInfo.androidId();
            activateInfo.deviceModel = AggAnalyticsConfig.deviceInfo.deviceModel();
            activateInfo.manufacture = AggAnalyticsConfig.deviceInfo.manufacture();
            activateInfo.resolution = AggAnalyticsConfig.deviceInfo.resolution();
            activateInfo.sdk_ver = AggAnalyticsConfig.deviceInfo.sdk_ver();
            activateInfo.systemVer = AggAnalyticsConfig.deviceInfo.systemVer();
            activateInfo.brand = AggAnalyticsConfig.deviceInfo.brand();
        }
    }

    /**
     * 服务启动请求
     */
    public void requestServiceActive(Context context, String activeFrom) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = activeFrom;
        // activeType codes used in this class: 1 service start, 2 page activation, 3 permission
        // granted, 4 permission refused, 5 union id obtained, 6 forced device info, 7 source
        // channel set.
        requestInfo.activeType = "1";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        request(context, requestInfo);
    }

    /**
     * 页面激活请求
     */
    public void requestActivityActive(Context context, String activeFrom) {
        LogUtil.d("activeFrom = " + activeFrom);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = activeFrom;
        requestInfo.activeType = "2";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        request(context, requestInfo);
    }

    /**
     * 页面激活请求，携带渠道
     */
    public void requestActivityActiveWithChannel(Context context, String activeFrom, String channel) {
        LogUtil.d("activeFrom = " + activeFrom);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = activeFrom;
        requestInfo.activeType = "2";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        // deeplinkChannel is used only when activeFrom equals "deeplink". In that case request
        // puts it in currentChannel in place of the deviceInfo value.
        requestInfo.deeplinkChannel = channel;
        request(context, requestInfo);
    }

    /**
     * 授权请求，同意权限请求 授权成功
     */
    public void requestAfterPermission(Context context) {
        RequestInfo requestInfo = new RequestInfo();
        LogUtil.d("AggAgent.entrance = " + AggAgent.entrance);
        requestInfo.activeFrom = AggAgent.entrance;
        requestInfo.activeType = "3";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        request(context, requestInfo);
    }

    /**
     * 请求授权不同意
     */
    public void requestAfterPermissionNotGranted(Context context) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = AggAgent.entrance;
        requestInfo.activeType = "4";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        request(context, requestInfo);
    }

    /**
     * 获取unionid后回调请求
     */
    public void requestAfterGetUnionId(Context context) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = AggAgent.entrance;
        requestInfo.activeType = "5";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        request(context, requestInfo);
    }

    /**
     * 强制携带设备信息的请求
     */
    public void reqByDeviceInfo(Context context) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = AggAgent.entrance;
        requestInfo.activeType = "6";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        // Setting isForceDeviceInfo makes addBaseInfo send the hardware fields even when union_id
        // is present.
        requestInfo.isForceDeviceInfo = true;
        request(context, requestInfo);
    }

    /**
     * 设置来源渠道后的请求
     */
    public void reqAfterSourceChannel(Context context) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.activeFrom = AggAgent.entrance;
        requestInfo.activeType = "7";
        requestInfo.id = UUID.randomUUID().toString();
        requestInfo.time = System.currentTimeMillis();
        requestInfo.isForceDeviceInfo = true;
        request(context, requestInfo);
    }


    /**
     * Resends a RequestInfo built elsewhere, keeping its id, time, isRemedy flag and
     * failRetryStatus, so a later success can update the matching FailRequestDao record.
     */
    protected void requestActive(Context context, final RequestInfo requestInfo) {
        request(context, requestInfo);
    }

    /**
     * The context and collect-switch checks run on the calling thread. Device, network, encoding
     * and the HTTP call run on the pool thread, so the blocking call.execute never blocks the
     * caller.
     */
    private void request(final Context context, final RequestInfo requestInfo) {
        if (context == null) {
            LogUtil.e("context 错误");
            // Reports 1003 and returns without storing, because there is no context from which to
            // open FailRequestDao.
            AggAnalyticsConfig.onErrorCode(1003);
            return;
        }

        if (!AggAnalyticsConfig.isEnableDataCollect) {
            LogUtil.e("需要设置AggAnalyticsConfig.enableDataCollect()方法才可开始收集数据，此动作会被记录到缓存，设置之后自动补报，requestInfo = " + requestInfo);
            // With collection disabled, the request is stored with status 1 instead of being sent.
            // saveOrUpdateRequest skips any request whose status is 0, so the status must be set
            // before the call.
            requestInfo.failRetryStatus = 1;
            saveOrUpdateRequest(context, requestInfo);
            if (requestInfo.isRemedy) {
                LogUtil.e("不需要保存，requestInfo = " + requestInfo);
            }
            return;
        }


        // The queued task keeps the application context rather than the caller's context, which
        // may be an Activity.
        final Context appContext = context.getApplicationContext();
        ThreadPool.executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (requestInfo == null) return;

                // Missing deviceInfo gives error 1001 and no network gives 1002. Both store the
                // request with status 1 and send nothing.
                if (AggAnalyticsConfig.deviceInfo == null) {
                    LogUtil.e("deviceInfo 为空，请检查是否deviceInfo已经初始化");
                    AggAnalyticsConfig.onErrorCode(1001);
                    requestInfo.failRetryStatus = 1;
                    saveOrUpdateRequest(appContext, requestInfo);
                    return;
                } else if (!NetUtils.hasNetwork(appContext)) {
                    LogUtil.e("没有网络");
                    AggAnalyticsConfig.onErrorCode(1002);
                    requestInfo.failRetryStatus = 1;
                    saveOrUpdateRequest(appContext, requestInfo);
                    return;
                }

                Request.Builder builder = new Request.Builder();
                // FORCE_NETWORK stops OkHttp from answering from its cache, so every call reaches
                // the server.
                builder.cacheControl(CacheControl.FORCE_NETWORK);

                ActivateInfo activateInfo = new ActivateInfo();
                // isForceDeviceInfo is copied before addBaseInfo because addBaseInfo reads it to
                // decide whether to add device fields.
                activateInfo.isForceDeviceInfo = requestInfo.isForceDeviceInfo;
                addBaseInfo(activateInfo);
                activateInfo.activeType = requestInfo.activeType;
                activateInfo.activeFrom = requestInfo.activeFrom;
                if ("deeplink".equals(activateInfo.activeFrom)) {
                    activateInfo.currentChannel = requestInfo.deeplinkChannel;
                }
                // Only resent requests carry clientTime. It is the original RequestInfo.time
                // formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, not the
                // time of sending.
                if (requestInfo.isRemedy) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    activateInfo.clientTime = sdf.format(new Date(requestInfo.time));
                }

                // The JSON is turned into bytes with the platform default charset, which is UTF-8
                // on Android, and then gzipped and encoded with the fixed character table passed
                // to encoder.
                String json = new Gson().toJson(activateInfo);

                LogUtil.d("json = " + json);
                String strParams = null;
                try {
                    strParams = encoder(gzip(json.getBytes()), "STUabcdDEFstABCZhijKLMNgQRY789!.PHIJklmOr2345601uvwxyzGVWXefnopq");
                } catch (IOException e) {
                    // An IOException leaves strParams null, so the else branch at the end runs and
                    // nothing is sent.
                    AggAnalyticsConfig.onError(e);
                }
                if (strParams != null) {
                    LogUtil.d("strParams = " + strParams);
                    // A null HOST reports 1005 and returns before the request is stored.
                    if (AggAnalyticsConfig.HOST == null) {
                        AggAnalyticsConfig.onErrorCode(1005);
                        return;
                    }

                    RequestBody body;
                    // Without an onHttpHiddenListener, the encoded string's bytes are posted as
                    // the body. The same happens when the listener returns a null CipherInfo.
                    if (AggAnalyticsConfig.onHttpHiddenListener == null) {
                        body = RequestBody.create(MediaType.parse("application/oct-stream"), strParams.getBytes());
                    } else {
                        CipherInfo cipherInfo = AggAnalyticsConfig.onHttpHiddenListener.onReqToEncrypt(strParams);
                        if (cipherInfo != null) {
                            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
                            // The encrypted form posts the cipher text as UTF-8 plain text and
                            // adds headers. x-r-a comes from the CipherInfo, and x-c-i and x-n-i
                            // carry deviceInfo's coid and ncoid.
                            body = RequestBody.create(mediaType, cipherInfo.getCipherText());

                            builder.addHeader("Content-Type", body.contentType().toString());
                            try {
                                // contentLength is declared to throw IOException. If it does, the
                                // request goes out without an explicit Content-Length header.
                                builder.addHeader("Content-Length", String.valueOf(body.contentLength()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            builder.addHeader("x-r-a", cipherInfo.getXra());
                            builder.addHeader("x-c-i", AggAnalyticsConfig.deviceInfo.coid());
                            builder.addHeader("x-n-i", AggAnalyticsConfig.deviceInfo.ncoid());
                        } else {
                            body = RequestBody.create(MediaType.parse("application/oct-stream"), strParams.getBytes());
                        }
                    }

                    // HOST is joined directly to "active/deviceinfo", so it needs a trailing slash
                    // for the path to come out as intended.
                    builder.url(AggAnalyticsConfig.HOST + "active/deviceinfo");
                    builder.post(body);

                    //构建请求,
                    Request request = builder.build();//post请求
                    Call call = mOkHttpClient.newCall(request);
                    try {
                        // onRequestSend fires once a response arrives, whatever its status code.
                        // Any exception from execute, the listeners or the DAO goes to the catch
                        // block.
                        Response response = call.execute();//同步请求
                        if (AggAnalyticsConfig.onHandleListener != null)
                            AggAnalyticsConfig.onHandleListener.onRequestSend();
                        if (response != null) {
                            // A response other than 200 is stored for retry and reported through
                            // onRequestFail, as a request that throws is.
                            if (response.code() == 200) {
                                if (AggAnalyticsConfig.onHandleListener != null) {
                                    // The last-success timestamp under
                                    // "sp_entrance_request_lasttime" is written only when
                                    // onHandleListener is set.
                                    SpUtil.putLong(appContext, "sp_entrance_request_lasttime", System.currentTimeMillis());
                                    AggAnalyticsConfig.onHandleListener.onRequestSuccess();
                                }
                                LogUtil.d("请求成功  thread name = " + Thread.currentThread().getName());
                                FailRequestDao failRequestDao = FailRequestDao.getSingleton(appContext);
                                if (failRequestDao != null) {
                                    // On success, the request is updated only if FailRequestDao
                                    // already has a record with this id, meaning it is a resend of
                                    // a stored failure.
                                    if (failRequestDao.countFailById(requestInfo.id) > 0) {
                                        //有此失败记录
                                        updateRequestSuccess(appContext, requestInfo);
                                    }
                                }
                            } else {
                                if (AggAnalyticsConfig.onHandleListener != null)
                                    AggAnalyticsConfig.onHandleListener.onRequestFail();
                                AggAnalyticsConfig.onErrorCode(1004);
                                requestInfo.failRetryStatus = 1;
                                saveOrUpdateRequest(appContext, requestInfo);
                            }
                            // Closing the body releases the connection back to OkHttp's pool. This
                            // happens for both success and failure codes.
                            if (response.body() != null) {
                                response.body().close();
                            }
                        }
                    } catch (Exception e) {
                        // Network errors, timeouts and exceptions from callbacks all report
                        // onRequestFail, onError and 1004, then store the request with status 1
                        // for retry.
                        e.printStackTrace();
                        LogUtil.e("请求失败，e = " + e.getMessage());
                        if (AggAnalyticsConfig.onHandleListener != null)
                            AggAnalyticsConfig.onHandleListener.onRequestFail();
                        AggAnalyticsConfig.onError(e);
                        AggAnalyticsConfig.onErrorCode(1004);
                        requestInfo.failRetryStatus = 1;
                        if (appContext != null) {
                            saveOrUpdateRequest(appContext, requestInfo);
                        }
                    }
                } else {
                    //编码失败
                    requestInfo.failRetryStatus = 1;
                }
            }
        });
    }

    /**
     * A status of 0 means the request has not failed, so nothing is stored. For any other status,
     * the whole RequestInfo is inserted or updated by its id.
     */
    private void saveOrUpdateRequest(Context context, RequestInfo requestInfo) {
        if (requestInfo.failRetryStatus == 0) {
            LogUtil.e("正常状态不需要保存，requestInfo = " + requestInfo);
            return;
        }
        FailRequestDao failRequestDao = FailRequestDao.getSingleton(context);
        if (failRequestDao != null) {
            failRequestDao.inserOrUpdate(requestInfo);
            LogUtil.e("保存成功，requestInfo = " + requestInfo);
        }
    }

    /**
     * Marks a stored failure as sent by changing its status to 2 and writing it back. A request
     * with status 0 has no record to update, so it is skipped.
     */
    private void updateRequestSuccess(Context context, RequestInfo requestInfo) {
        if (requestInfo.failRetryStatus == 0) {
            return;
        }
        requestInfo.failRetryStatus = 2;
        FailRequestDao failRequestDao = FailRequestDao.getSingleton(context);
        if (failRequestDao != null) {
            failRequestDao.inserOrUpdate(requestInfo);
        }
    }

    /**
     * 编码encode
     *
     * @param data 待编码的数据
     * @param table 编码表
     * @return 编码后的字符串
     */
    private String encoder(byte[] data, String table) {
        // Passes the data and table to Base64Encoder and builds the result by appending each
        // returned char in order. Empty data gives the empty string.
        String encode = "";
        Base64Encoder bs = new Base64Encoder(data);
        char ch[] = bs.GetEncoded(table);
        for (int i = 0; i < ch.length; i++)
            encode = encode + ch[i];
        return encode;
    }

    /**
     * gzip 压缩，压缩失败时返回原数据
     *
     * @param val 压缩之前的数据
     * @return 压缩后的数据
     * @throws IOException 关闭流时可能发生的IO异常
     */
    private byte[] gzip(byte[] val) throws IOException {
        // The input length is only the buffer's starting capacity, and the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(val.length);
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            gos.write(val, 0, val.length);
            // finish writes the gzip trailer. It must run before toByteArray, or the copied bytes
            // would be an incomplete stream.
            gos.finish();
            // val is replaced only after compression completes, so an exception before this line
            // makes the method return the original bytes.
            val = bos.toByteArray();
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only closing can throw out of this method, which is why it declares IOException even
            // though write errors are caught above.
            bos.close();
            if (gos != null) {
                gos.close();
            }
        }
        return val;
    }
}
