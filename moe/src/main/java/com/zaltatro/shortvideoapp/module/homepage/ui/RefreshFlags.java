/*
 * Holds one static, mutable flag that any code can set or read.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

/**
 * 定义了一些需要刷新数据的标志位
 */
public class RefreshFlags {

    public static boolean needRefresh = false;
}
