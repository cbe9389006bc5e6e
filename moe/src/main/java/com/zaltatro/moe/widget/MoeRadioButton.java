package com.zaltatro.moe.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class MoeRadioButton extends AppCompatRadioButton {

    private volatile boolean canToggle = true;

    private boolean constructed = true;

    private boolean tapping;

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
        tapping = true;
        setChecked(!isChecked());
        tapping = false;
    }

    /**
     * Skips the 300 ms lock for state changes made from code.
     */
    public void setCheckedDirect(boolean checked) {
        super.setChecked(checked);
    }

    // after a tap or a check, ignores further taps and checks for 300 ms
    @Override
    public void setChecked(final boolean checked) {
        // Unchecks from code (such as the group's), and changes made while the superclass is
        // constructing, pass straight through.
        if (!constructed || !checked && !tapping) {
            super.setChecked(checked);
            return;
        }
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
