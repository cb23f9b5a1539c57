/*
 * Stand-in for Qiyu's customer-service SDK (com.qiyukf.unicorn.api): its chat server and sign-in
 * can't be had here. Result of UnicornImageLoader.loadImage.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
