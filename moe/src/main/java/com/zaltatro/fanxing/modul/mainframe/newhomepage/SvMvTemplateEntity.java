package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

/**
 * A video template of the category page.
 */
public class SvMvTemplateEntity extends BeatEntity implements ISvNewCategory {

    @Override
    public int getType() {
        return Type.ITEM_TEMPLATE_MV;
    }
}
