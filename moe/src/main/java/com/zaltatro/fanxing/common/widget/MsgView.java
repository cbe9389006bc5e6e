/*
 * A TextView that can paint a small red dot over its top-right corner, on top of its normal text;
 * setDotVisible switches the dot on or off and redraws.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class MsgView extends TextView {

	private Paint paint;
	private int dotX;
	private int dotY;
	private int textSizeDp = 8;
	private int dotRadius;
	private boolean visible = false;

	public MsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffff0000);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		paint.setTextSize(textSizeDp * dm.scaledDensity);
		// The dot's center sits 4dp in from the right edge and 3dp down, with a 3dp radius, so it
		// spans from 7dp to 1dp left of the right edge and from the top edge down to 6dp.
		dotX = DisplayUtils.dpToPx(getContext(), 4.0F);
		dotY = DisplayUtils.dpToPx(getContext(), 3.0F);
		dotRadius = DisplayUtils.dpToPx(getContext(), 3.0F);
	}

	public void setDotVisible(boolean visible) {
		this.visible = visible;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (visible)
			canvas.drawCircle(getWidth() - dotX, dotY, dotRadius, paint);
	}

	/**
	 * Any caller asking for the top padding gets 2 pixels, whatever padding was set.
	 */
	@Override
	public int getPaddingTop() {
		return 2;
	}
}
