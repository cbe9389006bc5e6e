/*
 * TextView that draws a shrinking circular arc under its text; the arc is drawn before
 * super.onDraw, so the text sits on top. startProgress records the start time and starts a
 * main-looper Handler loop. The loop calls updateProgress every 10 ms, which turns the elapsed
 * fraction of 3000 ms into arc angles and invalidates the view. onDraw draws the arc into a rect
 * inset 6 px, built in onSizeChanged. The loop keeps posting after the arc reaches zero and runs
 * until stopProgress removes the message.
 */
package com.zaltatro.fanxing.splash.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

/**
 * 环形进度条文案控件
 */
public class ProgressTextView extends TextView {
    /**
     * 环形进度条颜色
     */
    private int strokeColor = 0xFFFFFFFF;
    /**
     * 环形进度条线条宽
     */
    private int strokeWidth = 4;

    private RectF arcRect;

    private float progress, halfWidth;

    private float startAngle = -90, sweepAngle;

    private long startTimeMillis;

    /**
     * Sizes cached from onSizeChanged; sizeValid is true only when both are positive.
     */
    private int viewWidth, viewHeight;
    /**
     * 控件大小已确认
     */
    private boolean sizeValid;

    private boolean isDrawing = false;

    private TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokeWidth = DisplayUtils.dp2px(context, 3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        halfWidth = viewWidth / 2;
        sizeValid = viewWidth > 0 && viewHeight > 0;
        if (sizeValid) {
            // Arc bounds inset 6 px on every side. They are only created when the size is valid,
            // and onDraw checks sizeValid, so a null rect is never drawn.
            arcRect = new RectF(6f, 6f, viewWidth - 6f, viewHeight - 6f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The isDrawing flag skips a nested draw of the arc while one is already in progress.
        if (sizeValid) {
            if (isDrawing) {
                return;
            }
            isDrawing = true;
            drawProgress(canvas);
            isDrawing = false;
        }
        super.onDraw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, strokePaint);
    }

    /**
     * Each handled message schedules the next one 10 ms later, so one message keeps the loop alive
     * until removeMessages in stopProgress.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8001) {
                updateProgress();
                sendEmptyMessageDelayed(8001, 10);
            }
        }
    };

    private void updateProgress() {
        // Example at 750 ms elapsed: progress is 0.25, startAngle is -90 + 90 = 0, and sweepAngle
        // is 270. The arc's far end therefore always sits at 270 degrees (top), while its head
        // moves clockwise. At 3000 ms or more, sweepAngle becomes 0 and nothing is drawn.
        progress = (System.currentTimeMillis() - startTimeMillis) / 3000f;// 3秒为周期
        if (progress >= 1) {
            startAngle = 270;
            sweepAngle = 0;
        } else {
            startAngle = -90 + progress * 360;
            sweepAngle = (1 - progress) * 360;
        }
        invalidate();
    }

    /**
     * Resets the reference time and progress, then sends the first message that starts the refresh
     * loop.
     */
    public void startProgress() {
        startTimeMillis = System.currentTimeMillis();
        progress = 0;
        refreshHandler.sendEmptyMessage(8001);
    }

    /**
     * Stops further refreshes. The angles are not reset, so the last arc remains until the view is
     * redrawn by something else.
     */
    public void stopProgress() {
        progress = 0;
        refreshHandler.removeMessages(8001);
    }

}
