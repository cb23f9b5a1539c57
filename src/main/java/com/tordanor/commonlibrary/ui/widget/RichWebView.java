/*
 * A NestedScrollView that hosts a WebView built in code and renders HTML strings or markdown in
 * it. initView creates the WebView and caches its settings. configureWebView sets the layer type,
 * exposes a script object, installs PageEventClient and loads a local markdown template, then
 * configureSettings applies the settings. The load methods adjust viewport and zoom before loading
 * a string. The markdown methods escape text into a parseMarkdown script call that relies on the
 * template page. PageEventClient reports finished pages to the OnLoadingFinishListener, keeps link
 * clicks inside the view and cancels loads on certificate errors. releaseWebView tears the WebView
 * down and nulls it; only renderMarkdown and releaseWebView check for that null.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * RichWebView
 * 渲染富文本，兼容 html 及 markdown
 */
public class RichWebView extends NestedScrollView {

    public interface ContentListener {
    }

    private static final String LOG_TAG = "RichWebView";
    /**
     * 真正的 web 视图
     */
    private WebView webView;
    /**
     * web 设置
     */
    private WebSettings webSettings;
    /**
     * 内容加载完成时监听
     */
    private OnLoadingFinishListener loadingFinishListener;
    private ContentListener contentListener;
    /**
     * Field initializers run after super and before the constructor body, so this is true when
     * configureWebView reads it during construction.
     */
    private boolean useMarkdownTemplate = true;
    private Context context;

