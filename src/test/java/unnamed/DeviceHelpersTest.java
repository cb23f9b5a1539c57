package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J40: AccessibilityUtils, FlashlightController, MediaStoreHelper, CacheCleaner, CrashReporter. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // AppContext keeps the first Application it saw; each Robolectric test makes a new one.
        java.lang.reflect.Field field = AppContext.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        context = AppContext.getContext();
        Logger.setDisabled(false);
    }

    @Test
    public void accessibilityCheckReadsTheSecureSettingsAndOpensThemWhenOff() {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.A:COM.QUALAZO.SHEBAO/.Svc");
        assertTrue(AccessibilityUtils.isServiceEnabled());
        assertFalse(AccessibilityUtils.isAccessibilityServiceEnabled("com.missing"));

        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(AccessibilityUtils.ensureServiceEnabled(context.getPackageName()));
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction());
    }

    @Test
    public void accessibilityEventIsLoggedUnderItsOwnType() {
        ShadowLog.clear();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_GESTURE_DETECTION_START);
        AccessibilityUtils.logEvent(event, "a11y");
        boolean named = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a11y")) {
            named |= item.msg.equals("event type:TYPE_GESTURE_DETECTION_START");
        }
        assertTrue(named);
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() {
        FlashlightController light = FlashlightController.getInstance();
        assertFalse(light.isTorchOn());
        assertTrue(light.openCamera());
        light.enableTorch();
        assertTrue(light.isTorchOn());
        light.disableTorch();
        assertFalse(light.isTorchOn());
        light.release();
        light.enableTorch();
        assertFalse(light.isTorchOn());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        assertTrue(FlashlightController.hasFlashFeature());
    }

    /** Stands in for the media store; Robolectric's own refuses the _data column. */
    static class Media extends android.content.ContentProvider {
        android.content.ContentValues row;

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            row = values;
            return android.net.Uri.withAppendedPath(uri, "7");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void mediaStoreHelperAnnouncesAndInsertsFiles() {
        Media media = new Media();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        File video = new File(context.getCacheDir(), "clip.3gp");
        assertTrue(MediaStoreHelper.notifyMediaStore(video));
        assertFalse(MediaStoreHelper.notifyMediaStore(null));
        assertTrue(MediaStoreHelper.insertVideoIntoMediaStore(video));
        assertFalse(MediaStoreHelper.insertIntoMediaStore(video, 5, false, ""));

        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/7", sent.get(sent.size() - 1).getDataString());
        assertEquals(video.getAbsolutePath(), sent.get(sent.size() - 2).getData().getPath());
        assertEquals("video/3gp", media.row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(video.getAbsolutePath(), media.row.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void cacheCleanerEmptiesDirectoriesAndSizesThem() throws Exception {
        File cache = context.getCacheDir();
        File sub = new File(cache, "sub");
        sub.mkdirs();
        write(new File(cache, "a"), 1536);
        write(new File(sub, "b"), 512);
        assertEquals(2048, CacheCleaner.getFolderSize(cache));
        assertEquals("2.00KB", CacheCleaner.getFormattedFolderSize(cache));
        assertEquals("500.0Byte", CacheCleaner.formatSize(500));
        assertEquals("1.50MB", CacheCleaner.formatSize(1536 * 1024));

        File extra = new File(context.getFilesDir().getParent(), "extra");
        extra.mkdirs();
        write(new File(extra, "c"), 10);
        CacheCleaner.cleanApplicationData(extra.getPath());
        assertFalse(new File(cache, "a").exists());
        assertTrue(new File(sub, "b").exists());
        assertEquals(0, extra.list().length);
        assertEquals(0, CacheCleaner.getFolderSize(new File(extra, "missing")));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void crashReporterForwardsToTheInstalledReporter() {
        final String[] got = new String[1];
        CrashReporter.instance = null;
        CrashReporter.reportException(new RuntimeException("x"), "m", "a");
        CrashReporter.instance = new CrashReporter() {
            @Override
            protected void handleException(Throwable throwable, int level, String message, String action) {
                got[0] = throwable.getMessage() + level + message + action;
            }
        };
        CrashReporter.reportException(new RuntimeException("x"), "m", "a");
        assertEquals("x1ma", got[0]);
        CrashReporter.instance = null;
        assertNull(CrashReporter.instance);
    }
}
