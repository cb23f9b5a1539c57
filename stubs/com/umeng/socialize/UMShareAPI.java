/*
 * Stand-in for Umeng share (com.umeng.socialize): no registry serves it and its platforms
 * (WeChat, QQ, Weibo) can't be had here. The real one reads the platforms' answers from
 * activity results; with no platform there is nothing to read.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
