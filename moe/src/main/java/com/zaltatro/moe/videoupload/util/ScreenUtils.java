/*
 * Returns the screen width in pixels through BaseUtils' Context, which must be set first.
 */
package com.zaltatro.moe.videoupload.util;

public final class ScreenUtils {

    public static int getScreenWidth() {
        return BaseUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

}
