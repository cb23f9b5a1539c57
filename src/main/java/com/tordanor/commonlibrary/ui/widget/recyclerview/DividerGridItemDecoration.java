/*
 * Decorates a RecyclerView grid with lines around each item, taken from the theme's list divider,
 * from two drawable resources, or painted as rectangles in one colour. getItemOffsets reserves
 * room around each item and onDraw paints lines into that room; both follow the same spacing,
 * includeEdges and excluded-position settings. With spacing above zero every item gets room and
 * lines on all four sides. With zero spacing, each inner line is shared by two neighbours and the
 * first/last row and column checks decide the outer edges. Drawing happens only under a
 * GridLayoutManager, and the row and column checks work from position and span count alone,
 * treating every item as one cell.
 */
package com.tordanor.commonlibrary.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;

/**
 * Description:
 * 可支持带有元空间的GridView
 */

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the first constructor; both dividers come from its single entry.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Used for the top and bottom lines, while verticalDivider serves the left and right ones; the
     * colour constructor leaves both null, which sends every draw method to its dividerPaint
     * branch.
     */
    private Drawable horizontalDivider;
    private Drawable verticalDivider;
    /**
     * Set only by the colour constructor; a draw method uses it only when its drawable is null.
     */
    private Paint dividerPaint;
    /**
     * Above zero it adds this many pixels to every side's offset and draws all four lines. At zero
     * the row and column edge rules apply. Below zero neither getItemOffsets branch runs and every
     * drawLine test is false, so items get no room and no lines.
     */
    private int spacing = 0;
    /**
     * Read only when spacing is zero: true adds room and lines on the grid's outer top and left
     * and keeps them on the bottom and right.
     */
    private boolean includeEdges = true;
    /**
     * Non-negative entries are adapter positions; in the draw loops negative entries count from
     * the end, -1 being the last item.
     */
    private ArrayList<Integer> excludedPositions = new ArrayList<>();

    /**
     * 两个属性值是用在绘制drawable时，传入含drawble的bounds值。
     * 表示的是bound的高度和宽度。即，backgroud或子view就在各自原有的bound的基础上加上分隔线的宽度，
     * 这样再加上原来bound值后，在各自的bound中就呈现出了分隔线的效果了
     */
    private int dividerHeight = 2;
    /**
     * Thickness of the left and right lines; the theme constructor keeps both sizes at 2 because
     * it never reads the drawable's size.
     */
    private int dividerWidth = 2;

    /**
     * 使用系统自带的divider属性
     */
    public DividerGridItemDecoration(Context context, boolean includeEdges, int[] excludedPositions, int spacing) {
        // Both dividers are read from index 0 before the array is recycled; it must not be touched
        // after recycle.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.includeEdges = includeEdges;
        this.spacing = spacing;
        horizontalDivider = a.getDrawable(0);
        verticalDivider = a.getDrawable(0);
        a.recycle();
        initExcludedPositions(excludedPositions);
    }

    /**
     * 使用自定义divider图
     *
     * @param resIdhorizontalDivider 水平分隔线的图片
     * @param resIdVerticalDivider   垂直分隔线的图片
     */
    public DividerGridItemDecoration(Context context, boolean includeEdges, int[] excludedPositions, int spacing, int resIdhorizontalDivider, int resIdVerticalDivider) {
        this.includeEdges = includeEdges;
        this.spacing = spacing;
        horizontalDivider = ContextCompat.getDrawable(context, resIdhorizontalDivider);
        verticalDivider = ContextCompat.getDrawable(context, resIdVerticalDivider);
        // Line thickness follows the drawables: the horizontal one's height and the vertical one's
        // width.
        dividerHeight = horizontalDivider.getIntrinsicHeight();
        dividerWidth = verticalDivider.getIntrinsicWidth();
        initExcludedPositions(excludedPositions);
    }

    /**
     * 使用指定颜色绘制分隔线
     */
    public DividerGridItemDecoration(Context context, boolean includeEdges, int[] excludedPositions, int spacing, int dividerHeight, int dividerWidth, int color) {
        this.includeEdges = includeEdges;
        this.spacing = spacing;
        this.dividerHeight = dividerHeight;
        this.dividerWidth = dividerWidth;
        // No drawables are set here, so every line is drawn with this paint.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
        initExcludedPositions(excludedPositions);
    }

    /**
     * Appends each entry of the array; null adds nothing, and duplicates do no harm since only
     * contains is used on the list.
     */
    private void initExcludedPositions(int[] excludedPositions) {
        if (excludedPositions != null) {
            for (int i = 0; i < excludedPositions.length; i++) {
                this.excludedPositions.add(excludedPositions[i]);
            }
        }
    }

    /**
     * Appends to the current list rather than replacing it, so entries given to the constructor
     * stay in effect.
     */
    public void setExcludedPositions(int[] excludedPositions) {
        if (excludedPositions != null) {
            for (int i = 0; i < excludedPositions.length; i++) {
                this.excludedPositions.add(excludedPositions[i]);
            }
        }
    }

    /**
     * Paints beneath the items in the order bottom, right, top, left, so later lines cover earlier
     * ones where they meet at corners. firstItem is the adapter position of the first visible
     * item; each draw method adds a child's index to it to get that item's position. Other layout
     * managers get nothing drawn.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        int count = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int firstItem = ((GridLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            drawBottomDividers(c, parent, firstItem, count);
            drawRightDividers(c, parent, firstItem, count);
            drawTopDividers(c, parent, firstItem, count);
            drawLeftDividers(c, parent, firstItem, count);
        }
    }

    /**
     * Returns the column count for grid and staggered layouts, or -1 for any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        // 列数
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 绘制左分割线
     */
    private void drawLeftDividers(Canvas c, RecyclerView parent, int firstItem, int itemCount) {
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int index = i + firstItem;
            // index matches non-negative entries directly, and -(itemCount - index) matches
            // entries counted from the end: with 10 items, index 9 gives -1 and index 8 gives -2.
            if (excludedPositions.contains(index) || excludedPositions.contains(-(itemCount - index))) {
                continue;
            }

            // && binds tighter than ||. At zero spacing only the first column draws, and only with
            // includeEdges, since the right line of the item to the left already fills the gap
            // between inner columns.
            boolean drawLine = spacing > 0 || spacing == 0 && isFirstColumn(parent, index, spanCount, childCount) && includeEdges;

            if (drawLine) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip is dividerWidth wide, just left of the child's margin, and runs
                // dividerHeight past top and bottom to close the corners. With left 100, margin 0
                // and width 2 it covers x 98 to 100.
                int left = child.getLeft() - params.leftMargin - dividerWidth;
                int right = child.getLeft() - params.leftMargin;
                int top = child.getTop() - params.topMargin - dividerHeight;
                int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
                // The drawable takes priority; the paint is used only when no drawable was loaded.
                if (verticalDivider != null) {
                    verticalDivider.setBounds(left, top, right, bottom);
                    verticalDivider.draw(c);
                } else if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * 绘制上分割线
     *
     * @param c canvas
     * @param parent recyclerview
     * @param firstItem 第一个item
     * @param itemCount item总数
     */
    private void drawTopDividers(Canvas c, RecyclerView parent, int firstItem, int itemCount) {
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int index = i + firstItem;
            if (excludedPositions.contains(index) || excludedPositions.contains(-(itemCount - index))) {
                continue;
            }
            // At zero spacing only the first row draws, and only with includeEdges, because the
            // row above's bottom line separates inner rows.
            boolean drawLine = spacing > 0 || spacing == 0 && isFirstRow(parent, index, spanCount, childCount) && includeEdges;
            if (drawLine) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                // The right end reaches dividerWidth past the child's margin so the line also
                // covers the gap where the right-hand vertical line sits.
                final int right = child.getRight() + params.rightMargin + dividerWidth;
                // The strip fills the dividerHeight just above the child's top margin, matching
                // outRect.top.
                final int top = child.getTop() - params.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;
                if (horizontalDivider != null) {
                    horizontalDivider.setBounds(left, top, right, bottom);
                    horizontalDivider.draw(c);
                } else if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * 绘制底部分割线
     *
     * @param c  canvas
     * @param parent recyclerview
     * @param firstItem 第一个itemCount
     * @param itemCount itemCount总数
     */
    public void drawBottomDividers(Canvas c, RecyclerView parent, int firstItem, int itemCount) {
        final int childCount = parent.getChildCount();

        final int spanCount = getSpanCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int index = i + firstItem;
            if (excludedPositions.contains(index) || excludedPositions.contains(-(itemCount - index))) {
                continue;
            }
            // With zero spacing, items outside the last row always draw, and the last row draws
            // only with includeEdges.
            boolean drawLine = spacing > 0 || spacing == 0 && !isLastRow(parent, index, spanCount, itemCount) || spacing == 0 && isLastRow(parent, index, spanCount, itemCount) && includeEdges;

            if (drawLine) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin + dividerWidth;
                // Starts at the child's bottom margin edge and fills the dividerHeight that
                // getItemOffsets reserves below the item.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                if (horizontalDivider != null) {
                    horizontalDivider.setBounds(left, top, right, bottom);
                    horizontalDivider.draw(c);
                } else if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * 绘制右分割线
     *
     * @param c canvas
     * @param parent recyclerview
     * @param firstItem 第一个itemCount
     * @param itemCount itemCount总数
     */
    public void drawRightDividers(Canvas c, RecyclerView parent, int firstItem, int itemCount) {
        final int childCount = parent.getChildCount();

        final int spanCount = getSpanCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int index = i + firstItem;
            if (excludedPositions.contains(index) || excludedPositions.contains(-(itemCount - index))) {
                continue;
            }
            // Same pattern as the bottom line, for the last column.
            boolean drawLine = spacing > 0 || spacing == 0 && !isLastColumn(parent, index, spanCount, itemCount) || spacing == 0 && isLastColumn(parent, index, spanCount, itemCount) && includeEdges;
            if (drawLine) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                // Fills the dividerWidth strip right of the child, matching outRect.right. Unlike
                // the left line it stays within the child's top and bottom margins.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerWidth;
                if (verticalDivider != null) {
                    verticalDivider.setBounds(left, top, right, bottom);
                    verticalDivider.draw(c);

                } else if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * True when the position falls in column 0; with spanCount 3 that is positions 0, 3, 6 and so
     * on.
     */
    private boolean isFirstColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos % spanCount == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for the first spanCount positions, e.g. 0 to 2 with three columns.
     */
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos < spanCount) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when pos + 1 is a multiple of spanCount, e.g. 2, 5, 8 with three columns; the last item
     * of a short final row fails this test.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int itemCount) {
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * itemCount is the adapter's item total.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // With 10 items and 3 columns the remainder is 1, so only position 9 is in the last
            // row; with 9 items it is 0, so positions 6 to 8 are. Non-grid layouts return false.
            int remainder = itemCount % spanCount;
            if (remainder == 0) {
                if (itemCount == spanCount)
                    return true;
                if (pos >= itemCount - spanCount)
                    return true;
            } else {
                if (pos >= itemCount - remainder)
                    return true;
            }
        }
        return false;
    }

    /**
     * Excluded positions get no offsets; itemPosition is compared to the list directly, so only
     * non-negative entries match here.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (excludedPositions.contains(itemPosition)) {
            return;
        }
        if (spacing > 0) {
            // Positive spacing pads every side with divider size plus spacing; a 2 px divider with
            // spacing 8 gives 10 px on each side.
            outRect.set(dividerWidth + spacing, dividerHeight + spacing, dividerWidth + spacing, dividerHeight + spacing);
        } else if (spacing == 0) {
            int itemCount = parent.getAdapter().getItemCount();
            int spanCount = getSpanCount(parent);
            // Zero spacing starts with room only on the right and bottom, so each inner line lies
            // between two neighbours; the edge rules below then remove or add outer room.
            outRect.set(0, 0, dividerWidth, dividerHeight);
            // Without edges, the last row and last column lose their outer room, leaving no border
            // around the grid.
            if (!includeEdges) {
                if (isLastRow(parent, itemPosition, spanCount, itemCount)) {//如果是最后一行，则不需要绘制底部
                    outRect.bottom = 0;
                }
                if (isLastColumn(parent, itemPosition, spanCount, itemCount)) {//如果是最后一列，则不需要绘制右边
                    outRect.right = 0;
                }
            } else {
                // With edges, the first row and first column also get room above and to the left,
                // where drawTopDividers and drawLeftDividers paint.
                if (isFirstRow(parent, itemPosition, spanCount, itemCount)) {
                    outRect.top = dividerHeight;
                }
                if (isFirstColumn(parent, itemPosition, spanCount, itemCount)) {
                    outRect.left = dividerWidth;
                }
            }
        }
    }
}
