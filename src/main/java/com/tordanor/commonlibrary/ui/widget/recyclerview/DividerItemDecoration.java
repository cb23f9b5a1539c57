/*
 * Decorates a linear RecyclerView with one line per item, below it in a vertical list and to its
 * right in a horizontal one. getItemOffsets reserves dividerSize pixels on that side, and
 * onDrawOver paints into that room above the item views using either a drawable (a given resource
 * or the theme's list divider) or a colour paint. Excluded adapter positions get neither room nor
 * line, and skipLastItem stops drawing at the adapter's last item without changing offsets.
 */
package com.tordanor.commonlibrary.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * Description:
 * 通用水平和竖直分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the system-divider constructor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Set by the resource and theme constructors; the colour constructors leave it null and set
     * dividerPaint instead.
     */
    private Drawable divider;
    private Paint dividerPaint;
    /**
     * Holds LinearLayoutManager.VERTICAL or HORIZONTAL; setOrientation throws for anything else.
     */
    private int orientation;
    /**
     * Offsets and the draw loops match these against adapter positions.
     */
    private ArrayList<Integer> excludedPositions = new ArrayList<>();
    /**
     * The theme constructor keeps this default whatever its drawable's size.
     */
    private int dividerSize = 2; //默认分割线大小为2px
    /**
     * Stops at the adapter's last item.
     */
    private boolean skipLastItem = false;

    /**
     * @param dividerSize 分隔线大小
     * @param color       分隔线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color, int[] excludedPositions) {
        // setOrientation runs first, so an invalid orientation throws before the paint is built.
        setOrientation(orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
        setExcludedPositions(excludedPositions);
    }

    /**
     * @param dividerSize 分隔线大小
     * @param color       分隔线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color, int[] excludedPositions, boolean skipLastItem) {
        // Differs from the previous constructor only in also setting skipLastItem.
        this.skipLastItem = skipLastItem;
        setOrientation(orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
        setExcludedPositions(excludedPositions);
    }

    /**
     * @param resId 图片
     */
    public DividerItemDecoration(Context context, int orientation, int resId, int[] excludedPositions) {
        setOrientation(orientation);
        divider = ContextCompat.getDrawable(context, resId);
        // The line is as thick as the drawable's height in a vertical list and its width in a
        // horizontal one; a drawable with no intrinsic size (-1) keeps the 2 px default.
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        if (size >= 0) dividerSize = size;
        setExcludedPositions(excludedPositions);
    }

    /**
     * 使用系统的divider
     */
    public DividerItemDecoration(Context context, int orientation, int[] excludedPositions) {
        setOrientation(orientation);
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setExcludedPositions(excludedPositions);
    }

    /**
     * Appends the array's entries; null adds nothing, and duplicates do no harm since only
     * contains is used.
     */
    private void setExcludedPositions(int[] excludedPositions) {
        if (excludedPositions != null) {
            for (int i = 0; i < excludedPositions.length; i++) {
                this.excludedPositions.add(excludedPositions[i]);
            }
        }
    }

    private void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved where the line is drawn: below the item in a vertical list, right of it
        // in a horizontal one.
        int pos = parent.getChildAdapterPosition(view);
        // Excluded items keep the rect that super left empty, so no room is reserved for them.
        if (!excludedPositions.contains(pos)) {
            boolean vertical = orientation == LinearLayoutManager.VERTICAL;
            outRect.set(0, 0, vertical ? 0 : dividerSize, vertical ? dividerSize : 0);
        }
    }

    /**
     * Drawing in onDrawOver puts lines on top of item views. A vertical list calls drawHorizontal,
     * which paints horizontal lines between rows, and a horizontal list calls drawVertical.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Each line spans the parent's height inside its padding, regardless of the child's own
        // top and bottom.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(child);
            if (excludedPositions.contains(pos)) {
                continue;
            }
            // break ends the loop at the adapter's last item, so neither it nor any later child
            // gets a line.
            if (skipLastItem && pos == parent.getAdapter().getItemCount() - 1) {
                break;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line fills the dividerSize strip right of the child's margin, where
            // getItemOffsets reserved room.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            // Both branches are checked; each constructor sets only one of divider and
            // dividerPaint, so one line is drawn per item.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Each line spans the parent's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(child);
            if (excludedPositions.contains(pos)) {
                continue;
            }
            // break instead of continue: nothing after the adapter's last item is drawn.
            if (skipLastItem && pos == parent.getAdapter().getItemCount() - 1) {
                break;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts at the child's bottom margin edge and fills the reserved dividerSize.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * The draw loops read this on every pass, so a change shows on the next redraw; offsets are
     * not affected.
     */
    public void setSkipLastItem(boolean skipLastItem) {
        this.skipLastItem = skipLastItem;
    }
}
