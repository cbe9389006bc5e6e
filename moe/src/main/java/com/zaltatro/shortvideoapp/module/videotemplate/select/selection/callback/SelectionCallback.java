/*
 * Callback contract with three hooks: onMaterialsChosen receives a non-null list of MaterialItem
 * entries plus a Context, while onStart2 and onFinish take no arguments.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import java.util.List;

public interface SelectionCallback {

    void onMaterialsChosen(@NonNull List<MaterialItem> uriList, Context context);

    void onStart2();

    void onFinish();
}
