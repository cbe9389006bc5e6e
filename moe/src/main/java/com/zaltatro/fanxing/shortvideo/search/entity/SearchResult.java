/*
 * Groups a beat list and an audio list in one Marker object; both public fields stay null until a
 * caller assigns them.
 */
package com.zaltatro.fanxing.shortvideo.search.entity;

import com.zaltatro.fanxing.shortvideo.song.entity.AudioListEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;

public class SearchResult implements Marker {
    public BeatListEntity beatListEntity;
    public AudioListEntity audioListEntity;
}
