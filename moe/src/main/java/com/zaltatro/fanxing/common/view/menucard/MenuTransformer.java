package com.zaltatro.fanxing.common.view.menucard;

import android.view.View;

/**
 * MenuCard's default menu animation: a closed menu (position -1 on the left, 1 on the right)
 * lags half its width behind the content and catches up as it opens (position 0).
 */
public class MenuTransformer implements MenuCard.PageTransformer {
    private static final float MIN_OFFSET_FACTOR = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        float f = Math.max(MIN_OFFSET_FACTOR, 1 - Math.abs((1 - MIN_OFFSET_FACTOR) * position));
        view.setTranslationX(-Math.signum(position) * view.getWidth() * (1 - f));
    }
}
