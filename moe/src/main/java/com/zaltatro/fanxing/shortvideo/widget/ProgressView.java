/*
 * Draws a recording progress bar: one strip per recorded segment, scaled against the maximum
 * duration, with dividers between segments, a marker at the minimum duration, a blinking cursor
 * and a background. While the view is attached a handler flips the cursor every 300 ms, and each
 * flip also redraws, which is how changes from setSession and setMaxDuration reach the screen,
 * since neither invalidates. Widths are computed from maxDuration, which stays 0 until
 * setMaxDuration is called.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.utils.ResourceUtils;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.Iterator;

public class ProgressView extends View {

    private Paint progressPaint;
    private Paint cursorPaint;
    private Paint whitePaint;
    private Paint errorPaint;
    private Paint highlightPaint;
    private Paint warningPaint;

    private int minDuration = 5000;
    private int maxDuration;
    /**
     * Bar height in pixels; 20 unless the layout sets fx_lineHeight.
     */
    private int lineHeight = 20;
    private RecordSession session;

    private boolean cursorVisible;
    private boolean isDetached;
    private boolean isRunning;
    private int dividerWidth;
    private String durationText;
    private Rect bounds;
    private Paint textPaint;
    private Drawable background;


    private Handler blinkHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Message 0 flips the cursor and queues itself again after 300 ms until detached;
                // invalidate only schedules a redraw, so that redraw sees the flipped value.
                case 0: {
                    //闪烁
                    invalidate();
                    cursorVisible = !cursorVisible;
                    if (!isDetached) {
                        sendEmptyMessageDelayed(0, 300);
                    }
                    break;
                }
                // Message 1 redraws once and, while isRunning, queues a blink after 50 ms.
                case 1: {
                    invalidate();
                    if (isRunning) {
                        sendEmptyMessageDelayed(0, 50);
                    }
                    break;
                }
            }
            super.dispatchMessage(msg);
        }
    };

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        float fontSize = 30;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.ProgressView);
            fontSize = typedArray.getDimension(AppResources.StyleableAttrs.ProgressView_textSize, 30);
            lineHeight = typedArray.getDimensionPixelSize(AppResources.StyleableAttrs.ProgressView_fx_lineHeight, 20);
            typedArray.recycle();
        }
        progressPaint = new Paint();
        cursorPaint = new Paint();
        whitePaint = new Paint();
        errorPaint = new Paint();
        highlightPaint = new Paint();
        warningPaint = new Paint();

        textPaint = new Paint();
        bounds = new Rect();

        dividerWidth = DensityUtils.dp2px(1.0f);
        background = ResourceUtils.getDrawable(getContext(), AppResources.ColorRes2.black_20);
        // The gradient spans the first 50 dp; CLAMP keeps its end color beyond that, so longer
        // bars finish in that color.
        Shader shader = new LinearGradient(0, 0, DensityUtils.dp2px(50.0f), 0, Color.parseColor("#ffba13"), Color.parseColor("#ff3e77"), Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);

        cursorPaint.setColor(Color.parseColor("#CCCFEA"));
        cursorPaint.setStyle(Paint.Style.FILL);

        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);

        errorPaint.setColor(Color.parseColor("#C84A49"));
        errorPaint.setStyle(Paint.Style.FILL);

        highlightPaint.setColor(ResourceUtils.getColor(getContext(), AppResources.ColorRes2.textColor_highlight));
        highlightPaint.setStyle(Paint.Style.FILL);

        warningPaint.setColor(Color.parseColor("#FF6160"));
        warningPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(fontSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(2, 2, 2, ResourceUtils.getColor(getContext(),AppResources.ColorRes2.black_10_coolshot));

        // Goes through the setter so durationText is filled from the default minimum.
        setMinDuration(minDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = lineHeight;
        int curWidth = 0;
        int totalDuration = 0;
        if (session != null && session.getFileSegments() != null) {
            Iterator<RecordFileSegment> it = session.getFileSegments().iterator();
            // A recording longer than the maximum switches the scale to its own length, so every
            // segment still fits in the width.
            boolean isOutDuration = session.getDuration() > maxDuration;
            int testMaxDuration = maxDuration;
            if (isOutDuration){
                testMaxDuration = session.getDuration();
            }
            for (; it.hasNext(); ) {
                RecordFileSegment segment = it.next();
                int duration = segment.getDuration();

                // Example: a 3000 ms segment on a 15000 ms scale across 900 px gets 180 px.
                int draw_width = (int) ((duration * 1.0f / testMaxDuration * width));

                // Removed segments keep their width but use the error color.
                if (segment.isRemoved()) {
                    canvas.drawRect(curWidth, 0, curWidth + draw_width, height, errorPaint);
                    curWidth += draw_width;
                } else if (isOutDuration){
                    // In an over-length recording the part up to maxDuration uses the progress
                    // color and the rest the warning color; one 18000 ms segment with a 15000 ms
                    // maximum on 900 px gives 750 px then 150 px.
                    int normalDuration = maxDuration - totalDuration;
                    int normalWidth = (int) (normalDuration * 1.0f / testMaxDuration * width);
                    canvas.drawRect(curWidth, 0, curWidth + normalWidth, height, progressPaint);
                    curWidth += normalWidth;

                    int warningDuration = duration - normalDuration;
                    int warningWidth = (int) (warningDuration * 1.0f / testMaxDuration * width);
                    canvas.drawRect(curWidth, 0, curWidth + warningWidth, height, warningPaint);
                    curWidth += warningWidth;

                } else {
                    canvas.drawRect(curWidth, 0, curWidth + draw_width, height, progressPaint);
                    curWidth += draw_width;
                }
                // The white divider covers the last dividerWidth pixels of the segment just drawn
                // and is skipped after the last one.
                if (it.hasNext()) {
                    canvas.drawRect(curWidth - dividerWidth, 0, curWidth, height, whitePaint);
                }
                // Removed segments count here too, which feeds both the split above and the
                // minimum check below.
                totalDuration += duration;
            }
        }
        // Until the segments reach the minimum, a thin marker shows where it lies: 5000 of 15000
        // across 900 px puts it at 300 px.
        if (totalDuration < minDuration) {
            int minWidth = (int) (minDuration * 1.0f / maxDuration * width);

            canvas.drawRect(minWidth, 0, minWidth + dividerWidth, height, highlightPaint);
        }

        if (cursorVisible) {
            // The 8 px cursor sits at the end of the last bar, pulled back so it stays within the
            // right edge.
            if (curWidth + 8 >= width) {
                curWidth = width - 8;
            }
            canvas.drawRect(curWidth, 0, curWidth + 8, height, cursorPaint);
        }
        // The background is drawn last, over the bars; its bounds follow the view width.
        if (background != null) {
            // Bounds are reset only when empty or when the width differs, so the drawable is not
            // resized every frame.
            if (background.getBounds().isEmpty() || background.getBounds().right != width) {
                background.setBounds(0, 0, width, lineHeight);
            }
            background.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag before sending lets the blink loop keep requeueing itself.
        isDetached = false;
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the flag stops a message being handled at this moment from queueing another one
        // after removeMessages.
        isDetached = true;
        blinkHandler.removeMessages(0);
    }

    public void setSession(RecordSession mSession) {
        this.session = mSession;
    }

    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
        FanxingLogger.debug(getClass().getSimpleName(), "setMaxDuration(" + duration + ")");
    }

    public void setMinDuration(int duration) {
        this.minDuration = duration;
        // Whole seconds by integer division, with an S suffix: 5500 gives 5S.
        this.durationText = (duration / 1000) + "S";
    }

}
