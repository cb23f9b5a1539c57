/*
 * Draws the swipe-to-delete feedback for a row of a drag-sort RecyclerView touch helper. On each
 * swipe frame, the row is shifted by dX and its layout bounds are filled red. A white label is
 * drawn near the right edge and centered vertically. The paint and the label's pixel size are
 * computed once in the constructor and reused every frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.tordanor.commonlibrary.ui.widget.recyclerview.dragsortrecyclerView.ItemTouchHelperImpl;

/**
 * 侧滑删除装饰类
 */
public class SwipeDeleteDecorator implements ItemTouchHelperImpl.ChildDrawListener {

    private String label = "左滑删除";
    private Paint paint;
    private int textWidth;
    private int textHeight;
    private ItemTouchHelperImpl touchHelper;

    public SwipeDeleteDecorator() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            // 17dp converted to pixels for the current screen density.
            paint.setTextSize(DensityUtils.dp2px(17.0F));

            textWidth = getTextWidth(label);
            textHeight = getTextHeight(label);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                             float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //设置整体左滑的距离
        viewHolder.itemView.setTranslationX(dX);
        //设置左滑显示的背景
        c.save();
        // getLeft/getRight ignore the translation, so the red fill covers the row's original slot,
        // including the part uncovered as the view moves.
        c.clipRect(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(), viewHolder.itemView.getRight(), viewHolder.itemView.getBottom());
        c.drawColor(0xFFFF0000);
        c.restore();

        //在x,y处绘制
        int ivHeight = viewHolder.itemView.getMeasuredHeight();
        int ivWidth = viewHolder.itemView.getMeasuredWidth();
        int itemTop = viewHolder.itemView.getTop();

        // Right-aligns the label with a 16dp margin. For example, width 1080, text 200 and 16dp as
        // 48px at density 3 give x = 832.
        float x = ivWidth - textWidth - DensityUtils.dp2px(16.0F);
        // drawText takes a baseline, so half the text height is added to the row's middle. For
        // example, height 150 and text height 50 give y = 100.
        float y = ivHeight / 2f + textHeight / 2f;

        // itemTop moves y into RecyclerView coordinates. x ignores dX, so the label stays put
        // while the row slides.
        c.drawText(label, x, itemTop + y, paint);
    }

    /**
     * 获取文字的高度
     */
    private int getTextHeight(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // A tight glyph bounding box, not the font's full line height.
        return bounds.height();
    }

    /**
     * 获取文字的宽度
     */
    private int getTextWidth(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Nothing is drawn above the children.
     */
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                 float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }
}