    public RichWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initView(Context context, AttributeSet attrs) {
        // In the layout editor preview no WebView is built, so webView and webSettings stay null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        webView = new WebView(this.context);
        // Cached so the public load and font methods change the same settings object the WebView
        // uses.
        webSettings = webView.getSettings();
        configureWebView();
        // The container itself is neither focusable nor enabled; the inner WebView gets the same
        // treatment in configureWebView.
        setFocusableInTouchMode(false);
        setFocusable(false);
        setEnabled(false);
        setSaveEnabled(true);
        // The WebView fills the scroll container, which is why its own scroll bars and scroll
        // container role are turned off.
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void configureWebView() {
        // Hardware layers are used from API 19 on and software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setEnabled(false);
        // 注入js支持
        webView.addJavascriptInterface(new JsBridge(this), "handler");
        webView.setWebViewClient(new PageEventClient(this));
        // Loads the page that defines parseMarkdown; the renderMarkdown methods depend on it being
        // loaded.
        if (useMarkdownTemplate) {
            // 预加载html类markdown模板
            webView.loadUrl("file:///android_asset/markdown.html");
        }
        configureSettings(webView);
    }

    /**
     * The parameter shadows the field and reads settings from the given view.
     */
    private void configureSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //字体大小（名称）
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultFontSize(17);
        //运行JS使用
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //webView的布局样式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //支持手势缩放
        webSettings.setBuiltInZoomControls(false);

        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否允许访问文件
        webSettings.setAllowFileAccess(true);
        //js窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //编码形式
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启DOM
        webSettings.setDomStorageEnabled(true);
        //开启定位
        webSettings.setGeolocationEnabled(true);
        // These two setters exist from API 16, hence the greater-than-15 check; both keep file:
        // pages from reaching other files or origins.
        if (Build.VERSION.SDK_INT > 15) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * 设置字体大小
     *
     * @param fontSize 字体大小
     */
    public void setFontSize(int fontSize) {
        webSettings.setDefaultFontSize(fontSize);
    }

    /**
     * 加载数据（html）
     *
     * @param result html数据
     */
    public void loadHtml(String result) {
        // The layout, viewport and zoom are reset on every call because the other load methods
        // change them.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        // With a null base URL the string is loaded as utf-8 HTML.
        webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
    }

    /**
     * 加载数据
     *
     * @param result   数据
     * @param wideView 是否使用宽视口并允许缩放
     */
    public void loadHtmlWithWideViewport(String result, boolean wideView) {
        // Setting the wide viewport to true and then to wideView leaves wideView as the final
        // value; zoom follows the same flag.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //适应手机屏幕
        webSettings.setUseWideViewPort(wideView);
        // 是否允许缩放
        webSettings.setSupportZoom(wideView);
        webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
    }

    public void loadRawHtml(String result) {
        // The final viewport setting is false, so this load always uses a narrow viewport without
        // zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //适应手机屏幕
        webSettings.setUseWideViewPort(false);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        webView.loadData(result, "text/html", "utf-8");
    }

    /**
     * 渲染 markdown，适用原始代码
     */
    public final void renderMarkdown(final String markdown, final boolean imageLoading) {
        // Skips rendering after releaseWebView or in edit mode.
        if (webView != null) {
            // 转义后放入js字符串：反斜杠、回车、换行、双引号、单引号
            String escaped = markdown.replace("\\", "\\\\");
            escaped = escaped.replace("\r", "\\r");
            escaped = escaped.replace("\n", "\\n");
            escaped = escaped.replace("\"", "\\\"");
            escaped = escaped.replace("'", "\\'");
            // The text goes inside a double-quoted script string, and imageLoading is appended as
            // a true or false literal.
            webView.loadUrl("javascript:parseMarkdown(\"" + escaped + "\", " + imageLoading + ")");
        }
    }

    /**
     * 渲染 markdown，适用原始代码
     */
    public final void renderMarkdownWithOverview(final String markdown, final boolean imageLoading, final boolean wideView) {
        // Only the overview mode changes here; escaping matches renderMarkdown, but webView is not
        // null-checked.
        webSettings.setLoadWithOverviewMode(wideView);
        String escaped = markdown.replace("\\", "\\\\");
        escaped = escaped.replace("\r", "\\r");
        escaped = escaped.replace("\n", "\\n");
        escaped = escaped.replace("\"", "\\\"");
        escaped = escaped.replace("'", "\\'");
        webView.loadUrl("javascript:parseMarkdown(\"" + escaped + "\", " + imageLoading + ")");
    }

    /**
     * 设置事件监听
     *
     * @param contentListener 事件监听
     */
    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * 设置加载完成监听
     *
     * @param loadingFinishListener 事件监听
     */
    public void setOnLoadingFinishListener(OnLoadingFinishListener loadingFinishListener) {
        this.loadingFinishListener = loadingFinishListener;
    }

    /**
     * 生成当前页面的bitmap
     */
    public Bitmap getScreen() {
        // The bitmap uses the WebView's current size; Bitmap.createBitmap throws if either size is
        // zero, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * 销毁 webView
     */
    public void releaseWebView() {
        if (webView != null) {
            // Loads an empty page and clears history, then detaches the view from its parent
            // before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field makes later renderMarkdown and releaseWebView calls skip their
            // work.
            webView = null;
        }
    }

    /**
     * js桥：供js交互
     */
    final class JsBridge {
        final RichWebView richWebView;

        private JsBridge(RichWebView richWebView) {
            this.richWebView = richWebView;
        }

        /**
         * Page scripts can call handler.none(); the annotation is what exposes the method to them.
         */
        @JavascriptInterface
        public void none() {
        }
    }

    /**
     * 页面事件监听类
     */
    final class PageEventClient extends WebViewClient {
        final RichWebView richWebView;

        private PageEventClient(RichWebView richWebView) {
            this.richWebView = richWebView;
        }

        //开始加载页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //页面加载结束
        @Override
        public final void onPageFinished(WebView view, String url) {
            // Fires for every page that finishes, which includes the markdown template when a
            // listener is already set.
            if (richWebView.loadingFinishListener != null) {
                richWebView.loadingFinishListener.onLoadingFinished();
            }
        }

        //页面加载失败时调用
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder("onReceivedError :errorCode:").append(errorCode).append("description:").append(description).append("failingUrl").append(failingUrl);
        }

        //页面中链接点击事件的监听在这里
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            //点击网页里面的链接在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            // Loading the link here and returning true keeps navigation inside this WebView.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // 证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the page whose certificate failed instead of continuing with it.
            sslErrorHandler.cancel();
        }
    }

    public interface OnLoadingFinishListener {
        /**
         * Called from PageEventClient.onPageFinished on the page-loading callback path.
         */
        public void onLoadingFinished();
    }
}
