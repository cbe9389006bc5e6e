package com.zaltatro.svplayer.videocache;

/**
 * What kind of path a player is given.
 */
public class HttpUtils {

    /** True for an http or https URL, which plays through the caching proxy. */
    public static boolean isHTTPSource(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
