/*
 * Builds a two-column row in code: a black label sized to its text, and a lighter right-aligned
 * value filling the rest. Both are first filled from styled attributes and can be changed later
 * through the setters.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanor.commonlibrary.R;

/**
 * A row with a label on the left and its value on the right (attributes lable, content).
 */
public class LableView extends LinearLayout {

    private final TextView lableView;
    private final TextView contentView;

    public LableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableView);
        lableView = new TextView(context);
        lableView.setText(a.getString(R.styleable.LableView_lable));
        lableView.setTextColor(ContextCompat.getColor(context, R.color.black));
        contentView = new TextView(context);
        // An unset attribute gives null, which shows as empty text and leaves isEmpty true.
        contentView.setText(a.getString(R.styleable.LableView_content));
        contentView.setGravity(Gravity.RIGHT);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.black_tran60));
        a.recycle();
        addView(lableView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the value take the remaining width, so its right gravity
        // pins it to the row's right edge.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLableStr(CharSequence lable) {
        lableView.setText(lable);
    }

    public void setContentStr(CharSequence content) {
        // Setting an empty text makes isEmpty true again.
        contentView.setText(content);
    }

    public String getContentStr() {
        // Returns the text as shown, untrimmed; an unset value gives an empty string.
        return contentView.getText().toString();
    }

    /**
     * True while no value has been set.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentView.getText());
    }
}
