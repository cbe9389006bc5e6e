/*
 * Paints spanned text with a vertical gradient running from startColor at the top to endColor at
 * the bottom of the text height.
 */
package com.zaltatro.moe.common;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    private int endColor;
    private int startColor;
    
    private LinearGradient gradient;
    public GradientTextSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Built on the first draw and reused, so its height (descent minus ascent) comes from that
        // first paint; REPEAT tiling repeats the gradient past that height.
        if (gradient == null) {
            Paint.FontMetrics fm = tp.getFontMetrics();
            gradient = new LinearGradient(0, 0, 0, fm.descent - fm.ascent, startColor, endColor, Shader.TileMode.REPEAT);
        }
        tp.setShader(gradient);
    }

}
