/*
 * Draws a white, anti-aliased rectangle whose paint carries a shadow layer, inset from its bounds
 * on chosen sides so that the shadow fits inside the drawable. attachTo builds one from
 * ShadowParams, switches the view to a software layer and installs the drawable as the background.
 * setShadow works out the inset size, onBoundsChange turns it and the side mask into the
 * rectangle, and draw paints that rectangle.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SvShadowDrawable extends Drawable {

    private static final int[] SHADOW_ATTRS = {android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius};

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    private float radius;
    private float dx;
    private float dy;
    private int color;
    private float extent;

    /**
     * Bit mask of Mode flags choosing which sides are inset; the default of 0 insets none.
     */
    int sides;

    private RectF bounds = new RectF();
    private Paint paint = new Paint();


    public static void attachTo(View view, @Nullable ShadowParams params) {
        if (view == null || params == null) {
            return;
        }
        SvShadowDrawable background = new SvShadowDrawable(view.getContext());
        // Params are applied before the drawable becomes the background, so the bounds it receives
        // afterwards are computed with the final extent and sides.
        background.applyParams(params);
        // Paint shadow layers on shapes need software rendering to be drawn on older Android
        // releases, hence this layer type.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, background);
    }

    private SvShadowDrawable(Context context) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setXfermode(xfermode);
    }

    public void applyParams(ShadowParams params) {
        if (params != null) {
            setShadow(params.radius, params.dx, params.dy, params.color);
            sides = params.mode;
        }
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        // A color of 0 is ignored and keeps any earlier shadow, so a fresh drawable then has no
        // shadow and an extent of 0.
        if (color == 0) {
            return;
        }
        paint.setShadowLayer(radius, dx, dy, color);
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
        // With dx 0, dy 4 and radius 6 this gives max(0, 4) + 6 = 10 px; the rectangle itself is
        // only recomputed on the next bounds change.
        this.extent = Math.round(Math.max(dx, dy) + radius);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds.isEmpty()) {
            return;
        }
        final int width = bounds.width();
        final int height = bounds.height();
        // Insets are measured from (0, 0) using only the width and height: bounds of 200 by 100,
        // an extent of 10 and sides LEFT | BOTTOM (9) give (10, 0, 200, 90).
        float left = ((sides & Mode.LEFT) == Mode.LEFT) ? (extent) : 0;
        float top = ((sides & Mode.TOP) == Mode.TOP) ? (extent) : 0;
        float right = width - (((sides & Mode.RIGHT) == Mode.RIGHT) ? (extent) : 0);
        float bottom = height - (((sides & Mode.BOTTOM) == Mode.BOTTOM) ? (extent) : 0);
        this.bounds.set(left, top, right, bottom);
        FanxingLogger.debug("SvShadowDrawable", "onBoundsChange: " + this.bounds.toShortString());
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!this.bounds.isEmpty()) {
            int id = canvas.save();
            canvas.drawRect(this.bounds, paint);
            canvas.restoreToCount(id);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int LEFT = 1;
        int TOP = 2;
        int RIGHT = 4;
        int BOTTOM = 8;
        int ALL = 255;
    }

    /**
     * Builder for attachTo: color is required, while radius, dx, dy and mode all default to 0.
     */
    public static class ShadowParams {

        public ShadowParams(int color) {
            this.color = color;
        }

        private float radius;
        private float dx;
        private float dy;
        private int color;

        @Mode
        int mode;

        public ShadowParams setDx(float dx) {
            this.dx = dx;
            return this;
        }

        public ShadowParams setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public ShadowParams setDy(float dy) {
            this.dy = dy;
            return this;
        }

        public ShadowParams setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }

}
