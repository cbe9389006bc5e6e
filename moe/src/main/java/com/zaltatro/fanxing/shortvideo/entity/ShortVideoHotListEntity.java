/*
 * Holds one page of a hot list: the OpusInfo items, the ShortVideoOperateEntity entries and a
 * hasNext flag, exposed both as public fields and through getters and setters.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.List;

public class ShortVideoHotListEntity implements Marker {

    /**
     * Defaults to false until setHasNext or a direct assignment changes it.
     */
    public boolean hasNext;
    public List<OpusInfo> list;
    public List<ShortVideoOperateEntity> operates;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<OpusInfo> getList() {
        return list;
    }

    public void setList(List<OpusInfo> mList) {
        this.list = mList;
    }

    public List<ShortVideoOperateEntity> getOperates() {
        return operates;
    }

    public void setOperates(List<ShortVideoOperateEntity> operates) {
        this.operates = operates;
    }
}
