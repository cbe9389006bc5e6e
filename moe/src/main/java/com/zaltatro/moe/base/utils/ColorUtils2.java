/*
 * Rebuilds a color with a new alpha, keeping its red, green and blue channels.
 */
package com.zaltatro.moe.base.utils;

import android.graphics.Color;

public class ColorUtils2 {

    /**
     * 创建一个带透明度的颜色值.
     */
    public static int withAlpha(int color, float alpha) {
        // 0.5 gives 127; values above 1 wrap, 1.2 giving 306 % 256 = 50.
        int alpha8Bit = (int) (alpha * 255.0f) % 256;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha8Bit, red, green, blue);
    }
}
