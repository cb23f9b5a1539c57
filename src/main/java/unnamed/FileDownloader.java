/*
 * Downloads one URL into a directory, using a Retrofit client built on every call from a shared
 * static base URL. download checks that the directory exists and calls onStart. It then fetches
 * the body on an io thread and writes it to disk on a computation thread through saveStream,
 * reporting the outcome to the DownloadCallback. Errors from the Rx chain reach the callback on
 * the main thread. Progress comes from a ProgressInterceptor attached to the OkHttp client.
 * setBaseUrl must be called before download, because each Retrofit builder here takes that static
 * value.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * description：下载管理类
 */
public class FileDownloader {

    private static final String TAG = "DownloadManager";

    /**
     * Shared by every FileDownloader, and each download reads it when building its client, so a
     * change affects downloads started afterwards.
     */
    private static String baseUrl;

    private String downloadUrl;

    private String saveDir;

    /**
     * This applies only to connecting; OkHttp's read and write timeouts are left at their
     * defaults.
     */
    private static long timeoutMillis = 2000;


    public static void setBaseUrl(String url){
        baseUrl =  url;
    }

    public static FileDownloader create(String downloadUrl,String saveDir) {
        return new FileDownloader(downloadUrl,saveDir);
    }

    private FileDownloader(String downloadUrl,String saveDir) {
        this.downloadUrl = downloadUrl;
        this.saveDir = saveDir;
    }

    /**
     * 开始下载
     * @param callback 下载状态监听
     */
    public void download(final DownloadCallback callback) {

        // Only existence is checked, not write access. On failure the callback gets onError and
        // onStart is never called.
        if (!new File(saveDir).exists()) {
            callback.onError("下载失败,没有读写权限");
            return;
        }

        ProgressInterceptor progressInterceptor = new ProgressInterceptor(callback);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofitClient = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // onStart fires on the calling thread before the request is subscribed, so it precedes
        // every progress or result callback.
        callback.onStart();
        retrofitClient.create(DownloadService.class).download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream stream) throws Exception {
                        // saveStream runs on the computation thread, so the onSuccess or onError
                        // it calls reaches the callback off the main thread.
                        saveStream(stream,callback);
                        // A rejected path leaves the stream unread, so it is closed here too.
                        stream.close();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.d(TAG,"onSubscribe");
                    }

                    @Override
                    public void onNext(InputStream stream) {
                        logNext(stream);
                    }

                    public void logNext(InputStream inputStream) {
                        Logger.d(TAG,"onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG,"onError");
                        // Failures thrown anywhere upstream, including from stream.close, arrive
                        // here on the main thread; e.getMessage() may be null.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG,"onComplete");
                    }
                });
    }

    /**
     * 将下载后的输入流保存到本地
     * @param in 待保存的输入流
     * @param listener 下载状态监听类
     */
    private void saveStream(InputStream in, DownloadCallback listener){
        Logger.d(TAG,"将输入流写入文件");
        if(StringUtils.isEmpty(saveDir)){
            listener.onError("filePath is no");
            return;
        }
        // The file name is the last '/'-separated segment. A URL of only slashes, such as "/",
        // splits to an empty array, which the length check rejects.
        String[] fileName = downloadUrl.split("/");
        // Exactly one dot is required: "app.apk" splits into two parts and passes, while
        // "v1.2.apk" (three parts) or "readme" (one part) go to onError.
        if(fileName.length >=1 && fileName[fileName.length-1].split("\\.").length == 2){
            String filePath = saveDir + File.separator + fileName[fileName.length-1];
            Logger.d(TAG,filePath);
            // writeToFile's boolean result alone decides between onSuccess and onError; the caller
            // in doOnNext closes the stream afterwards.
            if(FileUtils.writeToFile(filePath,in)){
                listener.onSuccess(new File(filePath));
            }else{
                listener.onError("下载错误");
            }
        }else{
            listener.onError("downloadUrl is not file");
        }
    }

}
