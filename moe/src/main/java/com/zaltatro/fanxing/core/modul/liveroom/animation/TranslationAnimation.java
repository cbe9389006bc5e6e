package com.zaltatro.fanxing.core.modul.liveroom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TranslationAnimation implements DrawableAnimation {
	// Image
	private Bitmap bitmap;
	// Paint
	private Paint paint;
	// Control and End Point position
	private float fromX=0.0f, toX=0.0f, fromY=0.0f, toY=0.0f, ctrlX=0.0f, ctrlY=0.0f;
	// Start time
	private long startTime;
	// Animation duration
	private long duration;
	// Rotate Angle
	private int rotateAngle;
	// Animation is finished
	private boolean finished = false;
	// Fade in end the available time percentage		
	private float fadeInEnd = 0.2f;
	// Fade off start the available time percentage
	private float fadeOutStart = 0.6f;
	// Fade in start alpha percentage
	private float fadeInStartAlpha = 0.3f;
	// Fade in end alpha percentage
	private float fadeInEndAlpha = 1.0f;
	// Alpha percentage when the fade off begins
	private float fadeOutEndAlpha = 1.0f;
	// Alpha percentage when the fade off ends
	private float fadeOutStartAlpha = 0.0f;
	// Maximum Alpha		
	private static int maxAlpha = 0xFF;
	
	public TranslationAnimation(float fromX, float fromY, float toX, float toY, Paint paint) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.paint = paint;
	}
	
	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	// Set the ctrl point
	public void setControlPoint(float ctrlX, float ctrlY) {
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
	}
	
	// Set the start time
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	// Set the duration time
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Convert to a normalized interpolation parameter between 0 ~ 1
	 */
	private float getNormalizedTime(long drawingTime) {
		// Maps drawingTime into 0..1 over duration. For example, start 1000, duration 500 and time
		// 1250 give 0.5. A duration of 0 yields infinity or NaN, and draw treats both as finished.
		return (float)(drawingTime-startTime)*1.0f/(float)duration*1.0f;
	}
	
	/**Quadratic Bezier interpolation
	 * B(t) = (1-t)*(1-t)*p0 + 2* (1-t)*t*ctrl + t*t*p1
	 */
	private long interpolate(float interpolatedTime, float p0, float ctrl, float p1) {
		// The result is rounded to a whole pixel. For example, t=0.5, p0=0, ctrl=100, p1=0 gives
		// 50.
		return Math.round(Math.pow(1-interpolatedTime, 2)*p0+2*(1-interpolatedTime)*interpolatedTime*ctrl+Math.pow(interpolatedTime, 2)*p1);
	}
	
	/**
	 * Get the alpha value at a time point
	 */
	public int getAlpha(float baseInteroplate) {
		float theAlpha = 1.0f;
		// Alpha ramps from 0.3 to 1.0 over the first 20%, holds at 1.0, then falls to 0.0 from 60%
		// on. For example, t=0.8 gives 0.5, which is alpha 127.
		if (baseInteroplate <= fadeInEnd) {
			// Fade in
			float interpolate = baseInteroplate/fadeInEnd;
			theAlpha = fadeInStartAlpha + (fadeInEndAlpha-fadeInStartAlpha)*interpolate;
		} else if (baseInteroplate >= fadeOutStart) {
			// Fade off	
			float interpolate = 1-(baseInteroplate-fadeOutStart)/(1-fadeOutStart);
			theAlpha = fadeOutStartAlpha + (fadeOutEndAlpha-fadeOutStartAlpha)*interpolate;
		}
		return (int)(maxAlpha*theAlpha);
	}
	
	/**
	 * Get the rotation angle at a normalized interpolation parameter
	 */
	public int getRotation(float baseInteroplate) {
		return (int)(rotateAngle*baseInteroplate);
	}
	

	@Override
	public void draw(Canvas canvas, long drawingTime) {
		if (!finished && bitmap != null) {
			float interpolatedTime = getNormalizedTime(drawingTime);
			// Negative times, times past the end and NaN all mark the animation finished. After
			// that it never draws again.
			if (!(interpolatedTime >= 0.0f && interpolatedTime <= 1)) {
				// Not in Time 
				finished = true;
			} else {
				// In Time
				float translateX = (float)interpolate(interpolatedTime, fromX, ctrlX, toX);
				float translateY = (float)interpolate(interpolatedTime, fromY, ctrlY, toY);
				float rotateAngle = (float)getRotation(interpolatedTime);
				float pivotX = bitmap.getWidth()/2.0f;
				float pivotY = bitmap.getHeight()/2.0f;
				
				// Set the alpha
				int theAlpha = getAlpha(interpolatedTime);
				// The paint comes from the caller, so its alpha is put back after drawing.
				int oldAlpha = paint.getAlpha();
				paint.setAlpha(theAlpha);
				canvas.save();
				canvas.translate(translateX, translateY);
				// Rotation is about the bitmap centre and comes after the translate, so the image
				// spins in place at its point on the curve.
				canvas.rotate(rotateAngle, pivotX, pivotY);
				canvas.drawBitmap(bitmap, 0, 0, paint);
				canvas.restore();
				// Restore the old alpha
				paint.setAlpha(oldAlpha);
			}
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
