package com.zaltatro.fx.ums;

/**
 * Where the usage reports go (the host sets baseUrl through UmsAgent) and how often they are sent (ms).
 */
public class UmsConfig {
    public static String baseUrl = "";
    public static long reportInterval = 30 * 60 * 1000L;
}
