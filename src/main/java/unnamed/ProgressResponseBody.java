/*
 * Wraps an OkHttp ResponseBody so that reading its source reports download progress. source()
 * wraps the original source in a ForwardingSource whose read counts the bytes read. When the
 * content length is known, the wrapper logs an integer percentage and sends it to the
 * DownloadCallback. Content type and length are delegated unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * description：响应实体类型 目的是为了包装原始的ResponseBody 暴露监听接口 用于监听网络下载流量
 */
public class ProgressResponseBody extends ResponseBody {
    private static final String TAG = "JResponseBody";

    //实际的待包装响应体
    private ResponseBody responseBody;
    //进度回调接口
    private DownloadCallback callback;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built lazily and cached, so repeated source() calls share one wrapper and
        // one running byte count instead of restarting at zero.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(source(responseBody.source()));

        }
        return bufferedSource;
    }
    /**
     * 读取，回调进度接口
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Example: 512 bytes read so far of a 2048-byte body gives (100*512)/2048 = 25.
                // Multiplying first stops integer division from truncating small fractions to
                // zero.
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // An unknown (-1) or zero length gives no percentage, so none is logged or sent.
                if (responseBody.contentLength() <= 0) {
                    return bytesRead;
                }
                // The log also runs on the final -1 read, but the callback is skipped there, so
                // the last reported value comes from the last read that returned data.
                Logger.log(TAG, "read: " + (int) ((100*totalBytesRead)/responseBody.contentLength()), new Object[0]);
                if (callback != null && bytesRead !=-1) {
                    callback.onProgress((int) ((100*totalBytesRead)/responseBody.contentLength()));
                }
                return bytesRead;
            }
        };
    }
}
