/*
 * Counts pending red-dot badges: the result is 1 when the home news manager reports any news,
 * otherwise 0.
 */
package com.zaltatro.moe.utils;

import com.zaltatro.moe.me.ui.HomeNewsManager;

//红点计算
public class RedDotCounter {

    public static int getRedDotCount(){
        int num = 0;
        if (HomeNewsManager.INSTANCE.hasAnyNews()){
            num += 1;
        }
        return num;
    }
}
