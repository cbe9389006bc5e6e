package com.zaltatro.fx.ums.util;

import com.zaltatro.svplayer.videocache.ProxyCacheUtils;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public class Md5Util {
    public static String md5(String text) {
        return ProxyCacheUtils.computeMD5(text);
    }
}
