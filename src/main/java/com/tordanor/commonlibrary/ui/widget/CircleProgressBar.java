/*
 * Draws a progress ring. setProgress clamps the value and invalidates, and onDraw paints a faint
 * full circle with a theme-coloured arc over it.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tordanor.commonlibrary.R;

/**
 * A ring filled clockwise from the top by the progress (0 to 1).
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Six dp, so at density 2 the stroke is 12 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned: 1.5 draws a full ring and -0.2 draws no arc.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke lies outside the path, so insetting by that half keeps the ring inside
        // the view; a 12 px stroke gives a 6 px inset.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_tran20));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme_color1));
        // Angle 0 points right and sweeps go clockwise, so starting at -90 begins at the top;
        // progress 0.25 sweeps 90 degrees, from top to right.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
