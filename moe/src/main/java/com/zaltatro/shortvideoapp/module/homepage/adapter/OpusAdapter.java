/*
 * Specializes ShortVideoAdapter so each row's content is bound through
 * ShortVideoItemBinder.bindOpusInfoWithDistance, passing the row position, the holder's item view,
 * the OpusInfo entity and the adapter's cover size.
 */
package com.zaltatro.shortvideoapp.module.homepage.adapter;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.adapter.ShortVideoAdapter;
import com.zaltatro.fanxing.shortvideo.controller.impl.ShortVideoItemBinder;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class OpusAdapter extends ShortVideoAdapter {

    public OpusAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindItemContent(ShortVideoViewHolder holder, OpusInfo entity, int pos) {
        ShortVideoItemBinder.bindOpusInfoWithDistance(pos, holder.videoItemView, entity, getCoverSize());
    }
}
