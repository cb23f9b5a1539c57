/*
 * Handles broadcasts from the JPush SDK by switching on the intent action. A registration
 * broadcast stores the device's registration id in the static registrationId field. A custom
 * message is turned into a system notification by showNotification, and every other action is only
 * logged. The whole dispatch runs inside one try block, so a missing extras bundle or a failure
 * while building the notification is printed instead of being thrown back to the system.
 */
package com.qualazo.shebao.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.qualazo.shebao.R;

import unnamed.ConfigUtils;
import unnamed.IntentFactory;

public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG";
    /**
     * Rewritten on each registration broadcast and null until the first one arrives.
     */
    public static String registrationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras can return null, and the branches that read the bundle would then throw
            // into the catch block.
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.i(LOG_TAG, "[MyReceiver] 接收Registration Id : " + registrationId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息(内容为): " + bundle.getString("cn.jpush.android.MESSAGE"));
                showNotification(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extras)) {
                    Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的通知附加字段" + extras);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.i(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.i(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.i(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.i(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one notification whose text is the custom message body under a fixed title.
     */
    private void showNotification(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O, but the builder passes the channel id on every
        // version. Re-creating a channel that already exists keeps its first importance, and
        // MyService registers the same id "100" with low importance, so whichever runs first
        // decides.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("100",
                    "sheQualaZo", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "100");
        builder.setAutoCancel(true)   //点击后让通知将消失
                .setContentText(message)
                .setContentTitle("我是Title")
                .setSmallIcon(R.mipmap.appicon_notification)
                .setDefaults(Notification.DEFAULT_ALL)
        ;   //设置通知提醒方式为系统默认方式
        // A tap action is attached only while the app is in the background. The launch intent
        // carries the whole push bundle as extras so the opened screen can read the message.
        if (!ConfigUtils.isAppForeground()) {
            Intent intent = IntentFactory.createLaunchIntent(null);
            intent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
        }
        // The id is the current time in whole seconds, so messages in different seconds get
        // separate notifications, while a second message in the same second replaces the first.
        notificationManager.notify((int) (System.currentTimeMillis() / 1000L), builder.build());
    }

}
