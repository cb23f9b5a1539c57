/*
 * Runs as the JPush push service and also checks for, downloads and installs app updates when
 * started with one of its own actions. onStartCommand prepares the download notification and hands
 * a version check or a download URL to ApkDownloader, which reports back through the
 * DownloadCallback methods here. Progress and failure are drawn on one notification shared through
 * the notificationManager, notificationBuilder and notificationId fields, so initNotification must
 * run before any callback posts. Every start, whatever its action, is still passed on to
 * PushService.
 */
package com.qualazo.shebao.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.service.PushService;

import com.qualazo.shebao.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.ApkDownloader;
import unnamed.DownloadContract;
import unnamed.IntentFactory;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ThreadManager;
import unnamed.ToastUtils;
import unnamed.UrlUtils;

public class MyService extends PushService implements DownloadContract.DownloadCallback {
    private static final String LOG_TAG = "MyService";
    /**
     * 自己定义的关于本程序的intent事件
     */
    public static final String ACTION_CHECK_VERSION = "com.qualazo.shebao.service.CHECKVERSION";
    public static final String ACTION_DOWNLOAD_APK = "com.qualazo.shebao.service.DOWNLOADAPK";

    //=============================download file=====================================
    private int notificationId = -1;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private ApkDownloader apkDownloader;
    /**
     * Set from the intent's arg1 extra on each download request.
     */
    private String downloadUrl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(LOG_TAG, "onCreate");
        // One downloader per service instance, released in onDestroy. Its callbacks come back to
        // this service.
        apkDownloader = new ApkDownloader();
        apkDownloader.setCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(LOG_TAG, "onStartCommand");
        // A sticky restart brings a null intent.
        String action = intent == null ? null : intent.getAction();
        //检测新版本
        if (TextUtils.equals(action, ACTION_CHECK_VERSION)) {
            // A newer version found is downloaded with the same progress notification.
            initNotification(getApplicationContext());
            // The version check goes through initNotification first because a newer version leads
            // into the same download callbacks.
            apkDownloader.checkVersion();
        } else if (TextUtils.equals(action, ACTION_DOWNLOAD_APK)) { //下载Apk
            initNotification(getApplicationContext());
            // The URL must be non-empty and look like a URL, or it is only logged and nothing is
            // downloaded.
            downloadUrl = intent.getStringExtra("arg1");
            //判断是否是提供的下载地址
            if (!StringUtils.isEmpty(downloadUrl) && UrlUtils.isUrl(downloadUrl)) {
                apkDownloader.download(downloadUrl);
            } else {
                Logger.e("downloadUrl", "is not url : " + downloadUrl);
            }
        }

        // Both custom actions still fall through to PushService, so its own handling and its
        // return value are kept.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG, "onDestroy");
        apkDownloader.release();

        super.onDestroy();
    }

    //=================自己定义的方法=========================================================

    @Override
    public void onDownloadStart() {
        //开始下载...
        ToastUtils.show(this, "下载安装包...");
        // Posts the notification at 0% so the bar appears before the first progress report.
        showProgress(getApplicationContext(), 0);
    }

    /**
     * progress is drawn against a maximum of 100, so the downloader's value is taken as a
     * percentage.
     */
    @Override
    public void onDownloadProgress(int progress) {
        //更新下载进度
        showProgress(getApplicationContext(), progress);
    }

    /**
     * The installer is opened 500 ms later with an intent built through the app's file provider
     * authority, so the downloaded file can be handed to another app.
     */
    @Override
    public void onDownloadComplete(final File file) {
        //下载文件成功会调用,进行下一步操作...
        //执行安装...
        ThreadManager.getPool(10).schedule(new Runnable() {
            @Override
            public void run() {
                Intent intent = IntentFactory.createInstallIntent(file, "com.qualazo.shebao.fileprovider");
                startActivity(intent);
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void showLoading(boolean show) {
    }

    //显示错误信息
    @Override
    public void onDownloadFailed(String msg) {
        // Queued behind the progress updates on their thread, so none of them is shown over it.
        ThreadManager.getPool(1).schedule(new Runnable() {
            @Override
            public void run() {
                // Reuses the shared builder and id, so the failure text replaces the progress
                // notification instead of adding a second one, and the user can dismiss it.
                notificationBuilder.setAutoCancel(true)
                        .setContentTitle("社保蛙下载")
                        .setContentText("下载失败")
                        .setSmallIcon(R.mipmap.appicon_notification)
                        .setOnlyAlertOnce(true)
                        .setOngoing(false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }, 500, TimeUnit.MILLISECONDS);
    }


    //初始化
    private void initNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("100",
                    "sheQualaZo", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // A fresh builder is made on every start, so settings from an earlier download's builder
        // are not carried over.
        notificationBuilder = new NotificationCompat.Builder(context, "100");
        notificationBuilder.setAutoCancel(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setContentTitle("社保蛙下载")
                .setSmallIcon(R.mipmap.appicon_notification)
                .setOnlyAlertOnce(true)
                .setOngoing(false);
        // The id is fixed on first use, in seconds since the epoch, and then kept, so repeated
        // checks or downloads in one service instance update a single notification instead of
        // stacking new ones.
        if (notificationId == -1) {
            notificationId = (int) (System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * 显示下载进度
     */

    private void showProgress(Context context, final int progress) {
        // Each update is posted 500 ms after its report. The runnable reads the shared fields when
        // it runs, so it uses whatever builder initNotification created last.
        ThreadManager.getPool(1).schedule(new Runnable() {
            @Override
            public void run() {
                notificationBuilder.setProgress(100, progress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

}
