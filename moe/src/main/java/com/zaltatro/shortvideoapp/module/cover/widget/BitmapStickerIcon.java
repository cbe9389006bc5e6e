/*
 * A corner control for a sticker: it draws a circle at its stored center and then its drawable,
 * and forwards down, move and up touches to an optional IconEventListener. The gravity passed in
 * is stored as given and read back through getGravity.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is the BitmapView ICON drawn on the corner of the view
 */
public class BitmapStickerIcon extends DrawableIcon implements IconEventListener
{
	private float centerX;
	private float centerY;

	/**
	 * Radius of the circle that draw paints beneath the drawable.
	 */
	private float radius = 30f;
	private float touchRadius = 10f;

	private IconEventListener iconEvent;
	private int gravity = 0;

	@Retention(RetentionPolicy.SOURCE)
	public @interface Gravity {

	}

	public BitmapStickerIcon(Drawable drawable, @Gravity int gravity)
	{
		super(drawable);
		this.gravity = gravity;
	}

	/*
	绘制控件按钮
	 */
	public void draw(Canvas canvas, Paint paint)
	{
		// The circle uses the caller's paint and is drawn first, so the drawable appears on top of
		// it.
		canvas.drawCircle(centerX, centerY, radius, paint);
		super.draw(canvas);
	}

	public float getCenterX()
	{
		return centerX;
	}

	public void setCenterX(float centerX)
	{
		this.centerX = centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	public void setCenterY(float centerY)
	{
		this.centerY = centerY;
	}

	@Override
	public void onActionDown(StickerView stickerView, MotionEvent event)
	{
		// With no listener set, touches on the icon are ignored; move and up behave the same way.
		if (iconEvent != null)
		{
			iconEvent.onActionDown(stickerView, event);
		}
	}

	public float getRadius()
	{
		return radius;
	}

	@Override
	public void onActionMove(StickerView stickerView, MotionEvent event)
	{
		if (iconEvent != null)
		{
			iconEvent.onActionMove(stickerView, event);
		}
	}

	@Override
	public void onActionUp(StickerView stickerView, MotionEvent event)
	{
		if (iconEvent != null)
		{
			iconEvent.onActionUp(stickerView, event);
		}
	}

	public void setIconEvent(IconEventListener iconEvent)
	{
		this.iconEvent = iconEvent;
	}

	public int getGravity() {
		return gravity;
	}
}
