/*
 * Static screen width shared with LocalVideoAdapter, which sizes thumbnails from it.
 */
package com.zaltatro.moe.videoupload.localvideo;

public class LocalVideoDimens {
    public static int screenWidth;
}
