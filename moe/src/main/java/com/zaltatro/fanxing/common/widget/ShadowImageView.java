/*
 * An ImageView that draws one of two overlays: a half-transparent black pie shadow, or a thin
 * colored ring once the view is marked downed and selected. While the view is not downed,
 * setProgess shrinks the shadow clockwise from the top as progress grows. Once downed, the shadow
 * is gone and the ring shows only if isSelect is set. Each setter redraws.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.shortvideoapp.AppResources;

public class ShadowImageView extends ImageView {
	Paint shadowPaint;
	private Paint ringPaint;
	int startAngle = 0;
	int sweepAngle = 360;
	boolean isDowned = false;
	boolean isSelect = false;// 是否有内环
	Rect clipRect = new Rect();
	RectF arcRect = new RectF();
	Context context;

	public ShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	/**
	 * Progress is a percentage. 25 gives startAngle 90 and sweepAngle 270, so after the -90
	 * rotation in onDraw the shadow runs from the 3 o'clock position clockwise round to 12
	 * o'clock, leaving the first quarter uncovered.
	 */
	public void setProgess(int progess) {
		startAngle = (int) (progess / 100f * 360);
		sweepAngle = 360 - startAngle;
		invalidate();
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
		invalidate();
	}

	public void setIsDowned(boolean isDowned) {
		this.isDowned = isDowned;
		invalidate();
	}

	private void initPaints() {
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(127);
		shadowPaint.setAntiAlias(true);

		ringPaint = new Paint();
		final int myColor = context.getResources().getColor(AppResources.ColorRes2.fx_lsp_lyric_color);
		ringPaint.setColor(myColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setAntiAlias(true);

	}

	/**
	 * Rounds to the nearest pixel: 2dp at density 1.5 gives 3.0 + 0.5 = 3.5, truncated to 3.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isDowned) {
			// save and restore keep the rotation from reaching later drawing.
			canvas.save();
			canvas.getClipBounds(clipRect);
			canvas.rotate(-90, clipRect.centerX(), clipRect.centerY());// 让扇形从顶部开始

			// 留2dp的ringPaint
			final int pad = dpToPx(context, 2);
			clipRect.set(clipRect.left + pad, clipRect.top + pad, clipRect.right - pad, clipRect.bottom - pad);

			arcRect.set(clipRect);
			canvas.drawArc(arcRect, startAngle, sweepAngle, true, shadowPaint);
			canvas.restore();

		} else {
			if (isSelect) {
				canvas.getClipBounds(clipRect);
				final int pad = dpToPx(context, 2);
				// The radius is half the clip height less 2dp and the 2dp stroke is centered on
				// it, so the ring's outer edge sits 1dp inside the top and bottom.
				final int radius = (int) ((clipRect.bottom - clipRect.top) / 2f) - pad;
				ringPaint.setStrokeWidth(pad);
				canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), radius, ringPaint);
			}
		}
	}

}
