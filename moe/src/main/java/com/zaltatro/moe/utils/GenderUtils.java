/*
 * Turns a gender code into a Chinese label: 1 gives male, 0 gives female, and any other value
 * gives unknown.
 */
package com.zaltatro.moe.utils;

/**
 * 性别转中文
 */

public class GenderUtils {
    public static String getGenderText(int gender) {
        return gender == 1 ? "男" : gender == 0 ? "女" : "未知";
    }
}
