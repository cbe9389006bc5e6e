/*
 * A FrameLayout that fades its children in along the leading edge. While showing is true,
 * dispatchDraw draws the children into an offscreen layer and then paints a full-size rectangle in
 * DST_IN mode, which keeps child pixels only as far as the gradient is opaque. The gradient is
 * rebuilt in onSizeChanged. It runs along the width, or the height for VERTICAL, from startColor
 * to endColor across the first gradientWidth pixels and then stays at endColor.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BorderTransitionLayout extends FrameLayout {


    private Paint paint;
    private boolean showing = true;
    private int gradientWidth = 20;
    private int viewHeight;
    private int viewWidth;
    /**
     * Has no alpha byte, so its alpha is 0 and it is fully transparent. endColor is opaque. DST_IN
     * uses only the paint's alpha, so the RGB values do not show.
     */
    private int startColor = 0x373241;
    private int endColor = 0xFF383342;
    @Direction
    private int orientation = Direction.HORIZONTAL;

    public BorderTransitionLayout(Context context) {
        super(context);
        init();
    }

    public BorderTransitionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderTransitionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Replaces the field's default of 20 px with 12 dp.
        gradientWidth = DisplayUtils.dpToPx(getContext(), 12);
    }

    public void setShow(boolean show) {
        showing = show;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        updateGradient();
    }

    private void updateGradient() {
        int totalHeight = viewWidth;
        if (orientation == Direction.VERTICAL) {
            totalHeight = viewHeight;
        }
        float end = totalHeight / 2f;
        // Turns the fade length into a fraction of the gradient, which spans half the view. Width
        // 400 gives end 200, and a gradientWidth of 36 px gives 0.18, so the fade covers the first
        // 36 px. CLAMP keeps endColor past end.
        float pos2Offset = gradientWidth / end;
        LinearGradient gradient = new LinearGradient(0, 0, orientation == Direction.VERTICAL ? 0 : end,
                orientation == Direction.VERTICAL ? end : 0,
                new int[]{startColor, endColor, endColor}, new float[]{0f, pos2Offset, 1f}, Shader
                .TileMode.CLAMP);
        paint.setShader(gradient);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (showing) {
                // The layer keeps the DST_IN mask working on the children's pixels alone, not on
                // what the parent drew underneath.
                canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                        Canvas.ALL_SAVE_FLAG);
            }
            super.dispatchDraw(canvas);

            if (showing) {
                canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
                canvas.restore();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Source retention: the constants are checked only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface Direction {
        int VERTICAL = 0x1;
        int HORIZONTAL = 0x2;
    }
}
