/*
 * List item that carries tab catalogs; it stores the given list reference and always reports
 * ITEM_TIPS_MV_TAB.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SvMvTabItem implements ISvNewCategory, Marker {

    /**
     * Package-private, and stored as passed, including null.
     */
    List<CatalogEntity> catalogs;

    public SvMvTabItem(List<CatalogEntity> catalogs) {
        this.catalogs = catalogs;
    }

    @Override
    public int getType() {
        return Type.ITEM_TIPS_MV_TAB;
    }
}
