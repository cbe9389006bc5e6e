/*
 * Draws a horizontal bar for a recording session, mapping milliseconds to pixels as ms * width /
 * maxDurationMs. Each draw fills the background and paints the recorded part up to the session's
 * recorded duration. It tints reversed segments, puts a divider after every segment end, and shows
 * a flag at the minimum-duration mark until that length is recorded. Colors, divider width and
 * maximum come from XML attributes. Each draw also stores the current segment's start and divider
 * position for getLastSegmentStartX and getLastDivX.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideoapp.AppResources;

public class RecordProgressView extends View {

    /**
     * This is the full span of the bar, 15000 by default. setMaxMls raises any value below 5000 to
     * 5000, but the XML value is used as read.
     */
    private int maxDurationMs;
    /**
     * Pixel width of every divider and of the minimum-duration flag. It is read with getInt, so it
     * is a raw pixel count and not a dimension.
     */
    private int divWidth;
    private int bgColor;
    private int divColor;
    private int fgColor;
    private int flagColor;
    private int reverseColor;
    /**
     * Lower bound for the flag position; setMinDuration keeps it at 5000 or more.
     */
    private int minDurationMs = 5000;// 5s最小时间

    private RecordSession session;

    private Paint paint;

    /**
     * Reset to 0 at the start of every draw with a session, so it stays 0 when there is no current
     * segment.
     */
    private float lastDivX;
    /**
     * This value is not reset per draw, so it keeps the previous value when there is no current
     * segment.
     */
    private float lastSegmentStartX;

    public RecordProgressView(Context context) {
        super(context);
        loadAttributes(context, null);
        initPaint();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaint();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initPaint();
    }

    @TargetApi(21)
    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        initPaint();
    }

    void loadAttributes(Context context, AttributeSet attr) {
        // The one-argument constructor passes null attrs, so every value below falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attr, AppResources.StyleableAttrs.RecordProgressView);
        bgColor = typedArray.getColor(AppResources.StyleableAttrs.RecordProgressView_sv_bg_color, getResources().getColor(AppResources.ColorRes2.fx_black_15));
        divColor = typedArray.getColor(AppResources.StyleableAttrs.RecordProgressView_sv_div_color, getResources().getColor(AppResources.ColorRes2.fx_sv_progress_div));
        fgColor = typedArray.getColor(AppResources.StyleableAttrs.RecordProgressView_sv_fg_color, getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        maxDurationMs = typedArray.getInt(AppResources.StyleableAttrs.RecordProgressView_sv_max_duration_ms, 15000);
        divWidth = typedArray.getInt(AppResources.StyleableAttrs.RecordProgressView_sv_div_with, 5);
        flagColor = typedArray.getColor(AppResources.StyleableAttrs.RecordProgressView_sv_flag_color, getResources().getColor(AppResources.ColorRes2.fx_white));
        reverseColor = typedArray.getColor(AppResources.StyleableAttrs.RecordProgressView_sv_reverse_color, getResources().getColor(AppResources.ColorRes2.fx_sv_record_reversed_color));
        typedArray.recycle();
    }

    void initPaint() {
        paint = new Paint();
    }

    /**
     * 获取最后一个片断分割点的所在位置
     */
    public final float getLastDivX() {
        return lastDivX;
    }

    public final float getLastSegmentStartX() {
        return lastSegmentStartX;
    }

    public void setSession(RecordSession mSession) {
        this.session = mSession;
    }

    public RecordSession getSession() {
        return session;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The do/while(false) lets the null check break straight past all drawing.
        do {
            // Without a session or segment list nothing is drawn, not even the background.
            if (session == null || session.getFileSegments() == null) {
                FanxingLogger.error("RecordProgressView", "mSession is null.");
                break;
            }

            lastDivX = 0.0F;

            int width = getMeasuredWidth();
            RecordFileSegment curSegment = session.getCurrentSegment();
            if (curSegment != null) {
                // For example, startms 3000, width 600 and max 15000 give 120. An endms of 6000
                // gives 240, so with divWidth 5 lastDivX is 245.
                lastSegmentStartX = (curSegment.startms * width * 1.0F) / (maxDurationMs);
                float mEndPoint = (curSegment.endms * width * 1.0F) / (maxDurationMs);
                lastDivX = divWidth + mEndPoint;
            }
            FanxingLogger.debug("RecordProgressView", "last div loc: " + lastDivX + " \nlast segment start loc:" + lastSegmentStartX);
            paint.setColor(bgColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(fgColor);
            long mTotal = session.getRecordedDuration();
            // Clamping keeps the filled part from running past the measured width.
            if (mTotal >= maxDurationMs) {
                mTotal = maxDurationMs;
            }
            float mRight = ((float) mTotal * width) / (maxDurationMs);
            canvas.drawRect(0, 0, mRight, getHeight(), paint);
            float mStartPoint;
            float mEndPoint;
            for (RecordFileSegment segment : session.getFileSegments()) {
                // A reversed segment is overlaid from divWidth after its start, so the divider of
                // the segment before it stays visible.
                if (segment.isReversed()) {
                    paint.setColor(reverseColor);
                    mStartPoint = ((float) segment.startms * width) / (maxDurationMs);
                    mEndPoint = ((float) segment.endms * width) / (maxDurationMs);
                    canvas.drawRect(mStartPoint + divWidth, 0, mEndPoint, getHeight(), paint);
                }

                // The divider begins exactly at the segment's end and extends divWidth pixels to
                // the right.
                mEndPoint = ((float) segment.endms * width) / (maxDurationMs);
                FanxingLogger.debug("RecordProgressView", "div: l->" + mEndPoint + " r->" + (mEndPoint + divWidth));
                paint.setColor(divColor);
                canvas.drawRect(mEndPoint, 0, mEndPoint + divWidth, getHeight(), paint);
            }

            // The flag disappears once the minimum is reached. With min 5000, max 15000 and width
            // 600 it sits at x = 200.
            if (session.getRecordedDuration() < minDurationMs) {
                paint.setColor(flagColor);
                float mFlagLeft = ((float) minDurationMs * width) / maxDurationMs;
                canvas.drawRect(mFlagLeft, 0, mFlagLeft + divWidth, getHeight(), paint);
            }
        } while (false);
    }

    /**
     * 设置最少录制时长(毫秒)
     */
    public void setMinDuration(int minMs) {
        // For example, 3000 becomes 5000 and 8000 stays 8000. invalidate redraws the flag at its
        // new position.
        minDurationMs = minMs < 5000 ? 5000 : minMs;
        invalidate();
    }

    /**
     * 获取当前设置的最少录制时长
     */
    public int getMinDuration() {
        return minDurationMs;
    }

    /**
     * 获取最大录制时长
     */
    public int getMaxMls() {
        return maxDurationMs;
    }

    /**
     * 设置最大录制时长
     */
    public void setMaxMls(int maxMs) {
        // The same 5000 floor applies here, so the millisecond-to-pixel division never divides by
        // zero after this call.
        maxDurationMs = maxMs < 5000 ? 5000 : maxMs;
        invalidate();
    }


}
