/*
 * Shows the page named by the launching intent's "url" extra in a WebView, with a progress bar and
 * a title bar. The WebView is found in initListener, set up in initPresenter (settings, page
 * client, chrome client) and loaded in initOther. initListener must therefore run before the other
 * two, and setting up before loading lets the clients handle the first page. The chrome client
 * feeds page titles and load progress back into the bars. Back presses step through the page
 * history before leaving, and onDestroy detaches and destroys the WebView.
 */
package com.tordanor.commonlibrary.ui.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tordanor.commonlibrary.R;
import com.tordanor.commonlibrary.base.BaseActivity;

import unnamed.BasePresenter;
import unnamed.CustomWebChromeClient;
import unnamed.Logger;
import unnamed.StatusViewHelper;
import unnamed.StringUtils;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    private ProgressBar progressBar;
    private WebView webView;

    protected String url;
    private StatusViewHelper titleBar;
    private CustomWebChromeClient webChromeClient;



    @Override
    public void initVariables() {
        presenter = new BasePresenter<>();
        // May be null, in which case initOther loads nothing.
        url = this.getIntent().getStringExtra("url");

        Logger.d(TAG, url);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        // Kept so the chrome client can write each page title into its title view.
        titleBar = new StatusViewHelper(this, findViewById(R.id.root));
    }

    @Override
    public void initListener() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Both views are looked up here, so progressBar and webView stay null until this has run.
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initOther() {
        // Skips loading for a null or empty address, which leaves the WebView blank.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);

        }

    }

    @Override
    public void initPresenter() {

        //2,设置WebSettings
        configureWebSettings(webView);

        //3,设置WebViewClient
        initWebViewClient(webView);

        //4,设置WebChromeClient
        initWebChromeClient(webView);

    }

    @Override
    public void initData() {

    }

    //<editor-fold desc="一,设置WebViewSettings">
    private void configureWebSettings(WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持javascript
        webSettings.setUseWideViewPort(true);// 设置图片适合手机屏幕大小
        webSettings.setLoadWithOverviewMode(true);// 设置图片适合手机屏幕大小
        webSettings.setSupportZoom(false);// 设置不能放大、缩小

        //设为 false 隐藏 zoom 按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        //缓存：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setAppCacheEnabled(true);//开启H5 app caches 功能
        webSettings.setAppCachePath(getCacheDir().getPath());//设置缓存路径

        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        // JavaScript can open windows automatically 设置js可以直接打开窗口，不建议设置
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 设置编码

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // On API 16 and up, where these two settings exist, they stop file pages from reading
        // other files or content from any origin.
        if (Build.VERSION.SDK_INT > 15) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, pages from secure origins may load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }
    //</editor-fold>

    //<editor-fold desc="二;设置WebViewClient">

    private void initWebViewClient(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            //开启页面
            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
                Logger.d(TAG, "onPageStarted" + url);
                super.onPageStarted(wv, url, favicon);
            }

            /**
             * 在当前WebView中加载链接，防止调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading in the same view means the WebView does not also
                // run its own load for this URL.
                view.loadUrl(url);
                return true;
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d(TAG, "onPageFinished" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书校验失败时不继续加载
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="三,设置WebChromeClient">


    private void initWebChromeClient(final WebView webView) {
        // Extends CustomWebChromeClient and calls super in each override, so the base behaviour
        // still runs.
        webChromeClient = new CustomWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each new page title replaces the title bar text, so the bar follows navigation.
                titleBar.getTitleView().setText(title);
            }

            //当前loading进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Example: at 40 the bar is shown with value 40; at 96 it is hidden, and a later
                // value below 95 shows it again.
                if (newProgress >= 95) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            //地理位置权限：不经用户同意，不授权
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The second false means the denial is not kept, so the prompt returns on the next
                // request.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        };
        webView.setWebChromeClient(webChromeClient);
    }
    //</editor-fold>

    //<editor-fold desc="生命周期">
    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {

        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // A blank page replaces the current one; the view is then paused, detached from its
            // parent and only after that destroyed.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            // Clearing the field makes the back-press check skip the destroyed view.
            webView = null;
        }
        super.onDestroy();
    }

    //</editor-fold>
}
