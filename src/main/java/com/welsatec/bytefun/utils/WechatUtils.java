/*
 * Sends requests to WeChat through the IWXAPI held by FzApp.instance, either opening a mini
 * program or sharing a mini program card into a chat. Each method fills an OpenSDK request object
 * and passes it to sendReq. The "debug" build type selects miniprogramType 1, and any other build
 * type selects 0. shareApplet also reads a local image file into bytes for the card's thumbnail.
 */
package com.welsatec.bytefun.utils;

import android.util.Log;

import com.welsatec.bytefun.BuildConfig;
import com.welsatec.bytefun.FzApp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileInputStream;

public class WechatUtils {

    private static final String TAG = "WechatUtils";


    public static void jumpApplet(String weixinUserName, String weixinLandingPage) {
        IWXAPI api = FzApp.instance.getWeiXinApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = weixinUserName; // 填小程序原始id
        req.path = weixinLandingPage;        //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // For example, BUILD_TYPE "debug" gives 1 and "release" gives 0.
        req.miniprogramType = BuildConfig.BUILD_TYPE.equals("debug") ? 1 : 0;// 可选打开 开发版，体验版和正式版

        api.sendReq(req);
    }

    public static void jumpOtherApplet(String weixinUserName, String weixinLandingPage) {
        IWXAPI api = FzApp.instance.getWeiXinApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = weixinUserName; // 填小程序原始id
        req.path = weixinLandingPage;        //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // Fixed at 0 whatever the build type, unlike jumpApplet.
        req.miniprogramType = 0;// 正式版

        api.sendReq(req);
    }


    // 分享小程序
    public static void shareApplet(String weixinUserName, String weixinLandingPage,
                                   String title, String desc, String imgPath) {
        IWXAPI api = FzApp.instance.getWeiXinApi();

        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = "https://share.example/miniprogram"; // 兼容低版本的网页链接
        wxMiniProgramObject.miniprogramType = BuildConfig.BUILD_TYPE.equals("debug") ? 1 : 0;// 正式版:0，测试版:1，体验版:2
        wxMiniProgramObject.userName = weixinUserName;     // 小程序原始id
        wxMiniProgramObject.path = weixinLandingPage;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;               // 小程序消息desc
        // Null if the file could not be read, in which case the message carries no thumbnail.
        byte[] thumb = getThumb(imgPath);
        msg.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives "miniProgram" followed by the current time in milliseconds.
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        api.sendReq(req);
    }


    private static String buildTransaction(final String type) {
        // A null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] getThumb(String image) {
        Log.d(TAG, "getThumb: " + image);
        // 打开本地文件
        FileInputStream fin;
        // Stays null when any exception occurs, including a missing file; the buffer is sized from
        // available(), which for a local file is its remaining length.
        byte[] bytes = null;
        try {
            fin = new FileInputStream(new File(image));
            // available()    返回文此输入流的字节数。  返回下一个方法调用可以读取或跳过从此输入流不受阻碍的情况下，字节数。
            bytes = new byte[fin.available()];
            //将文件内容写入字节数组
            fin.read(bytes);
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
