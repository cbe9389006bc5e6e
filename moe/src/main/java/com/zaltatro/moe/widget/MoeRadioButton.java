package com.zaltatro.moe.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class MoeRadioButton extends AppCompatRadioButton {

    private volatile boolean canToggle = true;

    public MoeRadioButton(Context context) {
        super(context);
    }

    public MoeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Routed through the throttled setChecked, so taps within 300 ms of a change are dropped.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Skips the 300 ms lock for state changes made from code.
     */
    public void setCheckedDirect(boolean checked) {
        super.setChecked(checked);
    }

    // ignores further changes for 300 ms after a change
    @Override
    public void setChecked(final boolean checked) {
        // Calls made during the lock are dropped, not queued.
        if (canToggle) {
            canToggle = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    canToggle = true;
                }
            }, 300);
            super.setChecked(checked);
        }
    }
}
