/*
 * Draws a drawable at its intrinsic size, centred vertically on the text's middle rather than
 * resting on its bottom.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/** An icon in a line of text, centred on the text's height, in place of the characters it covers. */
public class DrawableIconSpan extends ImageSpan {

    public DrawableIconSpan(Context context, int drawableRes) {
        super(bounded(ContextCompat.getDrawable(context, drawableRes)));
    }

    private static Drawable bounded(Drawable drawable) {
        // ImageSpan measures and draws from the bounds, so they must be set before use.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (descent + ascent) / 2 is the offset from the baseline to the text's middle. With ascent
        // −40, descent 10 and an icon 20 high, transY = y − 15 − 10 = y − 25.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
