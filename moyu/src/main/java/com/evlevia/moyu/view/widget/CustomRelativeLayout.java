/*
 * Checks each touch that starts on the page before the children get it. When the press lands
 * outside the focused view, it hides the soft keyboard. The intercept decision is left to
 * RelativeLayout, so children still receive the touch.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * A page root that puts the keyboard away when the user touches the page outside the text field.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first finger going down is checked; moves, lifts and extra fingers never hide
        // the keyboard.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            android.view.View focus = findFocus();
            if (focus != null && !touches(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean touches(android.view.View view, MotionEvent ev) {
        int[] at = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(at);
        getLocationInWindow(self);
        // The event is in this layout's coordinates; adding its window offset puts it in the same
        // window space as the focused view's position.
        float x = ev.getX() + self[0];
        float y = ev.getY() + self[1];
        return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }
}
