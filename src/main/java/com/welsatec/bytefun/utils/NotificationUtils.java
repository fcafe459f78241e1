/*
 * Wraps a Context to post notifications, with an optional progress bar, on one channel whose id is
 * "order". On Android 8.0 and later the constructor creates that channel before anything is
 * posted, so builders made with CHANNEL_ID have a channel to use. The NotificationManager is
 * fetched lazily and cached. sendNotificationProgress builds a notification and posts it under the
 * caller's id, so reusing an id updates the same notification.
 */
package com.welsatec.bytefun.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * Describe: 通知
 */
public class NotificationUtils extends ContextWrapper {

    public static final String CHANNEL_ID = "order";
    private static final String CHANNEL_NAME = "order default channel";
    private static final String CHANNEL_DESCRIPTION = "this is order channel!";
    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        //通知渠道的id
        String id = CHANNEL_ID;
        //用户看到的通道名字
        CharSequence name = CHANNEL_NAME;

        // High importance, with lights, vibration and sound turned off below, makes the
        // notification prominent but silent.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        //关闭通知出现时的闪灯
        mChannel.enableLights(false);
        //关闭震动
        mChannel.enableVibration(false);
        //设置震动模式
        mChannel.setVibrationPattern(new long[]{0});
        // A null sound with null attributes leaves the channel with no sound.
        mChannel.setSound(null,null);

        //最后在notificationmanager中创建该通知渠道
        getManager().createNotificationChannel(mChannel);

    }

    /**
     * Cached on first use; the check is not synchronized.
     */
    public NotificationManager getManager() {
        if (mManager == null){
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }


    public void sendNotificationProgress(int id, String title, String content, int icon, int progress) {
        NotificationCompat.Builder builder = getNotificationProgress(title, content, icon, progress);
        getManager().notify(id, builder.build());
    }

    private NotificationCompat.Builder getNotificationProgress(String title, String content, int icon, int progress) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //Android 8.0及以上
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {  //Android8.0以下
            builder = new NotificationCompat.Builder(getApplicationContext());
            // This default priority is overridden at the next priority call, so every version ends
            // with PRIORITY_HIGH; on 8.0 and later the channel importance governs instead.
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon));
        // A bar appears only for 1 to 99. For example, 50 shows half a bar, while 0 or 100 posts a
        // plain notification that replaces any earlier bar with the same id.
        if (progress > 0 && progress < 100) {
            builder.setProgress(100, progress, false);  //大于0开始给进度条（100以内） 然后进度更新
        }
        builder.setWhen(System.currentTimeMillis());
        return builder;
    }



}
