/*
 * IntDef that limits an int to 1 to 5 items per row. SvHomePageParentEntity.validData uses SINGLE
 * for banners, DOUBLE for one-key and tips rows, and TRIPLE for templates.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  一行显示的个数
 */
@IntDef({
        ISvMode.SINGLE,
        ISvMode.DOUBLE,
        ISvMode.TRIPLE,
        ISvMode.QUADRUPLE,
        ISvMode.QUINTUPLE
})
@Retention(RetentionPolicy.SOURCE)
public @interface ISvMode {
    //一行一个
    int SINGLE = 1;
    //一行两个
    int DOUBLE = 2;
    //一行三个
    int TRIPLE = 3;
    //一行四个
    int QUADRUPLE = 4;
    //一行五个
    int QUINTUPLE = 5;
}
