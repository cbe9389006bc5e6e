/*
 * Marks entries of the material list and reports an int type from the source-only Type constants:
 * material, title, no-more tip or local entry.
 */
package com.zaltatro.svmontage.material.model.bean;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IVideoMaterial extends Marker {

    int getType();

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

        int ITEM_MATERIAL = 0;

        int ITEM_MATERIAL_TITLE = 1;

        int ITEM_TIPS_NO_MORE = 2;

        int ITEM_LOCAL = 3;

    }
}
