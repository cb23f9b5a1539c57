/*
 * Lays out a label beside a numeric EditText in a horizontal row, both filled from styled
 * attributes. The field's text and hint and the label have simple setters. getText and isEmpty
 * read the field trimmed.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanor.commonlibrary.R;

/**
 * A label with a number field beside it (attributes lable, editHint).
 */
public class LableEditView extends LinearLayout {

    private final TextView lableView;
    private final EditText editText;

    public LableEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableEditView);
        lableView = new TextView(context);
        lableView.setText(a.getString(R.styleable.LableEditView_lable));
        lableView.setTextColor(ContextCompat.getColor(context, R.color.black));
        editText = new EditText(context);
        editText.setHint(a.getString(R.styleable.LableEditView_editHint));
        editText.setGravity(Gravity.RIGHT);
        // The number class with the decimal flag allows digits and a decimal point but no sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        a.recycle();
        addView(lableView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the field take all the space the label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getText() {
        // Trimmed, so "  3.5 " returns "3.5".
        return editText.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setLable(CharSequence lable) {
        lableView.setText(lable);
    }

    public boolean isEmpty() {
        // Uses the trimmed text, so a field holding only spaces counts as empty.
        return TextUtils.isEmpty(getText());
    }
}
