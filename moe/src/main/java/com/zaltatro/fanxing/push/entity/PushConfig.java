/*
 * Holds two public string fields that callers set directly; toString prints both in single quotes,
 * and a null field prints as null.
 */
package com.zaltatro.fanxing.push.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class PushConfig implements Marker {
    public String pushType;
    public String keepType;

    @Override
    public String toString() {
        return "PushConfig{" +
                "pushType='" + pushType + '\'' +
                ", keepType='" + keepType + '\'' +
                '}';
    }
}
