/*
 * Holds a static flag that isEnabled returns; it starts true and nothing in this class changes it.
 */
package com.zaltatro.fanxing.common.helper;

/**
 * 功能开关
 */
public class FeatureSwitch {
    private static boolean enabled = true;
    private static boolean disabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
