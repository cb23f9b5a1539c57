/*
 * Stand-in for JPush's push service (cn.jpush.android.service.PushService): JPush's SDK and its
 * push server can't be had here, so this is a plain Android Service that keeps running (sticky)
 * and receives no pushes; the app's MyService extends it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
