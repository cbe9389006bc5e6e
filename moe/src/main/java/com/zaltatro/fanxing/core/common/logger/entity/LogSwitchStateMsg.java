/*
 * Carries the log-upload switch state for one kugouId; a new instance starts closed and Wi-Fi-only
 * until its fields are set.
 */
package com.zaltatro.fanxing.core.common.logger.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 日志上传开关状态消息
 */
public class LogSwitchStateMsg implements Marker {

    public static final int STATUS_CLOSE = 0;//关闭
    public static final int STATUS_OPEN = 1;//打开

    /**
     * These reuse the values 0 and 1 but belong to onlyWifi, not to status.
     */
    public static final int STATUS_NOT_ONLY_WIFI = 0;//关闭
    public static final int STATUS_ONLY_WIFI = 1;//打开

    public int status = STATUS_CLOSE;
    public int onlyWifi = STATUS_ONLY_WIFI;

    public long kugouId;

    @Override
    public String toString() {
        return "LogSwitchStateMsg:" + kugouId + "," + status;
    }


}
