/*
 * Reports how far the upload of one named file has got, as an int position; toString prints both
 * values.
 */
package com.zaltatro.fanxing.core.common.logger.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 上传过程中的进度消息
 */
public class LogUploadPositionMsg implements Marker{
    public String fileName;
    public int position;

    @Override
    public String toString() {
        return "LogUploadPositionMsg:" + fileName + "," + "current position:" + position;
    }
}
