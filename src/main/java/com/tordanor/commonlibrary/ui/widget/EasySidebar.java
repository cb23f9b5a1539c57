/*
 * Draws a column of section letters in equal cells and turns a touch into a section index. It then
 * asks the list's adapter for that section's position and scrolls a LinearLayoutManager there.
 * setSections and setListView must both be called first; without a list, touches are still
 * consumed but nothing scrolls.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import com.tordanor.commonlibrary.R;

/**
 * A column of section letters beside a list; touching a letter scrolls the list to that section,
 * whose position the list's adapter gives as a SectionIndexer.
 */
public class EasySidebar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] sections = new String[0];
    private RecyclerView listView;

    public EasySidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(ContextCompat.getColor(context, R.color.theme_color1));
    }

    public void setSections(String[] sections) {
        // Null becomes an empty array, so onDraw and onTouchEvent never see null.
        this.sections = sections == null ? new String[0] : sections;
        invalidate();
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sections.length == 0) return;
        float cell = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            // The baseline sits at the cell centre plus a third of the text size, which roughly
            // centres the glyphs vertically.
            canvas.drawText(sections[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.length == 0 || getHeight() == 0) return false;
        // Maps y to a cell. With height 260 and 26 sections, y 135 gives 13.5, which truncates to
        // 13. Drags above or below the view are pinned to the first or last letter.
        int index = Math.max(0, Math.min(sections.length - 1, (int) (event.getY() / getHeight() * sections.length)));
        if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
            int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(index);
            // A negative position is skipped, and other layout managers are left unscrolled.
            if (position >= 0 && listView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
        // Every event is consumed, the first down included, so the following moves keep arriving
        // here and dragging keeps scrolling.
        return true;
    }
}
