/*
 * Gives pressed feedback through alpha only, with no stored state; each call recomputes the alpha
 * from the view's current flags.
 */
package com.zaltatro.shortvideoapp.widget;

import android.view.View;

public class ViewAlphaUtil {
    /**
     * 该view按下且可用时降低alpha值，否则恢复
     */
    public static void applyPressAlpha(View view){
        if (view == null) return;

        if (view.isPressed() && view.isEnabled()) {
            view.setAlpha(0.3f);
        } else {
            view.setAlpha(1.0f);
        }
    }
}
