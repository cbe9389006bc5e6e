/*
 * Wraps a list of FollowEntity objects in one public users field, null until assigned.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.fanxing.core.modul.focus.entity.FollowEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class FollowListEntity implements Marker{
    public List<FollowEntity> users;
}
