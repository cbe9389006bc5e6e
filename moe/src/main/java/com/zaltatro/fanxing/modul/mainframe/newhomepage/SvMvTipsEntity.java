package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

/**
 * A video of the MV course list on the category page.
 */
public class SvMvTipsEntity extends OpusInfo implements ISvNewCategory {

    @Override
    public int getType() {
        return Type.ITEM_TIPS_MV;
    }
}
