package com.zaltatro.fanxing.common.view.menucard;

import android.view.View;

/**
 * MenuCard's default content animation: the content slides with the scroll and stays whole, so
 * any shift or fade left on it by another transformer is taken back.
 */
public class ContentTransformer implements MenuCard.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(0);
        view.setAlpha(1f);
    }
}
