/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served jar's classes fail
 * the JVM's verifier and its server can't be had, so page and session events are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
