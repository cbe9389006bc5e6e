/*
 * Marker-typed contract for components initialised with an Android Context.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.Context;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public interface BaseInit extends Marker {
    public void init(Context context);
}
