/*
 * Keeps a row of TableView tabs numbered 0, 1, 2 in the order they are registered. It remembers
 * the selected number and draws a line under that tab after the children. Tabs join either from
 * the layout in onFinishInflate or through addTab. register numbers each tab and wires its click
 * to selectTab with notify. getTab and getTabCount find tabs by number among the children, so
 * other views may sit in the row unnumbered.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordanor.commonlibrary.R;

/**
 * A row of TableView tabs, from the layout or added with addTab, with a line under the selected
 * one. A tap selects the tab and tells the listener; selectTab does so only when asked to.
 */
public class SlidingTabIndicatorLayout extends LinearLayout {

    public interface OnTabSelectChangedListener {
        void onTabSelected(TableView tableView);

        void onTabUnselected(TableView tableView);

        void onTabReselected(TableView tableView);
    }

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private OnTabSelectChangedListener listener;
    /**
     * -1 means nothing is selected; getTab returns null for it.
     */
    private int selectedPosition = -1;

    public SlidingTabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabIndicatorLayout);
        indicatorPaint.setColor(a.getColor(R.styleable.SlidingTabIndicatorLayout_indicator_color,
                ContextCompat.getColor(context, R.color.theme_color1)));
        a.recycle();
        // Two dp in pixels, the height of the underline.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs written in the layout start with the first one selected.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TableView) {
                register((TableView) getChildAt(i));
            }
        }
        if (getTabCount() > 0) {
            // Selected without notify; at inflation the listener has not been set yet.
            selectTab(0, false);
        }
    }

    public void setOnTabSelectChangedListener(OnTabSelectChangedListener listener) {
        this.listener = listener;
    }

    public void setIndicator_color(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void addTab(TableView tab) {
        addView(tab);
        register(tab);
    }

    public void addTab(TableView tab, ViewGroup.LayoutParams params) {
        addView(tab, params);
        register(tab);
    }

    public void removeAllTabs() {
        removeAllViews();
        // Resetting here means the next addTab numbers from 0 again, since no numbered tab
        // remains.
        selectedPosition = -1;
    }

    /**
     * Selects the tab at pos; with notify the listener hears of the change (or of the reselection).
     */
    public void selectTab(int pos, boolean notify) {
        // An unknown pos, including -1, leaves everything as it was.
        TableView tab = getTab(pos);
        if (tab == null) {
            return;
        }
        if (pos == selectedPosition) {
            if (notify && listener != null) listener.onTabReselected(tab);
            return;
        }
        // Unselecting the old tab before selecting the new one keeps only one tab selected. The
        // listener then hears the unselect before the select.
        TableView old = getTab(selectedPosition);
        if (old != null) old.setSelected(false);
        tab.setSelected(true);
        selectedPosition = pos;
        // Redraws so that dispatchDraw moves the underline.
        invalidate();
        if (notify && listener != null) {
            if (old != null) listener.onTabUnselected(old);
            listener.onTabSelected(tab);
        }
    }

    public void setCurrentTab(int pos, boolean notify) {
        selectTab(pos, notify);
    }

    private void register(final TableView tab) {
        // Counts only tabs already numbered; the new tab still holds -1 and is not counted, so
        // with two tabs present the third gets 2.
        tab.setPos(getTabCount());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads pos at click time, so the tab's current number is used.
                selectTab(tab.getPos(), true);
            }
        });
    }

    private int getTabCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Only numbered tabs count, so a TableView that was never registered is ignored.
            if (getChildAt(i) instanceof TableView && ((TableView) getChildAt(i)).getPos() >= 0) count++;
        }
        return count;
    }

    private TableView getTab(int pos) {
        // The pos >= 0 test keeps -1 from matching an unregistered TableView, which also holds -1.
        for (int i = 0; pos >= 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TableView && ((TableView) child).getPos() == pos) return (TableView) child;
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TableView tab = getTab(selectedPosition);
        if (tab != null) {
            // Drawn after the children so it lies over them, along the bottom edge from the tab's
            // left to its right.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
