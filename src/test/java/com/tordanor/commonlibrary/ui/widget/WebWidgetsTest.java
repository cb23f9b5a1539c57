/*
 * Checks three web widgets inside Robolectric activities. NestWebView is placed inside a recording
 * Parent and fed hand-made touch events to see what it passes on for nested scrolling. RichWebView
 * is checked through the url its inner view last loaded, since each markdown render is sent as a
 * javascript: call. WebViewActivity is started with no extras to see the page it opens by default.
 */
package com.tordanor.commonlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tordanor.commonlibrary.R;
import com.tordanor.commonlibrary.ui.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J39: NestWebView's nested scrolling, RichWebView's markdown template, WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebWidgetsTest {

    /** A parent that takes part in nested scrolling and records what the child offers it. */
    static class Parent extends FrameLayout {
        /**
         * The dy offered to the parent before the child scrolls, from the latest pre-scroll.
         */
        int preScrollDy;
        /**
         * The consumed and unconsumed dy of the latest nested scroll; null until one happens.
         */
        int[] scrolled;

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Only vertical nested scrolls are accepted; returning false here would leave the
            // child without a nested scrolling parent.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preScrollDy = dy;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            scrolled = new int[]{dyConsumed, dyUnconsumed};
        }
    }

    private static MotionEvent touch(int action, float y) {
        // A one-pointer event at x 50, so the events in a test differ only in their action and y.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0);
    }

    @Test
    public void nestWebViewOffersItsScrollToTheParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        NestWebView web = new NestWebView(activity);
        parent.addView(web, 100, 100);
        activity.setContentView(parent);
        assertTrue(web.isNestedScrollingEnabled());

        // The down event starts the nested scroll, so the parent is in place before any move
        // arrives.
        web.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        assertTrue(web.hasNestedScrollingParent());
        web.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 75));
        // dy is the last y minus the new y, 50 − 75 = −25, so dragging the finger down offers a
        // negative scroll.
        assertEquals(-25, parent.preScrollDy);
        // at the top nothing is consumed here; all 25 px go to the parent
        assertEquals(0, parent.scrolled[0]);
        assertEquals(-25, parent.scrolled[1]);
        web.onTouchEvent(touch(MotionEvent.ACTION_UP, 75));
        // Lifting the finger ends the nested scroll and drops the parent.
        assertFalse(web.hasNestedScrollingParent());

        // Once nested scrolling is turned off, a new down event no longer finds a parent.
        web.setNestedScrollingEnabled(false);
        web.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        assertFalse(web.hasNestedScrollingParent());
    }

    @Test
    public void richWebViewLoadsTheTemplateAndRendersMarkdownInIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichWebView rich = new RichWebView(activity);
        // The inner view is the first child, and it has loaded the markdown template by the end of
        // construction.
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) rich.getChildAt(0);
        assertEquals("file:///android_asset/markdown.html", web.getUrl());
        // The text is escaped for a double-quoted JavaScript string: a newline becomes \n, and
        // each double quote, single quote and backslash gets a backslash. The boolean is passed as
        // the second argument.
        rich.renderMarkdown("# T\n\"a\" 'b' \\", true);
        assertEquals("javascript:parseMarkdown(\"# T\\n\\\"a\\\" \\'b\\' \\\\\", true)", web.getUrl());
        rich.renderMarkdown("a\r\nb", false); // Windows line ends stay inside the script's string
        assertEquals("javascript:parseMarkdown(\"a\\r\\nb\", false)", web.getUrl());
        // Releasing removes the inner view; the render after release passes only if it does not
        // throw.
        rich.releaseWebView();
        assertEquals(0, rich.getChildCount());
        rich.renderMarkdown("after release", false);
    }

    @Test
    public void webViewActivityOpensItsPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.webView);
        // Started with no extras, the activity loads its built-in default address.
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
    }
}
