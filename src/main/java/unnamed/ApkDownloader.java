/*
 * checkVersion asks DataManager for the latest version on the io scheduler and handles the answer
 * on the main thread. When that version is newer, it calls download, which fetches the file
 * through FileDownloader into StorageUtils' download path. Every step is passed on to the single
 * callback, and each hand-off is skipped once the callback is null. That null check is how release
 * silences later reports.
 */
package unnamed;

import com.qualazo.shebao.data.model.CheckVersionResponse;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The background APK download of MyService: checks the server's version and downloads the APK
 * through FileDownloader into the download directory, reporting to its DownloadCallback.
 */
public class ApkDownloader {

    private static final String TAG = "ApkDownloader";

    /**
     * Set by setCallback and cleared by release, so it may be null at any moment and every use
     * checks it first.
     */
    private DownloadContract.DownloadCallback callback;
    /**
     * Holds the most recent check so that release can dispose it.
     */
    private Disposable versionRequest;

    public void setCallback(DownloadContract.DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Downloads the APK when the server's version id is above this app's version code and its
     * URL is valid (the rule of VersionPresenter).
     */
    public void checkVersion() {
        if (callback != null) {
            callback.showLoading(true);
        }
        versionRequest = DataManager.getInstance().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckVersionResponse>() {
                    @Override
                    public void accept(CheckVersionResponse response) {
                        // An answer that arrives after release returns here without touching the
                        // callback.
                        if (callback == null) {
                            return;
                        }
                        callback.showLoading(false);
                        // A non-zero code or missing data counts as a server error and goes to
                        // onError with the server's own code and message.
                        if (response.getCode() != 0 || response.getData() == null) {
                            callback.onError(response.getCode(), response.getMsg());
                        } else if (response.getData().getId() > ConfigManager.getInstance().getConfig().getVersionCode()
                                && !StringUtils.isEmpty(response.getData().getDownloadUrl()) && UrlUtils.isValidUrl(response.getData().getDownloadUrl())) {
                            // Example: a server id of 25 against versionCode 24 starts the
                            // download; an id of 24, or an empty or invalid URL, falls through to
                            // the log line.
                            download(response.getData().getDownloadUrl());
                        } else {
                            Logger.d(TAG, "no newer version");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (callback != null) {
                            callback.showLoading(false);
                            // Transport failures carry no server code, so -1 is reported in its
                            // place.
                            callback.onError(-1, e.getMessage());
                        }
                    }
                });
    }

    public void download(String url) {
        FileDownloader.setBaseUrl(DataManager.baseUrl);
        // Start, progress, success and failure are each passed on to the matching callback method,
        // and only while a callback is set.
        FileDownloader.create(url, StorageUtils.getDownloadPath()).download(new DownloadCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onDownloadStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onDownloadProgress(progress);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (callback != null) {
                    callback.onDownloadComplete(file);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onDownloadFailed(msg);
                }
            }
        });
    }

    /**
     * Drops the callback: a download or check still running reports to no one.
     */
    public void release() {
        if (versionRequest != null) {
            versionRequest.dispose();
        }
        callback = null;
    }
}
