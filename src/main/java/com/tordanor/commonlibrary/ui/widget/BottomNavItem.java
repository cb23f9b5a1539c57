/*
 * Builds a bottom-bar item in code from two styled attributes. An ImageView is stacked over a
 * TextView, both centred in a vertical LinearLayout.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanor.commonlibrary.R;

/**
 * One item of a bottom navigation bar: an icon over a label (attributes navIcon, navText). Its
 * children follow its selected state, so the label turns to the theme colour while selected.
 */
public class BottomNavItem extends LinearLayout {

    public BottomNavItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // An unset attribute gives a null drawable or null text, which leaves that child empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavItem);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(R.styleable.BottomNavItem_navIcon));
        // Copying the parent's drawable state lets setSelected on the item reach the icon, so a
        // selector drawable can swap images.
        icon.setDuplicateParentStateEnabled(true);
        TextView text = new TextView(context);
        text.setText(a.getString(R.styleable.BottomNavItem_navText));
        // A ColorStateList takes the first state set that matches. The empty set matches anything,
        // so it must stay last or the selected colour would never show.
        text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.theme_color1), ContextCompat.getColor(context, R.color.black)}));
        text.setDuplicateParentStateEnabled(true);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        a.recycle();
        addView(icon);
        addView(text);
    }
}
