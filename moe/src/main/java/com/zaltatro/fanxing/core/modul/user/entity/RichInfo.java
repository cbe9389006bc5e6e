/*
 * Carries rich-level progress data: current and next values with their icons, plus an overall
 * richValue held as a double. Fields are public and also exposed through matching getters, so both
 * access paths see the same values. toString prints every field, which helps in logging.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 富豪信息
 */
public class RichInfo implements Marker {
    /**
     * Current and next values are whole numbers, unlike richValue below.
     */
    public long richCurValue;
    public String richCurIcon;
    public long richNextValue;
    public String richNextIcon;
    public double richValue;

    public long getRichCurValue() {
        return richCurValue;
    }

    public String getRichCurIcon() {
        return richCurIcon;
    }

    public long getRichNextValue() {
        return richNextValue;
    }

    public String getRichNextIcon() {
        return richNextIcon;
    }

    public double getRichValue() {
        return richValue;
    }

    @Override
    public String toString() {
        return "RichInfo{" + "richCurValue=" + richCurValue + ", richCurIcon='" + richCurIcon + '\''
                + ", richNextValue=" + richNextValue + ", richNextIcon='" + richNextIcon + '\'' + ", richValue="
                + richValue + '}';
    }
}
