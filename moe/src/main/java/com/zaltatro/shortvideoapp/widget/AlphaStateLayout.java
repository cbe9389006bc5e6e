/*
 * A FrameLayout that reapplies a press alpha each time its drawable state is refreshed, for
 * example on press and release, by handing itself to ViewAlphaUtil.applyPressAlpha.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 使View支持按下有效果的Layout
 */
public class AlphaStateLayout extends FrameLayout {

    public AlphaStateLayout(@NonNull Context context) {
        super(context);
    }

    public AlphaStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Runs after super so the helper sees the state that was just refreshed.
        ViewAlphaUtil.applyPressAlpha(this);
    }
}
