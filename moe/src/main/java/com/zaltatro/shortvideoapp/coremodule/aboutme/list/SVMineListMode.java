/*
 * Holds the argument key and the four list modes for the mine page as int constants, which are
 * kept in class files but not at runtime.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 我的页association类型
 */
@Retention(RetentionPolicy.CLASS)
public @interface SVMineListMode {
    String ARG_MODE = "ARG_MODE";
    int fans = 0;
    int focus = 1;
    int likes = 2;
    int comments = 3;
}
