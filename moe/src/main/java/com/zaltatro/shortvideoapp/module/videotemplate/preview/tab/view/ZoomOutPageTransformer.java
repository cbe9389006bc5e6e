package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The template pager's side pages are shown smaller and fainter than the middle one: from full
 * size at the centre down to 85% (and 60% opacity) one page away.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
