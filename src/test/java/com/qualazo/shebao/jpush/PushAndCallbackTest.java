/*
 * Exercises the push receiver, the download service and the WeChat entry point in Robolectric,
 * each test checking what the app leaves behind: the receiver's static registration id,
 * notifications held by the shadow NotificationManager, intents recorded as started, and files
 * written. Broadcasts and service callbacks arrive through the paused main looper, so each test
 * idles it before checking. The download test runs its own ShebaoServer and swaps in a
 * NotificationManager shadow that delays one update.
 */
package com.qualazo.shebao.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;

import com.qualazo.shebao.service.MyService;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.qualazo.shebao.ui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import server.ShebaoServer;
import unnamed.StorageUtils;

/** J32 push receiver and service, J33 WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedMessageIsShownAsNotificationAndRegistrationIdKept() {
        // The registration broadcast goes first; both are queued and handled in that order when
        // the looper idles.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "社保已到账"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("reg-1", MyReceiver.registrationId);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("社保已到账", shadowOf(shown.get(0)).getContentText());
    }

    @Test
    public void tappingThePushBringsTheAppBackWhateverPageWasOnTop() throws Exception {
        // Leaves a route activity on page 114 paused and stopped, so no activity is in the
        // foreground when the push arrives.
        Robolectric.buildActivity(SbRouteActivity.class, new Intent(app, SbRouteActivity.class).putExtra("fragment_id_tip", 114)).setup().pause().stop();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Makes this process look backgrounded to any code that reads the running processes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "社保已到账"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's PendingIntent plays the user's tap; the activity it starts is
        // recorded, not launched.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("社保已到账", tap.getStringExtra("cn.jpush.android.MESSAGE"));
        // Building whatever activity the tap named, with the tap's intent, checks it can be
        // created; an exception here fails the test.
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup();
    }

    /** Posts the first progress after the start late, as a busy device may. */
    @Implements(NotificationManager.class)
    public static class SlowFirstNotification extends ShadowNotificationManager {
        /**
         * Static, so only the first progress notification in the whole test process is delayed;
         * later tests using this shadow see no delay.
         */
        private static final AtomicBoolean first = new AtomicBoolean(true);

        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            // Only notifications with progress above 0 qualify, so a start notification at 0
            // passes straight through; parkNanos blocks the posting thread for 300 ms.
            if (notification.extras.getInt(Notification.EXTRA_PROGRESS) > 0 && first.getAndSet(false)) {
                LockSupport.parkNanos(300_000_000L);
            }
            super.notify(tag, id, notification);
        }
    }

    @Test
    @Config(shadows = SlowFirstNotification.class)
    public void downloadActionDownloadsTheApkAndOpensTheInstaller() throws Exception {
        ShebaoServer server = ShebaoServer.start(0);
        try {
            Intent intent = new Intent(app, MyService.class).setAction(MyService.ACTION_DOWNLOAD_APK)
                    .putExtra("arg1", server.baseUrl() + "download/shebao_v110.apk");
            Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
            Intent install = null;
            // Polls up to 100 times at 100 ms, about 10 s, for the installer intent, idling the
            // looper each round so the service's main-thread work runs.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            // The installer gets a content URI under the app's FileProvider authority, not a file
            // path.
            assertEquals("com.qualazo.shebao.fileprovider", install.getData().getAuthority());
            // Expects exactly 65536 bytes in the download folder StorageUtils resolves, so a
            // shorter file means the download stopped early.
            assertEquals(65536, new File(StorageUtils.getDownloadPath(), "shebao_v110.apk").length());
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("社保蛙下载", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
            // The progress updates reach the notification in order, the late one too.
            Thread.sleep(800);
            // The 800 ms wait outlasts the 300 ms delay, so the last progress shown must be 100.
            assertEquals(100, shadowOf(shadowOf(manager).getAllNotifications().get(0)).getProgress());
        } finally {
            server.stop();
        }
    }

    @Test
    public void stickyRestartWithoutIntentIsIgnored() {
        // must not throw
        Robolectric.buildService(MyService.class, null).create().startCommand(0, 1);
    }

    @Test
    public void weChatCallbackStartsThroughTheAlias() {
        Intent intent = new Intent().setClassName("com.qualazo.shebao", "com.qualazo.shebao.wxapi.WXEntryActivity");
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The manifest alias under the wxapi class name resolves to WXEntryActivity as its target.
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);

        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // With an intent carrying no data, setup alone leaves the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
