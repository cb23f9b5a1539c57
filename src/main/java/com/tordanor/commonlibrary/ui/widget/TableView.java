/*
 * A padded, centred TextView tab. Its pos is set by SlidingTabIndicatorLayout through the
 * package-private setPos. Its setSelected override adds an optional bold face on top of the
 * state-driven text colour.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of a SlidingTabIndicatorLayout, which numbers it (getPos). Its text colour follows the
 * selected state through the colour list given; with selected type 1 the selected text is bold.
 */
public class TableView extends TextView {

    /**
     * -1 until registered; the layout treats -1 as not a tab.
     */
    private int pos = -1;
    private int selectedType;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Eight dp on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setColorStateList(int colorRes) {
        setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setSelected_type(int selectedType) {
        this.selectedType = selectedType;
        // Reapplies the current state, so the new type takes effect at once rather than at the
        // next selection change.
        setSelected(isSelected());
    }

    public void setTableStr(CharSequence text) {
        setText(text);
    }

    public int getPos() {
        return pos;
    }

    void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // With the default type 0, the typeface is never touched.
        if (selectedType == 1) {
            setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
