/*
 * Builds the row in code. A title, read once from the itemTitle attribute, takes the spare width.
 * A right-aligned 14sp value text is what setText and getText reach. The padding is 16dp, turned
 * into pixels with the screen density.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;

/**
 * One row of a settings list: its title (itemTitle) on the left and its value on the right.
 */
public class ItemView extends LinearLayout {
    private final TextView valueView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Example: at density 2.0 this is 32 pixels on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        titleView.setText(a.getString(R.styleable.ItemView_itemTitle));
        // The TypedArray must be recycled after reading; with null attrs, as from the one-argument
        // constructor, the title is simply empty.
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        valueView.setText(text);
    }

    public CharSequence getText() {
        return valueView.getText();
    }
}
