/*
 * Resolves the download folder and keeps it in a static field. getDownloadPath calls init on every
 * call, so the folder is resolved again each time and recreated if it was deleted.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径：下载目录为应用外部存储的 Download 目录，没有外部存储时用应用缓存目录下的 download
 */
public final class StorageUtils {
    private static File downloadDir;

    private StorageUtils() {
    }

    /**
     * 确定并创建下载目录
     */
    public static void init() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        // A failed mkdirs is only logged; the folder is still recorded and returned, so later
        // writes into it are what fail.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("StorageUtils", "mkdirs failed", dir);
        }
        downloadDir = dir;
    }

    public static String getDownloadPath() {
        init();
        return downloadDir.getAbsolutePath();
    }
}
