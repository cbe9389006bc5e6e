/*
 * A ProgressBar that reads a background color and a secondary-progress color from XML, defaulting
 * each to -1, and exposes them through getters and setters. Nothing in this class applies either
 * color to the drawing.
 */
package com.zaltatro.common.skin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zaltatro.common.skin.R;

public class SkinProgressBar extends ProgressBar {

    private int backgroundColor = -1;
    private int secondaryProgressColor = -1;

    public SkinProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinProgressBar(Context context, AttributeSet attrs, int attributes) {
        super(context, attrs, attributes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinProgressBar);
        // -1 stands for an attribute missing from XML.
        backgroundColor = ta.getColor(R.styleable.SkinProgressBar_backgroundColor, -1);
        secondaryProgressColor = ta.getColor(R.styleable.SkinProgressBar_secondaryProgressColor, -1);
        ta.recycle();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        this.backgroundColor = mBackgroundColor;
    }

    public int getSecondaryProgressColor() {
        return secondaryProgressColor;
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        this.secondaryProgressColor = secondaryProgressColor;
    }
}
