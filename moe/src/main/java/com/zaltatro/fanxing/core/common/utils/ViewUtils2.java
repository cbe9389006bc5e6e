/*
 * Small view helpers: a timed click lock, a casting findViewById wrapper, a check of how much of a
 * view is on screen, and a TextWatcher base with empty callbacks.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ViewUtils2 {

    /**
     * Blocks clicks at once and restores them after delay milliseconds through the main looper, so
     * the re-enable runs on the UI thread whatever thread called this.
     */
    public static void setClickableDelayed(final View view, long delay) {
        view.setClickable(false);
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setClickable(true);
            }
        }, delay);
    }

    /**
     * A null parent gives null; the cast is unchecked, so a wrong T fails only where the result is
     * used.
     */
    public static <T extends View> T findView(View parent, Integer id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static boolean isVisibleEnough(View view, float percent) {
        boolean result = false;
        Rect rect = new Rect();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            boolean visible = view.getGlobalVisibleRect(rect);
            // Visible height over full height: a 200px view with 120px on screen gives 0.6, which
            // passes 0.5; percent at or below 0 accepts any visible part.
            if (visible && (percent <= 0 || (rect.bottom - rect.top) * 1.0f / view.getHeight() >= percent)) {
                result = true;
            }
        }

        return result;
    }

    public static abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
