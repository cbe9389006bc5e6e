/*
 * A horizontal track with a draggable selection window for picking a time range from a video.
 * computeLayout derives the layout from videoDuration, choseDuration and the window width; it runs
 * at every measure and after each move of the window, and the setters alone do not trigger it.
 * onDraw composites a dimmed mask, the window frame and a clear window through an offscreen
 * bitmap. Dragging the window or tapping the track changes moveOffset, and the listener hears
 * TOUCH_SCROLL while dragging and IDLE when a handled gesture ends. getStartTime maps moveOffset
 * to a time and must be called before getEndTime, which reads the start it cached.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

public class CoverFrameView extends View
{
	private static final String CLASS_NAME = CoverFrameView.class.getName();

	/**
	 * Last touch x; during a drag it is reset after each move, so every move adds only the new
	 * delta.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * 长条区间宽度，像素
	 */
	private float selectedWidth;

	/**
	 * 阶梯长度，单位像素
	 **/
	private float scaleWidth;
	/**
	 * Left edge of the selection window in pixels, kept in [0, viewWidth - selectedWidth - 2 *
	 * insetSize] by the touch code.
	 */
	private float moveOffset;

	/**
	 * 当前移动条的圆角
	 */
	private float selectedRadius;
	/**
	 * 内嵌十字框右圆角
	 */
	private float borderRadius;

	//透明区域
	private RectF selectedRect;
	//内嵌十字框
	private RectF innerRect;
	//外部边框
	private RectF outerRect;

	private Paint maskPaint;
	private Paint borderPaint;
	private Paint selectedPaint;
	private Paint bitmapPaint;

	/**
	 * 内嵌彩色区域的宽度
	 */
	private float insetSize;

	/**
	 * Drawn into on each frame so the SRC_OUT paint combines only with this view's own mask and
	 * inner rectangle, not with whatever lies behind the view.
	 */
	private Bitmap offscreenBitmap;
	private Canvas offscreenCanvas;

	/**
	 * view高度
	 */
	private float frameHeight;
	/**
	 * view宽度
	 */
	private int viewWidth;
	/**
	 * view高度
	 */
	private int viewHeight;

	// 触摸模式：0 无，1 拖动选中框，2 点击轨道
	private int touchMode = 0;

	/**
	 * Multiplied by 1000 in computeLayout and getStartTime, so each step is one unit of
	 * videoDuration.
	 */
	private float scaleDuration = 0.001f;

	/**
	 * Length of the range to pick, in the same units as videoDuration.
	 */
	private int choseDuration;
	private long videoDuration;

	/**
	 * 阶梯数目
	 */
	private int scaleCount;

	/**
	 * Notified by setCurrentScrollState; may stay null.
	 */
	private SlideClippingView.OnScrollStateChangedListener scrollListener = null;
	private SlideClippingView.OnScrollStateChangedListener.ScrollState scrollState = SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

	private int startTime;
	private int endTime;

	public CoverFrameView(Context context)
	{
		super(context);
		initPaints(context);
	}

	public CoverFrameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints(context);
	}

	public CoverFrameView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaints(context);
	}

	private void initPaints(Context context)
	{
		frameHeight = DisplayUtils.dip2px(context, 35);
		selectedRadius = DisplayUtils.dip2px(context, 4);
		borderRadius = DisplayUtils.dip2px(context, 4);
		insetSize = DisplayUtils.dip2px(context, 3);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		selectedPaint = new Paint();
		selectedPaint.setColor(getResources().getColor(R.color.fx_c_ff3366));
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setColor(Color.YELLOW);
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setAntiAlias(true);

		maskPaint = new Paint();
		maskPaint.setColor(getResources().getColor(R.color.fx_black_40));
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setAntiAlias(true);

		// SRC_OUT keeps the pink source only where the offscreen bitmap is still transparent, so
		// inside the window the opaque yellow inner rectangle is erased and a pink frame insetSize
		// wide remains around a clear center.
		Xfermode maskXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		selectedPaint.setXfermode(maskXferMode);

		selectedRect = new RectF();
		innerRect = new RectF();
		outerRect = new RectF();
	}

	public void setChoseDuration(int choseDuration)
	{
		this.choseDuration = choseDuration;
	}

	public void setChoseWidth(float selectedWidth)
	{
		this.selectedWidth = selectedWidth;
	}

	/**
	 * view的移动的偏移量
	 */
	public float getMoveValue()
	{
		return moveOffset;
	}

	public float getScaleDuration()
	{
		return scaleDuration;
	}

	/**
	 * 阶梯数目
	 */
	public int getScaleCounts()
	{
		return scaleCount;
	}

	public void setVideoDuration(long duration)
	{
		this.videoDuration = duration;
	}

	public float getScaleWidth()
	{
		return scaleWidth;
	}

	public int getStartTime()
	{
		// The offset divided by the pixels per step gives the start time. Example: a width of 1080
		// with insetSize 9 and selectedWidth 162 leaves 900 px of travel; with videoDuration 15000
		// and choseDuration 3000 there are 12000 steps of 0.075 px each, so an offset of 450 gives
		// 6000.
		startTime = (int) (moveOffset * scaleDuration * 1000 / scaleWidth);
		return startTime;
	}

	public int getEndTime()
	{
		// Uses the startTime cached by the last getStartTime call, then caps at videoDuration; at
		// the full offset of 900 in that example, 12000 + 3000 reaches exactly 15000.
		endTime = startTime + choseDuration;
		if (endTime > videoDuration)
		{
			endTime = (int) videoDuration;
		}
		return endTime;
	}

	private void computeLayout()
	{
		//计算阶梯数目
		scaleCount = (int) ((videoDuration - choseDuration) / (1000 * scaleDuration));
		// The steps are the slack between videoDuration and choseDuration, and the window's pixel
		// travel is split evenly among them, so the rightmost offset maps to videoDuration -
		// choseDuration.
		scaleWidth = (viewWidth - insetSize * 2 - selectedWidth) / scaleCount;
		outerRect.set(insetSize, insetSize, viewWidth - insetSize, viewHeight - insetSize);

		// The window is selectedWidth plus an insetSize border on each side and spans the full
		// height; innerRect is that window shrunk by insetSize on every side.
		selectedRect.set(moveOffset, 0, moveOffset + selectedWidth + insetSize * 2, viewHeight);
		innerRect.set(selectedRect.left + insetSize, insetSize, selectedRect.right - insetSize, viewHeight - insetSize);
	}

	private void refreshLayout()
	{
		// Skipped before the first measure, while the view width is still 0.
		if (viewWidth > 0)
		{
			computeLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewHeight = getMeasuredHeight();
		if (frameHeight > viewHeight)
		{
			frameHeight = viewHeight;
		}

		viewWidth = getMeasuredWidth();

		computeLayout();

		// The offscreen bitmap is made at the measured size and made again when that size
		// changes. A zero size keeps the current bitmap.
		if (viewWidth > 0 && viewHeight > 0 && (offscreenBitmap == null
				|| offscreenBitmap.getWidth() != viewWidth || offscreenBitmap.getHeight() != viewHeight))
		{
			offscreenBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			offscreenCanvas = new Canvas(offscreenBitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (offscreenCanvas == null)
		{
			return;
		}

		// The bitmap is reused across frames, so it is cleared first.
		offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Mask strips are drawn only where track remains to the left or right of the window,
		// inside the insets.
		if (selectedRect.left > insetSize)
		{
			offscreenCanvas.drawRect(insetSize, insetSize, selectedRect.left, viewHeight - insetSize, maskPaint);
		}
		if (selectedRect.right < viewWidth - insetSize)
		{
			offscreenCanvas.drawRect(selectedRect.right, insetSize, viewWidth - insetSize, viewHeight - insetSize, maskPaint);
		}
		// The inner rectangle is drawn before the window so that the SRC_OUT pass below can erase
		// it.
		offscreenCanvas.drawRoundRect(innerRect, borderRadius, borderRadius, borderPaint);

		offscreenCanvas.drawRoundRect(selectedRect, selectedRadius, selectedRadius, selectedPaint);
		canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				touchMode = 0;
				// The window is tested first because it overlaps the track. A touch outside both
				// leaves mode 0, so the method returns false and the view gets no further events
				// for that gesture.
				if (selectedRect.contains(touchDownX, touchDownY))
				{
					touchMode = 1;
				}
				else if (outerRect.contains(touchDownX, touchDownY))
				{
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchMode == 2)
				{
					// A tap places the window's left edge, not its center, at the tap x.
					float clickX = event.getX();
					// A tap clamps the offset to [0, viewWidth - selectedWidth - 2 *
					// insetSize], as a drag does.
					if (clickX <= insetSize)
					{
						clickX = 0;
					}
					else if (clickX >= viewWidth - selectedWidth - insetSize * 2)
					{
						clickX = viewWidth - selectedWidth - insetSize * 2;
					}
					moveOffset = clickX;
					refreshLayout();
				}
				// IDLE is reported only for gestures this view took.
				if (touchMode != 0)
				{
					setCurrentScrollState(SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (touchMode != 0)
				{
					setCurrentScrollState(SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float touchMoveX = event.getX();
				if (touchMode == 1)
				{
					// Only the bound in the direction of travel is checked: a move right clamps to
					// the maximum offset and a move left clamps to 0.
					moveOffset += touchMoveX - touchDownX;
					if (touchMoveX - touchDownX >= 0)
					{
						float maxOffset = viewWidth - selectedWidth - insetSize * 2;
						if (moveOffset > maxOffset)
						{
							moveOffset = maxOffset;
						}
					}
					else
					{
						if (moveOffset < 0)
						{
							moveOffset = 0;
						}
					}
					touchDownX = touchMoveX;
					refreshLayout();
					if (touchMode != 0)
					{
						{
							// Reported on every move event of a drag, even when the state is
							// already TOUCH_SCROLL.
							setCurrentScrollState(SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
						}
					}
				}
				break;
		}
		return touchMode != 0;
	}

	private void setCurrentScrollState(SlideClippingView.OnScrollStateChangedListener.ScrollState newScrollState)
	{
		// The listener is called before the field is updated.
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(newScrollState);
		}
		this.scrollState = newScrollState;
	}

	public void setOnScrollStateChangedListener(SlideClippingView.OnScrollStateChangedListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}
}
