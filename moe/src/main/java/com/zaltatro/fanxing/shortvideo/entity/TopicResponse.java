/*
 * Wraps a public list of TopicEntity that stays null until assigned.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class TopicResponse implements Marker {
    public List<TopicEntity> data;
}
