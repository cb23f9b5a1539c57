/*
 * Stand-in for Qiyu's customer-service SDK (com.qiyukf.unicorn.api): its chat server and sign-in
 * can't be had here. The image loader the SDK would be given for its chat window.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
