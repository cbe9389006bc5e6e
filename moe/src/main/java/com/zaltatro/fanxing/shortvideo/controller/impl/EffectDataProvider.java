/*
 * Serves effect items from app resources: names from a string array, icons from a typed array of
 * resource ids, and a fixed display order. The item count follows the descriptions array, and no
 * URLs, tags, previews or extras are provided.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.Context;
import android.content.res.TypedArray;

import com.zaltatro.fanxing.shortvideo.controller.EffectController;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.Arrays;
import java.util.List;

public class EffectDataProvider implements EffectController {
    private List<String> descriptions;
    private int[] iconResIds;
    /**
     * Maps a list position to an effect index, for example position 1 to 2 and position 3 to 1.
     * Valid positions are 0 to 5.
     */
    private int[] sortOrder = new int[]{3, 2, 4, 1, 0, 5};
    public EffectDataProvider(Context context){
        //加载描述
        descriptions = Arrays.asList(context.getResources().getStringArray(AppResources.StringRes.sv_effect_desc_array));

        // Each entry is resolved to its resource id, or 0 when it is not a resource, and the typed
        // array is recycled after reading.
        TypedArray ar = context.getResources().obtainTypedArray(AppResources.StringRes.sv_effect_icon_array);
        int len = ar.length();
        iconResIds = new int[len];
        for (int i = 0; i < len; i++)
            iconResIds[i] = ar.getResourceId(i, 0);
        ar.recycle();

    }
    @Override
    public String getItemName(int index) {
        return descriptions.get(index );
    }

    @Override
    public int getItemIconRes(int index) {
        return iconResIds[index];
    }

    @Override
    public int getItemCount() {
        return descriptions.size();
    }

    @Override
    public int getItemId(int index) {
        // An item's id is its index.
        return index;
    }

    @Override
    public String getItemIconUrl(int index) {
        return null;
    }

    @Override
    public String getItemTag(int index) {
        return null;
    }

    @Override
    public String getEffectPreview(int index) {
        return null;
    }

    public String getEffectExtra(int index) {
        return null;
    }

    @Override
    public int getSortIndex(int index) {
        return sortOrder[index];
    }
}
