/*
 * Draws a row of indicator dots, one per entry of an int array: an entry equal to 1 uses the
 * stroke paint and, when a stretch width is set, becomes a rounded bar, while any other entry is a
 * circle in the fill paint. The constructor reads gravity, spacing and stretch width from
 * attributes, onMeasure derives the radius from the height, and onDraw places the row by gravity.
 * Callers set the entries through selectPosition or setCirclePoints, which replace the array and
 * redraw.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.zaltatro.shortvideoapp.AppResources.StyleableAttrs;

public class CircleIndicator extends View {
	private static final int[] GRAVITY_ATTRS = new int[] { android.R.attr.gravity };
	private float radius = 0f;
	private int spacing = 0;
	private int gravity;
	/**
	 * An entry of 1 marks the selected dot; null or empty draws nothing.
	 */
	private int[] points;
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private float selectedStretchWidth;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		this.invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		this.invalidate();
	}

	/**
	 * onMeasure recomputes the radius from the height, so this value lasts only until the next
	 * measure pass.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		this.invalidate();
	}

	public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final DisplayMetrics metrics = context.getResources()
				.getDisplayMetrics();
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				3.0F, metrics);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10.0F, metrics);
		strokePaint.setColor(0xFF00A35F);
		fillPaint.setColor(0xFFF5F5F5);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				GRAVITY_ATTRS);
		gravity = a.getInt(0, Gravity.CENTER);
		a.recycle();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleIndicator);
		// Replaces the 10dp default set above; without the attribute the fallback is 10 raw
		// pixels.
		spacing = (int) typedArray.getDimension(StyleableAttrs.CircleIndicator_spacing, 10);
		selectedStretchWidth = typedArray.getDimension(StyleableAttrs.CircleIndicator_selected_stretch_width, 0f);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height, the view asks for one diameter plus vertical padding.
			height = (int) (2 * radius + getPaddingTop() + getPaddingBottom());
		}
		// Integer division, so a height of 15 with no padding gives a radius of 7.
		radius = (height - getPaddingTop() - getPaddingBottom()) / 2;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (points == null || points.length == 0) {
			return;
		}
		int count = points.length;
		// Total row width, for example 3 dots of radius 3 with spacing 10 and no stretch give 18 +
		// 20 = 38.
		final int length = (int) (count * 2 * radius + selectedStretchWidth + (count - 1) * spacing);
		int left = 0;
		final int top;
		final int absoluteGravity = gravity;
		final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				// left is the center of the first dot, so half a dot is added back: width 100 and
				// length 38 give 50 - 19 + 3 = 34.
				left = (int)(getWidth() / 2 - length / 2 + radius);
				break;
			case Gravity.RIGHT:
				left = (int)(getWidth() - length - getPaddingRight() + radius);
				break;
			default:
				left = (int)radius + getPaddingLeft();
				break;
		}
		switch (verticalGravity) {
			case Gravity.CENTER_VERTICAL:
				// top is the dots' center line, not their upper edge.
				top = getHeight() / 2;
				break;
			case Gravity.BOTTOM:
				top = (int)(getHeight() - radius);
				break;
			case Gravity.TOP:
			default:
				top = (int)radius;
				break;
		}
		for (int i = 0; i < count; ++i) {
			final int point = points[i];
			final Paint paint = (point == 1) ? strokePaint : fillPaint;
			// The bar spans the stretch width plus one radius on each side, and left advances by
			// the stretch so the following dots shift right.
			if (point == 1 && selectedStretchWidth > 0f) {
				rect.left = left - radius;
				rect.top = top - radius;
				rect.right = left + selectedStretchWidth + radius;
				rect.bottom = top + radius;
				canvas.drawRoundRect(rect, radius, radius, paint);
				left = (int) (left + selectedStretchWidth);
			} else {
				canvas.drawCircle(left, top, radius, paint);
			}
			// Steps to the next dot's center.
			left = (int) (left + radius * 2 + spacing);
		}
	}

	/**
	 * A position outside 0..count-1 selects no dot; a negative count throws
	 * NegativeArraySizeException.
	 */
	public void selectPosition(int count,int seletedPosition) {
		int[] array = new int[count];
		for(int i=0;i<array.length;++i) {
			if(i == seletedPosition) {
				array[i] = 1;
			}else {
				array[i] = 0;
			}
		}
		this.points = array;
		invalidate();
	}
	
	public void setCirclePoints(int[] mCirclePoints) {
		// The array is kept by reference, so later edits to it appear at the next draw.
		this.points = mCirclePoints;
		invalidate();
	}
}
