/*
 * A circular progress ring drawn clockwise from the top, with a dot at the start and another at
 * the current end. progress is a percentage of maxProgress (100), and setProgress stores it and
 * redraws. Both the stroke width and the dot diameter derive from radius, which is 5dp by default.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class RoundProgressBar extends View {
    private int progress;
    private int radius;
    private Paint arcPaint;
    private Paint dotPaint;
    private RectF arcRect;
    /**
     * This static value is shared by every instance.
     */
    private static float maxProgress = 100.f;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        // Sets the same color that initPaints already applied. The one- and two-argument
        // constructors also reach this line.
        setColor(getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget));

    }

    @TargetApi(21)
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private void initPaints() {
        radius = DisplayUtils.dpToPx(getContext(), 5.0F);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is fixed here, so a later setRadius changes only the inset and the dot
        // size.
        arcPaint.setStrokeWidth(radius);
        arcPaint.setColor(getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget));

        // The view is not yet measured here, so this rect is empty; onDraw sets its bounds on
        // every draw.
        arcRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setColor(int color) {
        this.arcPaint.setColor(color);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At zero progress nothing is drawn, not even the start dot.
        if (progress == 0) return;
        // The inset of half the stroke keeps the stroke inside the view. Width 100 with radius 10
        // gives 5 to 95.
        arcRect.set(radius / 2, radius / 2, getMeasuredWidth() - radius / 2, getMeasuredHeight() - radius / 2);
        //起始角度都是向上即-90
        canvas.drawArc(arcRect, -90, progress * 360 / maxProgress, false, arcPaint);
        //第二个小圆点位置
        double arc = Math.toRadians(progress * 360 / 100 - 90);
        // The end dot lies on the stroke's center line, an ellipse with half-axes (size -
        // radius)/2. The angle uses integer math, so progress 25 gives 0 degrees, the right side.
        double x = (getMeasuredWidth() - radius) / 2 * Math.cos(arc);
        double y = (getMeasuredHeight() - radius) / 2 * Math.sin(arc);
        //起点的小圆点
        canvas.drawCircle(getMeasuredWidth() / 2, radius / 2, radius / 2, dotPaint);
        //第二个小圆点
        canvas.drawCircle((float) x + getMeasuredWidth() / 2, (float) y + getMeasuredHeight() / 2, radius / 2, dotPaint);
    }
}
