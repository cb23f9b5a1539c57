/*
 * Defines the callback through which a downloader reports an APK download's start, percentage
 * progress, finished file and failure, as well as version-check errors, loading state and an
 * isAttached check a reporter can consult before calling back.
 */
package unnamed;

import java.io.File;

/**
 * The APK download: ApkDownloader reports to its DownloadCallback (MyService).
 */
public interface DownloadContract {

    interface DownloadCallback {

        void onDownloadStart();

        /**
         * Whole percentage of the APK read so far.
         */
        void onDownloadProgress(int progress);

        void onDownloadComplete(File file);

        void onDownloadFailed(String msg);

        /**
         * A failed version check.
         */
        void onError(int errorCode, String errorMsg);

        void showLoading(boolean show);

        boolean isAttached();
    }
}
