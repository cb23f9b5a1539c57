/*
 * Shows a horizontal row with a label and three text values, inflated from a fixed layout. The
 * texts and one shared value colour can come from XML attributes when the view is inflated, and
 * the four setters replace the texts at runtime.
 */
package com.qualazo.shebao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.shebao.R;

import unnamed.ResourceUtils;

public class Lable3ValueView extends LinearLayout {
    private View contentRoot;
    private TextView labelView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;

    /**
     * Built from code with no attributes, so the texts stay as the layout defines them and no
     * value colour is applied.
     */
    public Lable3ValueView(Context context) {
        super(context);
        initViews(null);
    }

    public Lable3ValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public Lable3ValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Lable3ValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // lookups below search its new children.
        contentRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_lable_3value_view, this);
        labelView = contentRoot.findViewById(R.id.tv_lable);
        content1View = contentRoot.findViewById(R.id.tv_content1);
        content2View = contentRoot.findViewById(R.id.tv_content2);
        content3View = contentRoot.findViewById(R.id.tv_content3);
        if (attrs != null) {
            // Attributes are read only when the view comes from XML. The value colour defaults to
            // black and applies to all three values; a missing text attribute yields null, which
            // leaves that text empty.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Lable3ValueView);
            String lable = typedArray.getString(R.styleable.Lable3ValueView_lable);
            int contentColor = typedArray.getColor(R.styleable.Lable3ValueView_contentColor, ResourceUtils.getColor(R.color.black));
            String content1 = typedArray.getString(R.styleable.Lable3ValueView_content1);
            String content2 = typedArray.getString(R.styleable.Lable3ValueView_content2);
            String content3 = typedArray.getString(R.styleable.Lable3ValueView_content3);
            // Released once every value has been copied out, as TypedArray requires.
            typedArray.recycle();
            labelView.setText(lable);
            content1View.setTextColor(contentColor);
            content1View.setText(content1);
            content2View.setTextColor(contentColor);
            content2View.setText(content2);
            content3View.setTextColor(contentColor);
            content3View.setText(content3);

        }
    }

    /**
     * These setters change text only; the colour set from attributes stays as it was.
     */
    public void setLableStr(CharSequence lableStr) {
        labelView.setText(lableStr);
    }

    public void setContent1Str(CharSequence content1) {
        content1View.setText(content1);
    }

    public void setContent2Str(CharSequence content2) {
        content2View.setText(content2);
    }

    public void setContent3Str(CharSequence content3) {
        content3View.setText(content3);
    }
}
