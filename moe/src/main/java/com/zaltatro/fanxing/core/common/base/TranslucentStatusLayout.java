/*
 * Vertical LinearLayout that draws its own status bar strip when both fitsSystemWindows and the
 * translucent-status flag are on. The strip is its first child and is sized to the top inset, and
 * only the left, right and bottom insets go on to the normal padding handling. The strip is
 * created on the first pass with a positive top inset and removed when the top inset drops to
 * zero. In every other case the platform's default inset handling applies.
 */
package com.zaltatro.fanxing.core.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.shortvideoapp.AppResources;

/**
 * 支持设备状态栏透明的视图容器
 */
public class TranslucentStatusLayout extends LinearLayout {
    /**
     * Must be set through setWindowTranslucentStatus before insets arrive; while it is false the
     * layout handles insets like a plain LinearLayout.
     */
    private boolean windowTranslucent;
    private int statusBarColor;
    private boolean fitsSystemWindowsEnabled;

    public TranslucentStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initVertical();
    }

    private void initVertical() {
        setOrientation(VERTICAL);
    }

    public void setWindowTranslucentStatus(boolean windowTranslucentStatus) {
        this.windowTranslucent = windowTranslucentStatus;
    }

    /**
     * Takes a color resource id, not a color value. A color that was never set stays 0, and the
     * strip is then painted black.
     */
    public void setStatusBarColor(int resId) {
        this.statusBarColor = getResources().getColor(resId);
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);

        // Recorded because fitSystemWindows below needs to know whether the flag is on.
        fitsSystemWindowsEnabled = fitSystemWindows;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        boolean result = false;
        if (insets != null && fitsSystemWindowsEnabled && windowTranslucent) {
            View statusBar = findViewById(AppResources.IdRes2.fx_status_bar);
            // Looked up by id so that repeated inset passes reuse one strip instead of adding
            // another each time.
            if (statusBar == null) {
                if (insets.top > 0) {
                    statusBar = new View(getContext());
                    statusBar.setId(AppResources.IdRes2.fx_status_bar);
                    statusBar.setBackgroundColor(statusBarColor == 0 ? Color.BLACK : statusBarColor);
                    // For a top inset of 72 px the strip is full width and 72 px tall; index 0
                    // places it above all other children.
                    LayoutParams statusBarLp = new LayoutParams(LayoutParams.MATCH_PARENT, insets.top);
                    addView(statusBar, 0, statusBarLp);
                }
            } else {
                if (insets.top <= 0) {
                    removeView(statusBar);
                }
            }

            // 顶部留给状态栏视图, 其余边距交给父类处理
            Rect rect = new Rect(insets.left, 0, insets.right, insets.bottom);
            // Passing top 0 keeps the parent from also padding the top, which the strip already
            // fills. The inset is reported as consumed whatever super returns.
            super.fitSystemWindows(rect);
            result = true;
        } else {
            result = super.fitSystemWindows(insets);
        }

        return result;
    }
}
