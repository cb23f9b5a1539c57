/*
 * Starts the web activity with a url extra, then calls the WebView's client callbacks by hand
 * through its Robolectric shadow to see how the activity reacts to each one. The callbacks are
 * progress updates, a received title, an SSL error and a location prompt. All checks share one
 * activity and its view tree, so they run in order and each one sees the state the earlier calls
 * left behind.
 */
package com.qualazo.shebao.ui.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualazo.shebao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J31: the app's web page loads its url with JavaScript on, shows the page title and progress, cancels on an SSL error and grants no page the location. */
@RunWith(RobolectricTestRunner.class)
public class SbWebActivityTest {

    @Test
    public void agreementPageLoadsWithTitleProgressAndSslCancel() throws Exception {
        String url = "file:///android_asset/privacy_policy.html";
        // The page to open goes in the "url" extra; setup() runs create, start and resume, so the
        // load has already happened when the shadow is asked for the last loaded url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbWebActivity.class).putExtra("url", url);
        SbWebActivity activity = Robolectric.buildActivity(SbWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("agreement_content_page02", activity.getTrackProperties().getString("$screen_name"));

        ProgressBar progress = activity.findViewById(R.id.progressBar);
        // Progress 40 keeps the bar visible and becomes its value, while 100 hides it, so both
        // values are needed to reach both branches of the progress handling.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The same title string is asserted on the title view, so the received title is copied as
        // it is, with no change.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私权政策");
        assertEquals("隐私权政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        final boolean[] cancelled = new boolean[1];
        // Only cancel() is overridden, to record that it was called; passing a null SslError shows
        // that the client makes its choice without reading the error.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        assertTrue(cancelled[0]);

        // a page asking for the location is not granted it without the user
        final boolean[] granted = new boolean[1];
        // The callback only stores the allow flag, and the flag starts false, so the assertion
        // holds whether the client denies the request or never calls back.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }
}
