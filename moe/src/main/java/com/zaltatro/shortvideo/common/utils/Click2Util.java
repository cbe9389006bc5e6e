/*
 * Annotation holding click-interval constants in milliseconds: 200, 500 and 1000.
 */
package com.zaltatro.shortvideo.common.utils;

public class Click2Util {

    public @interface Interval {
        int MS_200 = 200;
        int MS_500 = 500;
        int MS_1000 = 1000;
    }
}
