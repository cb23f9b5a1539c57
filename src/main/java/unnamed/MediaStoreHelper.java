/*
 * Static helpers that register media files with the Android MediaStore and ask the media scanner
 * to pick them up. insertIntoMediaStore builds the row itself from the file's name, path, size and
 * dates, while insertImageIntoMediaStore delegates to MediaStore.Images.Media.insertImage and can
 * then call notifyMediaStore. Every method logs and returns false on exceptions or missing input.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public final class MediaStoreHelper {
	private static final String tag = "MediaStoreHelper";

	private MediaStoreHelper() {

	}

	public static boolean notifyMediaStore(File file) {
		try {
			if (file != null) {
				// Returns true once the scan broadcast for the file URI is sent; a null file
				// returns false.
				AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				return true;
			}
		} catch (Exception e) {
			Logger.error(tag, e, "notifyMediaStore");
		}
		return false;
	}

	public static boolean insertImageIntoMediaStore(File imageFile, String name, boolean notifyMediaStore) {
		try {
			if (imageFile != null) {
				// An empty or null name falls back to the file name; the call's returned result is
				// not checked, so success means only that no exception was thrown.
				MediaStore.Images.Media.insertImage(AppContext.getContext().getContentResolver(), imageFile.getAbsolutePath(), (TextUtils.isEmpty(name) ? imageFile.getName() : name), null);
				if (notifyMediaStore) {
					notifyMediaStore(imageFile);
				}
				return true;
			}
		} catch (Exception e) {
			Logger.error(tag, e, "insertImageIntoMediaStore");
		}
		return false;
	}

	public static boolean insertVideoIntoMediaStore(File videoFile) {
		// A capture date of -1 makes insertIntoMediaStore use the current time.
		return insertIntoMediaStore(videoFile, -1, true, "video/3gp");
	}

	public static boolean insertIntoMediaStore(File videoFile, long capturedDate, boolean isVideo, String mime_type) {
		try {
			if (videoFile != null && !TextUtils.isEmpty(mime_type)) {
				ContentResolver contentResolver = AppContext.getContext().getContentResolver();
				// DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED and DATE_ADDED below
				// are divided by 1000 into seconds.
				long dateTaken = capturedDate > 0 ? capturedDate : System.currentTimeMillis();
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.MediaColumns.TITLE, videoFile.getName());
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoFile.getName());
				contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
				contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
				contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
				// Orientation is set only for images.
				if (!isVideo) {
					contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				}
				contentValues.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
				contentValues.put(MediaStore.MediaColumns.SIZE, videoFile.length());
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mime_type);
				// isVideo chooses the external video or images table.
				Uri uri = contentResolver.insert((isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI), contentValues);
				AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				return true;
			}
		} catch (Exception e) {
			Logger.error(tag, e, "insertIntoMediaStore");
		}
		return false;
	}
}
