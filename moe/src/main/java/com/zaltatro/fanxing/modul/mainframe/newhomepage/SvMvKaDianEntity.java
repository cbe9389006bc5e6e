package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

/**
 * A one-key beat video of the category page: a beat template and the catalog (cid) it belongs to.
 */
public class SvMvKaDianEntity extends BeatEntity implements ISvNewCategory {
    public int cid;

    @Override
    public int getType() {
        return Type.ITEM_ONE_KEY_MV;
    }
}
