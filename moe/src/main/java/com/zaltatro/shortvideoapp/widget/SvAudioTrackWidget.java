/*
 * Draws a strip of full-height vertical bars across the view's width. onMeasure caches the
 * measured size. onDraw repeatedly passes a running x position to drawUnit, which lays down up to
 * seven bars per call and returns where it stopped, until the position reaches the width.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SvAudioTrackWidget extends View {

    private int unitWidth;//子单位宽度
    private float viewHeight, viewWidth;//当前view实际宽高

    private int barsPerGroup = 7;

    private int gapWidth;//间隔宽度
    private int barWidth;//条形宽度
    private int barSpacing;//条形之间的间隔宽度

    private Paint paint;


    public SvAudioTrackWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvAudioTrackWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        gapWidth = DisplayUtils.dipToPx(context, 20f);
        barWidth = DisplayUtils.dipToPx(context, 2f);
        barSpacing = DisplayUtils.dipToPx(context, 2f);
        // This second assignment replaces the 20 dp value above, so the gap before each bar ends
        // up as 2 dp.
        gapWidth = DisplayUtils.dipToPx(context, 2f);
        paint = new Paint();
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(AppResources.Colors.skin_common_widget));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which reads only these fields rather than querying the current size.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        LogUtils.debug(SvAudioTrackWidget.class.getSimpleName(), "onMeasure: w = " + viewWidth + ",h = " + viewHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.debug(SvAudioTrackWidget.class.getSimpleName(), "onDraw: start");
        // Starts one gap in, and drawUnit adds another gap before each bar, so the first bar sits
        // two gaps from the left edge.
        float left = gapWidth;
        // A do-while, so drawUnit is always called at least once. With a width of 0, its loop test
        // fails at once and returns left unchanged, which ends this loop.
        do {
            float count = drawUnit(canvas, left);
            left = count;
        } while (left < viewWidth);

        LogUtils.debug(SvAudioTrackWidget.class.getSimpleName(), "onDraw: end");
    }

    private float drawUnit(Canvas canvas, float left) {
        float right;
        // The width is tested before the gap is added, so the last bar may reach past the right
        // edge. At 3 px per dp (6 px gap and 6 px bar), bars span 12-18, 24-30 and so on, one
        // every 12 px. Groups of seven add no extra space between calls.
        for (int i = 0; i < barsPerGroup && left < viewWidth; i++) {
            left += gapWidth;

            right = left + barWidth;
            LogUtils.debug(SvAudioTrackWidget.class.getSimpleName(), "unitDraw: right = " + right);
            canvas.drawRect(left, 0, right, viewHeight, paint);
            left = right;
        }
        LogUtils.debug(SvAudioTrackWidget.class.getSimpleName(), "unitDraw: left = " + left);
        return left;
    }

    private int getUnitWidth() {
        return unitWidth;
    }


}
