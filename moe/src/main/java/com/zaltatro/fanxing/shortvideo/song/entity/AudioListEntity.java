/*
 * One page of AudioEntity results with an attach int; AudioCatalogDetailActivity reads list and
 * hasNext to drive its paging.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.List;

public class AudioListEntity implements Marker{
    public List<AudioEntity> list;
    public int attach;
    public boolean hasNext;
}
