/*
 * An ImageView that, after its normal drawing, paints a filled circle in the dk_c_FFDD22 colour
 * over the image. The circle is centred horizontally, 90 dp from the top, with a radius of 58% of
 * the measured width.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * Description: 用于改变音乐页面 背景的效果
 */
public class MusicStyleBgImageView extends ImageView {

    private Paint paint;

    public MusicStyleBgImageView(Context context) {
        this(context, null);
    }

    public MusicStyleBgImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicStyleBgImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(AppResources.ColorRes2.dk_c_FFDD22));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int x = getMeasuredWidth() / 2;
        int y = DisplayUtils.dpToPx(getContext(), 90);
        // With a width of 1080 px, x is 540 and the radius is 626, so the circle reaches past both
        // side edges.
        int radius = (int) (getMeasuredWidth() * 0.58f);
        canvas.drawCircle(x, y, radius, paint);
    }
}
