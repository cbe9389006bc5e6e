/*
 * Draws a playback bar along the bottom edge of the view: a track, beat marks with second labels
 * above it, and a progress line drawn over both. setBeats supplies the marks and the duration that
 * every value is divided by. setCurPosition turns a playback position into the fraction of the
 * width to fill. Progress is drawn last, so it covers the marks it has passed.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 节奏进度条
 */

public class BeatProgressView extends View {

    private int trackColor = Color.parseColor("#66FFFFFF");
    private int progressColor = Color.parseColor("#FFFFDD22");
    private int beatMarkColor = Color.parseColor("#80000000");
    private int beatTextColor = Color.parseColor("#80FFFFFF");
    private int beatMarkWidth = DisplayUtils.dp2px(AppFacade.getApplication(), 2.0f);
    private int trackHeight = DisplayUtils.dp2px(AppFacade.getApplication(), 3.0f);
    private int beatTextMargin = DisplayUtils.dp2px(AppFacade.getApplication(), 3.0f);
    private int beatTextSize = DisplayUtils.dp2px(AppFacade.getApplication(), 12.0f);
    private List<Float> beats = new ArrayList<>();

    /**
     * This is the divisor for both the marks and the progress. A total of 0 makes the float
     * divisions give infinity or NaN instead of throwing.
     */
    private float totalDuration = 100f;
    private float progressRatio = 0f;

    private Paint paint = new Paint();

    public BeatProgressView(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    public BeatProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public BeatProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    /**
     * A null list is ignored and leaves both the old marks and the old total in place. Otherwise
     * the total is replaced together with the marks.
     */
    public void setBeats(List<Float> beats, float total) {
        if (beats == null) {
            return;
        }


        totalDuration = total;
        this.beats.clear();
        this.beats.addAll(beats);
        invalidate();
    }

    /**
     * 设置当前位置
     *
     * @param position 当前播放位置
     */
    public void setCurPosition(float position) {
        // For example, position 25 with total 100 gives 0.25, which fills a quarter of the width.
        // When the view is not shown, the ratio is still stored and used on the next draw.
        progressRatio = position / totalDuration;
        if (isShown()) {
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画进度底
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackHeight);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // With a stroke width of trackHeight centred at the height minus half of it, the line
        // fills exactly the bottom trackHeight pixels.
        canvas.drawLine(0, getHeight() - trackHeight / 2f, getWidth(), getHeight() - trackHeight / 2f, paint);

        drawBeatMarks(canvas);

        paint.setColor(progressColor);
        paint.setStrokeWidth(trackHeight);
        // Round caps extend the line by half the stroke width beyond each end, so the fill
        // overhangs its computed range slightly.
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(0, getHeight() - trackHeight / 2f, getWidth() * progressRatio, getHeight() - trackHeight / 2f, paint);
    }

    /**
     * 画节奏点
     */
    private void drawBeatMarks(Canvas canvas) {
        //绘制beat时间点

        float nextBeatX = 0;
        for (Float beat : beats) {
            paint.setColor(beatMarkColor);
            // Mark positions are a running sum: each value adds its share of the width to the
            // previous mark's x. With width 300, total 10 and values 2 and 3, the marks sit at 60
            // and 150.
            float pos = beat / totalDuration;
            nextBeatX += getWidth() * pos;
            canvas.drawRect(nextBeatX, getHeight() - trackHeight, nextBeatX + beatMarkWidth, getHeight(), paint);


            paint.setColor(beatTextColor);
            paint.setTextSize(beatTextSize);
            // The label shows the value itself, truncated to whole seconds, so 2.7 gives "2s". It
            // is placed to end at about the mark's left edge, beatTextMargin above the track.
            String beatText = beat.intValue() + "s";
            Rect bounds = new Rect();
            paint.getTextBounds(beatText, 0, beatText.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            canvas.drawText(beatText, nextBeatX - textWidth, getHeight() - trackHeight - beatTextMargin, paint);
        }
    }


}
