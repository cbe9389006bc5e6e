/*
 * Holds one report on a log-file upload: a status code from the constants below, a position and a
 * free-text message, all public and printed by toString.
 */
package com.zaltatro.fanxing.core.common.logger.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 上传日志文件的情况汇报消息
 */
public class LogFileUploadMsg implements Marker {

    public static final int STATUS_UPLOAD_SUCCESS = 0;//成功
    public static final int STATUS_UPLOAD_COMPLETE = 1;//完成
    public static final int STATUS_INVAILD_FILE_TOO_LAGER = -1;//文件太大，无效

    public int status;
    public int position;
    public String msg;

    @Override
    public String toString() {
        return "LogFileUploadMsg, status:" + status + ",position:" + position + ",msg:" + msg;
    }
}
