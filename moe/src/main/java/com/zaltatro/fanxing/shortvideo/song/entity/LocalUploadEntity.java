/*
 * Holds upload-check values as public fields: forbidUpload with forbidMsg, needWarn with warnMsg,
 * and appealing.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class LocalUploadEntity implements  Marker {
    public int forbidUpload;
    public String forbidMsg;
    public int  needWarn;
    public int  appealing;
    public String  warnMsg;
}
