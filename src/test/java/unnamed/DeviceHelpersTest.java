/*
 * Tests device helpers under Robolectric: accessibility settings, the flashlight, media-store
 * inserts and broadcasts, cache sizing and cleaning, crash reporting, and the Glide-based image
 * loader. Each test drives a helper through shadowed system services and then reads back what it
 * did. That means started activities, sent broadcasts, recorded inserts, log lines or files on
 * disk. The image loader answers asynchronously, so load polls the main looper until a callback
 * arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.accessibility.AccessibilityEvent;

import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

/** J40 device helpers; UnicornGlideImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    private Context context;

    @Before
    public void setUp() {
        context = AppContext.getContext();
        // Logging is switched on for every test so that logEvent's output reaches ShadowLog.
        Logger.setDisabled(false);
    }

    @Test
    public void accessibilityReadsTheSettingsOpensThemWhenOffAndNamesEvents() {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The list holds another package's entry and one written in upper case, separated by a
        // colon; isServiceEnabled has to find a match in it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.A:COM.QUALAZO.SHEBAO/.Svc");
        assertTrue(AccessibilityUtils.isServiceEnabled());
        assertFalse(AccessibilityUtils.isAccessibilityServiceEnabled("com.missing"));
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        // With the accessibility switch off, ensureServiceEnabled returns false and starts the
        // accessibility settings screen, which the next check reads back.
        assertFalse(AccessibilityUtils.ensureServiceEnabled(context.getPackageName()));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf((Application) context).getNextStartedActivity().getAction());

        AccessibilityUtils.logEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_GESTURE_DETECTION_START), "a11y");
        boolean named = false;
        // Other lines may share the tag, so any matching line is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a11y")) {
            named |= item.msg.equals("event type:TYPE_GESTURE_DETECTION_START");
        }
        assertTrue(named);
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() {
        // A singleton, so the camera and torch state it holds can outlast this test.
        FlashlightController light = FlashlightController.getInstance();
        assertTrue(light.openCamera());
        light.enableTorch();
        assertTrue(light.isTorchOn());
        light.disableTorch();
        assertFalse(light.isTorchOn());
        light.release();
        // Once released, enableTorch no longer turns the torch on.
        light.enableTorch();
        assertFalse(light.isTorchOn());
        // hasFlashFeature reads the package manager's feature flag, so it is true only after the
        // shadow reports the feature.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        assertTrue(FlashlightController.hasFlashFeature());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real image decoder for the picture
    public void mediaStoreHelperAnnouncesAndInsertsFiles() throws Exception {
        // Robolectric's media provider refuses the _data column; without it inserts are recorded
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        File video = new File(context.getCacheDir(), "clip.3gp");
        // The file is never written. Announcing it succeeds for a path alone, while null gives
        // false.
        assertTrue(MediaStoreHelper.notifyMediaStore(video));
        assertFalse(MediaStoreHelper.notifyMediaStore(null));
        assertTrue(MediaStoreHelper.insertVideoIntoMediaStore(video));
        assertFalse(MediaStoreHelper.insertIntoMediaStore(video, 5, false, ""));

        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        // The last broadcast names the row the video insert created under the external video URI.
        // The one before it carries the file path from notifyMediaStore.
        assertTrue(sent.get(sent.size() - 1).getDataString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(video.getAbsolutePath(), sent.get(sent.size() - 2).getData().getPath());
        ContentValues row = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The MIME type follows the .3gp extension.
        assertEquals("video/3gp", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(video.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        // dates added and modified are in seconds
        long now = System.currentTimeMillis() / 1000;
        // Five seconds of slack covers the time between the insert and this clock reading.
        assertEquals(now, row.getAsLong(MediaStore.MediaColumns.DATE_ADDED), 5);
        assertEquals(now, row.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED), 5);

        File image = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 2 × 2 PNG so the image insert has something to decode.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(MediaStoreHelper.insertImageIntoMediaStore(image, null, true));
    }

    @Test
    public void cacheCleanerEmptiesDirectoriesAndSizesThem() throws Exception {
        File cache = context.getCacheDir();
        File sub = new File(cache, "sub");
        sub.mkdirs();
        write(new File(cache, "a"), 1536);
        write(new File(sub, "b"), 512);
        // The size counts subdirectories: 1536 + 512 = 2048 bytes gives 2.00KB.
        assertEquals("2.00KB", CacheCleaner.getFormattedFolderSize(cache));
        assertEquals("500.0Byte", CacheCleaner.formatSize(500));
        // 1536 × 1024 = 1572864 bytes gives 1.50MB.
        assertEquals("1.50MB", CacheCleaner.formatSize(1536 * 1024));
        File extra = new File(context.getFilesDir().getParent(), "extra");
        extra.mkdirs();
        write(new File(extra, "c"), 10);
        // Afterwards the cache's top-level file is gone but the file in its subdirectory remains,
        // and the extra directory passed in is emptied.
        CacheCleaner.cleanApplicationData(extra.getPath());
        assertFalse(new File(cache, "a").exists());
        assertTrue(new File(sub, "b").exists());
        assertEquals(0, extra.list().length);
        // A missing folder has size 0 rather than raising an error.
        assertEquals(0, CacheCleaner.getFolderSize(new File(extra, "missing")));
    }

    /**
     * Writes size zero bytes, so a file's length equals the requested size.
     */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void crashReporterForwardsToTheInstalledReporter() {
        final String[] got = new String[1];
        // With no reporter installed this call must simply return; got stays untouched until the
        // override is set.
        CrashReporter.reportException(new RuntimeException("x"), "m", "a");
        // instance is static, so it is reset to null right after use to keep it from leaking into
        // other tests.
        CrashReporter.instance = new CrashReporter() {
            @Override
            protected void handleException(Throwable throwable, int level, String message, String action) {
                got[0] = throwable.getMessage() + level + message + action;
            }
        };
        CrashReporter.reportException(new RuntimeException("x"), "m", "a");
        CrashReporter.instance = null;
        // reportException without a level passes 1, so the message, level, text and action join
        // into x1ma.
        assertEquals("x1ma", got[0]);
    }

    @Test
    public void glideLoaderReportsTheImageOrTheFailure() throws Exception {
        File file = new File(context.getCacheDir(), "dot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        // The decoded file is expected to load as a bitmap of width 1.
        assertEquals(1, ((Bitmap) load(file.getPath())).getWidth());
        // A path with no file behind it must reach onLoadFailed with the loader's own message.
        assertEquals("TheUnicornImageLoader加载失败", ((Throwable) load(file.getPath() + "x")).getMessage());
    }

    private Object load(String path) throws Exception {
        final Object[] result = new Object[1];
        new UnicornGlideImageLoader(context).loadImage(path, 1, 1, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
                result[0] = throwable;
            }
        });
        // Waits up to 200 × 10 ms, idling the main looper each round, since the loader's callbacks
        // are delivered there.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Neither callback having fired fails here rather than returning null.
        assertNotNull(result[0]);
        return result[0];
    }
}
