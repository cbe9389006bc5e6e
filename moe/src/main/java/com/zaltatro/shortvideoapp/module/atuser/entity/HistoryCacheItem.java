/*
 * Holds one cached user record: an id, the user entity and an int count, as a plain Marker data
 * object.
 */
package com.zaltatro.shortvideoapp.module.atuser.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

public class HistoryCacheItem implements Marker {
    public long kugouId;
    public SVMineFansFollowListEntity.SVMineFansFollowEntity entity;
    public int count;
}
