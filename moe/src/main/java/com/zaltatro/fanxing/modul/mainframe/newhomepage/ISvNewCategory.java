/*
 * Item contract for the new category list: each item reports one of seven Type codes, 0 to 6,
 * through getType. SvMvTemplateItem returns 2 and SvMvTabItem returns 5.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.support.annotation.IntDef;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISvNewCategory extends Marker {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.ITEM_BANNER,
            Type.ITEM_ONE_KEY_MV,
            Type.ITEM_TEMPLATE_MV,
            Type.ITEM_TIPS_MV,
            Type.ITEM_TIPS_MV_TITLE,
            Type.ITEM_TIPS_MV_TAB,
            Type.ITEM_TIPS_NO_MORE
    })
    @interface Type {

        // These codes start at 0 and form a separate set from ISvHomePageType.Type, which starts
        // at 1.
        int ITEM_BANNER = 0;
        int ITEM_ONE_KEY_MV = 1;
        int ITEM_TEMPLATE_MV = 2;
        int ITEM_TIPS_MV = 3;
        int ITEM_TIPS_MV_TITLE = 4;
        int ITEM_TIPS_MV_TAB = 5;
        int ITEM_TIPS_NO_MORE = 6;

    }

    int getType();
}
