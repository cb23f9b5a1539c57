/*
 * Static helpers that empty the app's storage directories (cache, external cache, databases,
 * shared preferences, files and caller-given paths) and measure and format folder sizes. Each
 * public clean method resolves a directory from AppContext and passes it to
 * deleteFilesByDirectory, logging any exception through Logger. cleanApplicationData runs them all
 * in a fixed order, and getFormattedFolderSize chains getFolderSize into formatSize.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public final class CacheCleaner {
	private static final String tag = "CacheCleaner";

	private CacheCleaner() {
	} 

	public static void cleanInternalCache() {
		try {
			deleteFilesByDirectory(AppContext.getContext().getCacheDir());
		} catch (Exception e) {
			Logger.error(tag, e, "cleanInternalCache");
		}
	}

	public static void cleanDatabases() {
		try {
			// The databases and shared_prefs directories are found as siblings of the files
			// directory, under its parent data directory.
			deleteFilesByDirectory(new File(AppContext.getContext().getFilesDir().getParent() + "/databases"));
		} catch (Exception e) {
			Logger.error(tag, e, "cleanDatabases");
		}
	} 

	public static void cleanSharedPreferences() {
		try {
			deleteFilesByDirectory(new File(AppContext.getContext().getFilesDir().getParent() + "/shared_prefs"));
		} catch (Exception e) {
			Logger.error(tag, e, "cleanSharedPreference");
		}
	} 

	public static void cleanDatabaseByName(String dbName) {
		try {
			AppContext.getContext().deleteDatabase(dbName);
		} catch (Exception e) {
			Logger.error(tag, e, "cleanDatabaseByName");
		}
	} 

	public static void cleanFiles() {
		try {
			deleteFilesByDirectory(AppContext.getContext().getFilesDir());
		} catch (Exception e) {
			Logger.error(tag, e, "cleanFiles");
		}
	} 

	public static void cleanExternalCache() {
		try {
			// Only runs when external storage reports mounted; a null external cache dir is
			// tolerated by deleteFilesByDirectory.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				deleteFilesByDirectory(AppContext.getContext().getExternalCacheDir());
			}
		} catch (Exception e) {
			Logger.error(tag, e, "cleanExternalCache");
		}
	} 

	public static void cleanDirectoryByPath(String filePath) {
		// A null path becomes a null File, which deleteFilesByDirectory treats as nothing to do.
		deleteFilesByDirectory(pathToFile(filePath));
	}

	/**
	 * Each built-in clean step catches its own exceptions, so a failure in one does not stop the
	 * later ones; a failure on one extra path ends the loop over the remaining paths.
	 */
	public static void cleanApplicationData(String... cacheDirectories) {
		cleanInternalCache();
		cleanExternalCache();
		cleanDatabases();
		cleanSharedPreferences();
		cleanFiles();
		try {
			for (String filePath : cacheDirectories) {
				cleanDirectoryByPath(filePath);
			} 
		} catch (Exception e) {
			Logger.error(tag, e, "cleanApplicationData");
		}
	} 

	/**
	 * Removes only the direct entries of the directory; File.delete removes only empty
	 * directories, so a subdirectory that still holds entries stays, and the boolean results are
	 * ignored.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			try {
				// listFiles can return null on an I/O error; the resulting exception is caught and
				// logged.
				for (File item : directory.listFiles()) {
					item.delete();
				} 
			} catch (Exception e) {
				Logger.error(tag, e, "deleteFilesByDirectory");
			} 
		} 
	} 

	/**
	 * Sums file lengths recursively through subdirectories; a null or unreadable file ends in the
	 * catch, returning what was summed so far, which is 0 when nothing was read.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			for (File child : file.listFiles()) {
				if (child.isDirectory()) {
					size += getFolderSize(child);
				} else {
					size += child.length();
				} 
			} 
		} catch (Exception e) {
			Logger.error(tag, e, "getFolderSize");
		} 
		return size;
	} 

	public static String getFormattedFolderSize(File file) {
		return formatSize(getFolderSize(file));
	} 

	/**
	 * Divides by 1024 until the value drops below 1 in the next unit, then rounds half-up to two
	 * decimals; for example 1536 gives kiloByte 1.5 and "1.50KB", while 512 stays below one
	 * kilobyte and gives "512.0Byte".
	 */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		} 
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		} 
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		} 
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		} 
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	} 

	private static File pathToFile(String filePath) {
		if (filePath != null) {
			return new File(filePath);
		} 
		return null;
	} 

	private static boolean isBlank(String string) {
		if (string == null) {
			return true;
		}

		int length = string.length();

		for (int i = 0; i < length; i++) {
			if (!Character.isWhitespace(string.charAt(i))) {
				return false;
			}
		}

		return true;
	}
}
