/*
 * Fetches any absolute URL through Retrofit; @Streaming leaves the body unbuffered, so callers
 * must read and close the ResponseBody themselves.
 */
package unnamed;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * A file download: a streamed GET of an absolute URL.
 */
public interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
