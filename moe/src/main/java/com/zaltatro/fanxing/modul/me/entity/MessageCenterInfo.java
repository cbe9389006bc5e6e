/*
 * Wraps a list of message models. getMsgContent returns that same list reference, which is null
 * until something sets data.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class MessageCenterInfo implements Marker {

    public List<MessageContentModel> data;

    public List<MessageContentModel> getMsgContent() {
        return data;
    }
}
