/*
 * A full-screen, transparent popup that never takes focus or touches. It uses resize soft-input
 * mode, so its content view's visible frame shrinks when the keyboard opens and another class can
 * measure the keyboard from it.
 */
package com.zaltatro.shortvideo.common.utils.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;

public class KeyboardPopupWindow extends SafePopupWindow {

    public KeyboardPopupWindow(Activity activity) {
        super(activity);

        setContentView(View.inflate(activity, ShortVideoRes.layout.fa_keyboard_popview, null));

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // With no focus and no touch, input and taps go to the activity window beneath.
        setFocusable(false);
        setTouchable(false);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
