/*
 * Bare activity that shows one WebView, logs each page start and loads a fixed address every time
 * it resumes. Caching is turned off, so each load fetches the page from the network instead of
 * using a stored copy.
 */
package com.tordanor.commonlibrary.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordanor.commonlibrary.R;

import unnamed.Logger;

public class WebViewActivity extends AppCompatActivity {


    private static final String TAG = "WebViewActivity";
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
                Logger.d(TAG, "---onPageStarted--" + url);
                super.onPageStarted(wv, url, favicon);
            }


        });
        //要 设置一下 不然app 访问百度 会缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "-----http://www.baidu.com");
        // Runs on every resume, not only after creation, so returning to the activity reloads the
        // page.
        webView.loadUrl("http://www.baidu.com");
    }
}
