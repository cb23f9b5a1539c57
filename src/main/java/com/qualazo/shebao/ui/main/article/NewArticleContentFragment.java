/*
 * Shows the same article screen as the text-view version, but the body goes into a web view.
 * initData configures the web view and first loads the bundled markdown.html asset. showContent
 * later replaces that page with the article HTML. The article id comes from the "arg1" argument
 * and reaches the presenter's loadArticle in initOther. onDestroy tears the web view down and
 * nulls the field, so the teardown runs at most once.
 */
package com.qualazo.shebao.ui.main.article;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.tordanor.commonlibrary.ui.widget.NestWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.ArticleContentPresenter;
import unnamed.ArticleContract;
import unnamed.Logger;

@Deprecated
public class NewArticleContentFragment extends BaseSbFragment<ArticleContract.Presenter> implements ArticleContract.View {

    private static final String TAG = "ArticleContentFragment";

    private int articleId;

    private TextView titleView;
    private TextView fromView;
    private TextView createTimeView;
    private TextView readCountView;
    private NestWebView contentWebView;

    @Override
    public void initVariables() {
        presenter = new ArticleContentPresenter();
    }

    @Override
    public void initView() {
        final Bundle bundle = getArguments();
        // The id is 0 when there are no arguments or no "arg1" entry.
        this.articleId = bundle == null ? 0 : bundle.getInt("arg1");
    }

    @Override
    public void initListener() {
        titleView = findViewById(R.id.tv_article_title);
        fromView = findViewById(R.id.tv_from);
        createTimeView = findViewById(R.id.tv_createTime);
        readCountView = findViewById(R.id.tv_readCount);
        contentWebView = findViewById(R.id.webView_article_content);
    }

    @Override
    public void initData() {
        // This relies on contentWebView having already been bound by initListener.
        initWebView();
    }

    private void initWebView() {
        // A hardware layer is used from API 19 up and a software layer on older devices.
        if (Build.VERSION.SDK_INT >= 19) {
            contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            contentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 关掉WebView水平和垂直滚动条
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setHorizontalScrollBarEnabled(false);
        // 关掉WebView滚动效果
        contentWebView.setScrollContainer(false);
        // Focus is turned off in both touch and non-touch modes.
        contentWebView.setFocusable(false);
        contentWebView.setFocusableInTouchMode(false);
        // 让WebView不可点击
        contentWebView.setEnabled(false);
        // WebView Client
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same view. Returning true marks the URL as handled
                // here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // A certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        // 加载资源
        contentWebView.loadUrl("file:///android_asset/markdown.html");
        // 设置WebView属性，能够执行Javascript脚本
        applyWebSettings(contentWebView);
    }

    private void applyWebSettings(WebView currentWebView) {
        WebSettings settings = currentWebView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // TextSize.NORMAL means 100% text scaling, with a default font size of 17.
        settings.setDefaultFontSize(17);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode fit the page to the view width, and SINGLE_COLUMN lays
        // the content out in one column.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持访问assets和res目录文件
        settings.setAllowFileAccess(true);
        //是否允许javascript打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载图片
        settings.setLoadsImagesAutomatically(true);
        //文本编码
        settings.setDefaultTextEncodingName("utf-8");
        // DOM storage and geolocation are turned on as well.
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // The two file-URL setters exist from API 16. With both false, scripts in file: pages
        // cannot read other file: URLs or content from other origins.
        if (Build.VERSION.SDK_INT > 15) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    public void initOther() {
        // The article id is sent as is, so it is 0 when no argument was given.
        presenter.loadArticle(articleId);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showFrom(String from) {
        fromView.setText(from);
    }

    @Override
    public void showCreateTime(String createTime) {
        createTimeView.setText(createTime);
    }

    @Override
    public void showReadCount(String readCount) {
        readCountView.setText(readCount);
    }

    @Override
    public void showContent(String content) {
        // The full HTML is written to the debug log before it is loaded.
        Logger.d(TAG, content);
        // With a null base URL the string is loaded as data, and it replaces the markdown.html
        // page loaded in initWebView.
        contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        // Content is cleared and this web view alone is paused first, then the view leaves its
        // parent, and destroy runs only after detaching.
        if (contentWebView != null) {
            contentWebView.clearHistory();
            contentWebView.clearCache(true);
            contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            contentWebView.freeMemory();
            contentWebView.onPause();
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.destroy();
            // Nulling the field makes a repeated onDestroy skip this block.
            contentWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_content_new;
    }

}
