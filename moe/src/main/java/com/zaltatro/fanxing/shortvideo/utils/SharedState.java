/*
 * Process-wide mutable static values with their starting defaults; every reader and writer shares
 * one copy.
 */
package com.zaltatro.fanxing.shortvideo.utils;

/**
 * 共享状态
 */
public class SharedState {
    public static int status = 0;
    public static int mode = 1;

    public static boolean flag = false;

    public static int count = 0;
    public static String label = "";

    public static long lastTime = 0;
}
