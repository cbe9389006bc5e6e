/*
 * Draws outlined text with the same hidden-copy technique, but keeps the copy's text in sync
 * automatically. Each measure compares the copy's text with this view's text and copies it over on
 * a difference, optionally as plain text. onTextChanged requests a layout so every text change
 * reaches that measure. setStrokeColor changes the outline colour at run time.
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
 * 带描边效果的文字
 */

public class StrokeTextView extends TextView {
	private int strokeColor;
	private float strokeWidth;
	private TextView strokeView = null;
	/**
	 * When true, the copy receives the text as a plain String, so spans such as colours or sizes
	 * do not shape the outline.
	 */
	private boolean skipSpanned;

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.StrokeTextView);
		strokeColor = a.getColor(AppResources.StyleableAttrs.StrokeTextView_stroke_Color, 0xFF000000);
		strokeWidth = a.getDimension(AppResources.StyleableAttrs.StrokeTextView_stroke_Width, 4);
		a.recycle();
		updateStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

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
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// A fixed-width view whose height stays is not measured again on setText; ask for it.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence strokeText = strokeView.getText();
		CharSequence text = getText();
		// Syncing happens here rather than in setText, so the outline lags until the next measure;
		// postInvalidate then redraws it.
		boolean textUpdated = strokeText == null || !strokeText.equals(text);
		if(textUpdated){
			if(skipSpanned){
				strokeView.setText(text.toString());
			} else {
				strokeView.setText(text);
			}
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The copy gets the same specs so its size matches this view's.
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline goes under the fill so the fill covers its inner half.
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}
	
	public void setSkipSpanned(boolean skipSpanned){
		this.skipSpanned = skipSpanned;
	}
	
	public void setStrokeColor(int color){
		// Updates both the stored colour and the copy, so no updateStroke call is needed.
		strokeColor = color;
		strokeView.setTextColor(color);
		this.invalidate();
	}
}
