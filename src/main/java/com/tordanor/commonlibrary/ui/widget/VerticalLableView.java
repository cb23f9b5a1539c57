/*
 * Stacks a larger black value over a lighter label, centred in a vertical LinearLayout. Both are
 * filled from styled attributes and changed through two setters.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanor.commonlibrary.R;

/**
 * A value over its label, centred (attributes content, lable).
 */
public class VerticalLableView extends LinearLayout {

    private final TextView contentView;
    private final TextView lableView;

    public VerticalLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalLableView);
        contentView = new TextView(context);
        // An unset attribute gives null, which shows as empty text.
        contentView.setText(a.getString(R.styleable.VerticalLableView_content));
        contentView.setTextColor(ContextCompat.getColor(context, R.color.black));
        // The unit is sp, so the value scales with the user's font size.
        contentView.setTextSize(18);
        lableView = new TextView(context);
        lableView.setText(a.getString(R.styleable.VerticalLableView_lable));
        lableView.setTextColor(ContextCompat.getColor(context, R.color.black_tran60));
        a.recycle();
        // Added in this order, the value shows above the label.
        addView(contentView);
        addView(lableView);
    }

    public void setContentStr(CharSequence content) {
        contentView.setText(content);
    }

    public void setLableStr(CharSequence lable) {
        lableView.setText(lable);
    }
}
