/*
 * Draws a rounded progress bar with optional centered text and reports a finger lift as a click.
 * Colors, max, progress, text and text size are read from XML attributes in the constructors and
 * can be changed through setters. Only setProgress redraws at once; the other setters take effect
 * on the next draw. onDraw paints a full-width background, then a foreground whose width is
 * progress over max of the view's width, then the text.
 */
package com.zaltatro.fanxing.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.shortvideoapp.AppResources;

@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class ProgressButton extends View{
	private int backgroundColor;
	private int foregroundColor;
	private int progress = 0;
	private int textColor = Color.WHITE;
	private float textSize = 10;
	private int max = 100;
	private int cornerRadius = 5;
	private String text;
	private Paint.FontMetrics fontMetrics;
	private Paint paint;
	private OnProgressButtonClickListener clickListener;
	
	
	public interface  OnProgressButtonClickListener{
		void onProgressClick();
	}
	
	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.ProgressButton);
		backgroundColor = typedArray.getInteger(AppResources.styleable.ProgressButton_backgroundcolor, Color.parseColor("#BBDDAA"));
		foregroundColor = typedArray.getInteger(AppResources.styleable.ProgressButton_foreground, Color.rgb(20, 131, 214));
		textColor = typedArray.getInteger(AppResources.styleable.ProgressButton_textcolor, Color.WHITE);
		max = typedArray.getInteger(AppResources.styleable.ProgressButton_max, 100);
		progress = typedArray.getInteger(AppResources.styleable.ProgressButton_progress, 0);
		text = typedArray.getString(AppResources.styleable.ProgressButton_text);
		// With no attribute the text size defaults to 32 pixels.
		textSize = typedArray.getDimension(AppResources.styleable.ProgressButton_textSize, 32);
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		RectF oval = new RectF(0, 0, getWidth(), getHeight());
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(oval, cornerRadius, cornerRadius, paint);
		
		paint.setColor(foregroundColor);
		// The integer math multiplies before dividing: width 200, progress 30 and max 100 give
		// 6000 / 100 = 60 pixels of fill, and progress 0 gives an empty foreground.
		RectF oval1 = new RectF(0, 0, getWidth() * progress / max, getHeight());
		canvas.drawRoundRect(oval1, cornerRadius, cornerRadius, paint);
		
		if(!"".equals(text) && text != null){
			paint.setTextSize(textSize);
			fontMetrics = paint.getFontMetrics();
			paint.setColor(textColor);
			// Centers the text vertically with the baseline at height/2 - (ascent + descent)/2;
			// height 100, ascent -30 and descent 8 give 50 - 8 + 19 = 61.
			float textCenterVerticalBaselineY = getHeight() / 2 
					- fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
			// Starts the text at half the free width, which centers it horizontally.
			canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2, textCenterVerticalBaselineY, paint);
		}
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setForeground(int color){
		this.foregroundColor = color;
	}
	
	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}
	
	// Paint.setTextSize uses this value directly as a pixel size, with no density scaling.
	public void setTextSize(int size) {
		this.textSize = size;
	}
	
	public void setTextColor(int color){
		this.textColor = color;
	}
	
	// Values above max are dropped and the old progress stays. An accepted value redraws through
	// postInvalidate, which may be called off the UI thread.
	public void setProgress(int progress) {
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}
	
	public int getMax() {
		return max;
	}
	
    public int getProgress() {
		return progress;
	}
    
    // Returns true for every event, so the view keeps receiving the gesture through ACTION_UP. The
    // listener fires on any lift, wherever the finger ended.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(clickListener != null)
				clickListener.onProgressClick();
			break;

		default:
			break;
		}
    	return true;
    }
	
    public void setOnProgressButtonClickListener(OnProgressButtonClickListener clickListener){
    	this.clickListener = clickListener;
    }
	
}
