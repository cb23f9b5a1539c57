/*
 * Stand-in for Umeng share's WeChat callback screen (com.umeng.socialize.weixin.view): no
 * registry serves it and WeChat can't be had here. The real one hands WeChat's answer to the
 * share SDK and closes; with no answer to hand on, this one just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
