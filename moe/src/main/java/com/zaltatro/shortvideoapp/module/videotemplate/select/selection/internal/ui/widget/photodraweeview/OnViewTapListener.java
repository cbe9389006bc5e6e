/*
 * Receives a confirmed single tap, with its point in the view's coordinates.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
