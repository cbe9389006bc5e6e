/*
 * Draws text with an outline by keeping a second, unattached TextView built from the same
 * attributes, with its paint in stroke style, and drawing it under this view's own text. Measure
 * specs, layout bounds and layout params are forwarded to that copy so both line up. The copy's
 * text changes only through setStrokeText, so the outline follows the text only when it is set
 * that way.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

/**
 * 
 * 带格式、描边效果的文本显示
 */

public class SpannableStrokeTextView extends TextView {
	private int strokeColor;
	private float strokeWidth;
	protected TextView strokeView = null;

	public SpannableStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.SpannableStrokeTextView);
		// Defaults are an opaque black outline, 4 px wide.
		strokeColor = a.getColor(AppResources.StyleableAttrs.SpannableStrokeTextView_border_Color, 0xFF000000);
		strokeWidth = a.getDimension(AppResources.StyleableAttrs.SpannableStrokeTextView_border_Width, 4);
		a.recycle();
		updateStroke();
	}

	public SpannableStrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Gravity is copied at call time, so a later gravity change on this view reaches the outline
	 * only after another updateStroke call.
	 */
	public void updateStroke() {
		TextPaint strokePaint = strokeView.getPaint();
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(strokeColor);
		strokeView.setGravity(getGravity());
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is drawn first so the fill is painted over its inner half.
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}
	
	public void setStrokeText(CharSequence text){
		strokeView.setText(text);
		setText(text);
	}
}
