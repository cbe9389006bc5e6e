/*
 * Lets a multi-line EditText scroll its text inside a scrolling parent. While the text can scroll,
 * the parent is asked not to intercept touches, and false is returned so the EditText still
 * handles each event.
 */
package com.lanlalin.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SolveEditTextScrollClash implements View.OnTouchListener {
    private EditText editText;

    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the laid-out text height minus the visible content height: text 600 tall in
        // a 300-high view with 20 padding top and bottom gives 600 - 260 = 340.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        else
            return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == editText.getId()) {
            if (canVerticalScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
