/*
 * Stateless list item whose getType always returns ITEM_TEMPLATE_MV.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvMvTemplateItem implements ISvNewCategory, Marker {

    @Override
    public int getType() {
        return Type.ITEM_TEMPLATE_MV;
    }
}
