/*
 * A WebView that takes part in nested scrolling as a child, so an enclosing scrolling parent can
 * take part of each vertical drag. onTouchEvent drives it: a down resets the accumulated offset
 * and starts a vertical nested scroll. Each move is first offered to the parent through
 * dispatchNestedPreScroll, and downward leftovers go to dispatchNestedScroll. An adjusted copy of
 * the event then goes to the base WebView, and up, cancel or a second pointer stops the nested
 * scroll. Every NestedScrollingChild method delegates to a NestedScrollingChildHelper built in
 * initView, and two shared int arrays serve as reusable output buffers between moves.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import unnamed.Logger;

/**
 * NestWebView
 * UI 组件：嵌套WebView，可嵌套在其他可滚动View中
 */
public class NestWebView extends WebView implements NestedScrollingChild {

    private static final String LOG_TAG = "NestWebView";

    /**
     * 上次触摸的纵坐标
     */
    private int lastTouchY;
    /**
     * 按下事件的纵轴偏移累积
     */
    private int totalOffsetY;

    /**
     * 嵌套滚动组件
     */
    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Output buffer for the parent's consumed distance; index 1 holds the vertical part and is
     * reused on every move.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Output buffer for how far this view moved in the window during a dispatch; index 1 is
     * vertical and is also added into totalOffsetY.
     */
    private final int[] scrollOffset = new int[2];

    public NestWebView(Context context) {
        super(context);
        initView(null);
    }

    public NestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NestWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public NestWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> interfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, interfaces, privateBrowsing);
        initView(attrs);
    }

    public NestWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initView(attrs);
    }

    /**
     * Called by every constructor after super, so the helper exists before any touch event reaches
     * the delegating methods.
     */
    private void initView(AttributeSet attrs) {
        // 初始化嵌套滚动组件
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Must follow the helper's creation, since the override ignores the call while the helper
        // is null.
        setNestedScrollingEnabled(true);

        // Each instance gets normal text size and a default font size of 17.
        getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        getSettings().setDefaultFontSize(17);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // View's constructor may call this before initView has made the helper.
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports false while the helper has not been created yet.
        return nestedScrollingHelper != null && nestedScrollingHelper.isNestedScrollingEnabled();
    }

    /**
     * 嵌套滚动组件的方法
     */
    @Override
    public boolean startNestedScroll(int axes) {
        Logger.d(LOG_TAG, "----startNestedScroll");
        // The helper returns true only if some ancestor accepted the vertical nested scroll.
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        Logger.d(LOG_TAG, "----stopNestedScroll");
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        Logger.d(LOG_TAG, "----hasNestedScrollingParent");
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow) {
        Logger.d(LOG_TAG, "----dispatchNestedScroll");
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        Logger.d(LOG_TAG, "----dispatchNestedPreScroll");
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Logger.d(LOG_TAG, "----dispatchNestedFling");
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        Logger.d(LOG_TAG, "----dispatchNestedPreFling");
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d(LOG_TAG, "-------onTouchEvent");
        // 由于嵌套滚动对坐标位置的影响，在当前视图下所获取的event将不能正常使用，需要重新复制
        final int action = MotionEventCompat.getActionMasked(event);
        // Cleared on each new gesture so offsets gathered in the previous drag do not shift this
        // one.
        if (action == MotionEvent.ACTION_DOWN) {// 按下事件的纵轴偏移累积
            totalOffsetY = 0;
        }
        // Read before the shift below, so lastTouchY tracks the raw local coordinate.
        int y = (int) event.getY();
        // Mutates the caller's event: if the view has moved 30px up in the window this gesture
        // (totalOffsetY -30), a raw y of 230 becomes 200, matching the gesture's starting frame.
        event.offsetLocation(0, totalOffsetY);// 调整event的坐标
        // Copy of the already shifted event; the move branch adds further offsets to it and
        // recycles it.
        MotionEvent currentEvent = MotionEvent.obtain(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                // 开启滚动嵌套
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastTouchY 500 and y 480 give dy 20.
                int dy = lastTouchY - y;
                // The parent is offered the move first. By argument position, scrollConsumed
                // receives the distance the parent consumed, and scrollOffset receives how far
                // this view moved in the window.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {// 处理父类滚动
                    // Only the part the parent left is kept: with dy 20 and 12 consumed by the
                    // parent, dy becomes 8.
                    dy -= scrollConsumed[1];
                    currentEvent.offsetLocation(0, scrollOffset[1]);
                    totalOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                // The stored position subtracts this view's movement in the window, so the next
                // move's dy is not inflated by the parent's own scrolling.
                lastTouchY = y - scrollOffset[1];
                // 仅向上滑动时分发嵌套滚动
                if (dy < 0) {
                    // Scrolling cannot go above the top: with oldY 5 and dy -20, newY is 0,
                    // dyConsumed -5 and dyUnconsumed -15, which the parent may take.
                    int newY = Math.max(0, oldY + dy);// 确保newY不小于0
                    int dyConsumed = newY - oldY;
                    int dyUnconsumed = dy - dyConsumed;// 超出滚动范围而未被消耗的增量
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                        // Re-bases the last position after the parent scrolled, as in the
                        // pre-scroll step.
                        lastTouchY -= scrollOffset[1];// 将子类坐标重新定向
                        currentEvent.offsetLocation(0, scrollOffset[1]);
                        totalOffsetY += scrollOffset[1];
                    }
                }
                // The base WebView performs its own scrolling from the adjusted copy.
                boolean handled = super.onTouchEvent(currentEvent);
                currentEvent.recycle();
                return handled;
            // A second pointer, a cancel or a lift all end the nested scroll before the base class
            // handles the event.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 停止滚动嵌套
                stopNestedScroll();
                return super.onTouchEvent(event);
        }
        // Any other action, such as a pointer going up, is consumed here without reaching the base
        // WebView.
        return false;
    }
}
