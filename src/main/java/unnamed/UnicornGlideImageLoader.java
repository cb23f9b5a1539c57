/*
 * Adapts Glide to the UnicornImageLoader interface. loadImageSync blocks on a Glide bitmap future.
 * loadImage starts an asynchronous Glide request whose target forwards the bitmap, or a failure,
 * to the given ImageLoaderListener. Both load the uri at the requested width and height using the
 * stored context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.ExecutionException;

public class UnicornGlideImageLoader implements UnicornImageLoader {
    private static final String TAG = "TheUnicornImageLoader";
    private Context context;

    public UnicornGlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public @Nullable Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // get() blocks the calling thread until the bitmap is ready or the request fails.
            return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
        } catch (ExecutionException e) {
            // A failed load or an interrupted wait is printed, and null is returned.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadComplete(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The listener receives a new Throwable with a fixed message rather than
                        // Glide's own error.
                        listener.onLoadFailed(new Throwable("TheUnicornImageLoader加载失败"));
                    }
                });
    }
}
