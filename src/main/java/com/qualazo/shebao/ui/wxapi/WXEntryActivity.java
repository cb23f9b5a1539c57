/*
 * Declares the WeChat callback activity; all its behaviour comes from WXCallbackActivity.
 */
package com.qualazo.shebao.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
