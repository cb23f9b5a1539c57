/*
 * Drives the app as a person would, with no assertions: each run opens the launcher activity, then
 * takes one recorded activity start at a time and opens it or answers a permission request, or,
 * when nothing was started, screenshots the splash and moves it on. Both runs share one
 * Application and one ShebaoServer, so the second run sees what the first stored. GraphicsMode
 * NATIVE is what makes root.draw give real pixels.
 */
package com.qualazo.shebao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.shebao.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ShebaoServer;

/**
 * The start command (README, "Start"): plays the host's part under Robolectric with the real
 * Application and the stand-in server. It launches the launcher activity twice, a first run
 * (permissions granted, the guide, its button) and a later one (the 2 s countdown), and saves a
 * screenshot of each screen reached under target/start/ with its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShebaoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int shots;

    @Test
    public void start() throws Exception {
        // The server's address reaches the app through the shebao.baseUrl system property, set
        // before any activity is built so the first request already uses it.
        ShebaoServer server = ShebaoServer.start(0);
        System.setProperty("shebao.baseUrl", server.baseUrl());
        try {
            for (String run : new String[]{"first-run", "later-run"}) {
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                Activity splash = open(launcher);
                Activity main = null;
                Activity asking = null;
                while (main == null) {
                    // Robolectric records started intents instead of launching them;
                    // getNextStartedActivity removes and returns the oldest, or null when none is
                    // pending.
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next == null) {
                        shot(splash, run);
                        // The user taps the guide's button; a later run's countdown just runs out.
                        View go = splash.findViewById(R.id.tv_go);
                        if (go != null) go.performClick();
                        else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        // The system's permission dialog, answered "allow".
                        String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                        // Granting first makes later permission checks pass; the int array is all
                        // PERMISSION_GRANTED (0), delivered with request code 1 to the activity
                        // last opened by the final branch.
                        shadowOf(app).grantPermissions(asked);
                        asking.onRequestPermissionsResult(1, asked, new int[asked.length]);
                    } else if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                        main = open(next);
                    } else {
                        asking = open(next);
                    }
                }
                shot(main, run + "-main");
                main.finish();
            }
        } finally {
            // In finally, so a failure partway through still stops the server.
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity is laid out
        // before any screenshot.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets the stand-in server's answers come back to the main thread.
        for (int i = 0; i < 10; i++) {
            // Real sleeps give the server and network threads wall time, and each idle runs what
            // they posted back; ten rounds allow about one second.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup; a zero width or height would
        // make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter runs across both runs, so files sort in the order taken, e.g.
        // 1-first-run.png, then 2-first-run.png.
        File file = new File("target/start", ++shots + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(file + " (" + activity.getClass().getSimpleName() + "):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Views hidden, or outside the window (a pager's neighbouring pages), are not seen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited in order, depth-first, so the printed texts follow the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
