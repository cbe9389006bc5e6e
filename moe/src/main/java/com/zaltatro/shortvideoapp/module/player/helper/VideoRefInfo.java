/*
 * Plain holder pairing a recommend id with a video source, which defaults to empty.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

public class VideoRefInfo {
    public String recommendId;
    public String videoFrom = "";
}
