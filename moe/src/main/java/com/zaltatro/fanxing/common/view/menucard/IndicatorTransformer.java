package com.zaltatro.fanxing.common.view.menucard;

import android.view.View;

/**
 * MenuCard's default indicator animation: at position 1 (content showing) the indicator is in
 * place; towards 0 (right menu open) it moves left by its drawable's width.
 */
public class IndicatorTransformer implements MenuCard.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int drawableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float offset = Math.max(0, 1 - Math.abs(position));
        view.setTranslationX(-drawableWidth * offset);
    }
}
