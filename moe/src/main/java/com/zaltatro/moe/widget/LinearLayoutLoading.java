/*
 * A LinearLayout whose every constructor installs a click listener whose handler does nothing.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.moe.widget.click.DebouncedClickListener;

public class LinearLayoutLoading extends LinearLayout {

    public LinearLayoutLoading(Context context) {
        super(context);
        setEmptyClickListener();
    }

    public LinearLayoutLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setEmptyClickListener();
    }

    public LinearLayoutLoading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEmptyClickListener();
    }

    /**
     * Needs API 21 because the four-argument LinearLayout constructor it calls does.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutLoading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setEmptyClickListener();
    }

    // consumes clicks so they do not reach the views below
    private void setEmptyClickListener() {
        // setOnClickListener also marks the layout clickable, which is what stops the touch, and
        // the empty onViewClick means nothing else happens.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
    }
}
