package com.zaltatro.fanxing.shortvideo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * An operation entry of the short-video hot list (ShortVideoHotListEntity.operates). Nothing reads
 * an entry's fields, so it declares none.
 */
public class ShortVideoOperateEntity implements Marker {
}
