package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter;

import android.content.Context;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;

/**
 * A rule an item must pass to be picked: null lets it through, a cause refuses it.
 */
public abstract class SelectionFilter {
    public abstract IncapableCause filter(Context context, MaterialItem item);
}
