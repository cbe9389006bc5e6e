/*
 * Process-wide selection limit, default 15, and its limit message text.
 */
package com.zaltatro.moe.activity.choiceimage;

public class ImageSelectConfig {
    public static int maxCount = 15;

    public static String getMaxSelectMessage() {
        return "最多只能选择" + maxCount + "张图片";
    }
}
