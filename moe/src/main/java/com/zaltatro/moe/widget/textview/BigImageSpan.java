/*
 * Clickable span that opens LookBigImgActivity with its stored url when tapped.
 */
package com.zaltatro.moe.widget.textview;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.moe.lookbigimg.LookBigImgActivity;

public class BigImageSpan extends ClickableSpan {
    private String url;
    public BigImageSpan(String url){
        super();
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        LookBigImgActivity.Companion.start(widget.getContext(),url);
    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent is not called, so no link color is applied and only the underline is turned
        // off.
        ds.setUnderlineText(false);
    }
}
