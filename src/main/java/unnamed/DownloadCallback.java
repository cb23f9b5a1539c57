/*
 * Receives a download's start, percentage progress, saved file or error message.
 */
package unnamed;

import java.io.File;

/**
 * description：下载回调接口
 */

public interface DownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onSuccess(File file);

    void onError(String msg);
}
