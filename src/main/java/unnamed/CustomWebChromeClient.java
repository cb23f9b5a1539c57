/*
 * A WebChromeClient base that only keeps the hosting activity in a protected final field, for
 * subclasses that override the chrome callbacks.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the in-app web pages; pages override its callbacks (title, progress,
 * geolocation) and keep the hosting activity here.
 */
public class CustomWebChromeClient extends WebChromeClient {

    protected final Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
