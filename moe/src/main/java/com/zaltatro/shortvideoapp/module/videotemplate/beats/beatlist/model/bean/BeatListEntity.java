/*
 * Holds one page of beats from the list requests; presenters force hasNext to false when the list
 * comes back empty.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.List;

/**
 * 卡点列表
 */
public class BeatListEntity implements Marker {

    public int count;
    public boolean hasNext; //  true有更多

    public List<BeatEntity> list;   //  列表

}
