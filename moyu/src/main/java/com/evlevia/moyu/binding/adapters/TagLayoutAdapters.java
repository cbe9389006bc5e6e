/*
 * Sets a TagLayout's adapter and item-selection listener, skipping whichever of the two is null so
 * an existing one stays in place.
 */
package com.evlevia.moyu.binding.adapters;

import android.widget.BaseAdapter;

import com.evlevia.moyu.view.widget.TagLayout;

public class TagLayoutAdapters {

    public static void setTagLayout(TagLayout tagLayout, BaseAdapter baseAdapter, TagLayout.OnTagItemSelectedListener listener) {

        if (baseAdapter != null) {
            tagLayout.setAdapter(baseAdapter);
        }
        if (listener != null) {
            tagLayout.setOnTagItemSelectedListener(listener);
        }
    }
}
