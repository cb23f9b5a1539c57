/*
 * Paints count dots centred in the view and sized from its height. setmSelectIndex changes which
 * one is highlighted and repaints.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tordanor.commonlibrary.R;

/**
 * A row of indicatorCount dots (default 4); the dot at the selected index is drawn in the theme
 * colour.
 */
public class SimpleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private int mSelectIndex;

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleIndicator);
        // Read once, so the dot count cannot change after construction.
        count = a.getInt(R.styleable.SimpleIndicator_indicatorCount, 4);
        a.recycle();
    }

    public void setmSelectIndex(int index) {
        mSelectIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float step = radius * 4;
        // With width 200 and height 10, radius is 5 and step is 20. Four dots then span 60 and
        // start at 70, giving centres 70, 90, 110 and 130.
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // An index outside 0 to count-1 highlights no dot.
            paint.setColor(ContextCompat.getColor(getContext(), i == mSelectIndex ? R.color.theme_color1 : R.color.black_tran20));
            canvas.drawCircle(start + step * i, radius, radius, paint);
        }
    }
}
