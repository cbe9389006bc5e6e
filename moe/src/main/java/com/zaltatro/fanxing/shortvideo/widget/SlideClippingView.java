/*
 * Draws a horizontal clip-selection window over a track: a frame with a bar at each end, a dimming
 * mask outside it, an optional progress line and, in single-bar mode, handle icons. updateRects
 * turns the duration settings (maxDuration, scaleDuration, scaleCounts, minScaleCounts) into pixel
 * widths and combines them with leftOffset and rightOffset. refreshLayout reruns it only after
 * onMeasure has set viewWidth. Each frame is built on an offscreen bitmap that onMeasure
 * allocates, so nothing is drawn before measuring. Touches move the offsets, a background Timer
 * arms a long-press drag of the whole window, and scroll state goes to an optional listener.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SlideClippingView extends View
{
	private final static String TAG = SlideClippingView.class.getName();
	
	public static int MODE_SINGLE_BAR = 1;
	public static int MODE_DOUBLE_BAR = 2;
	public static int MODE_LONG_PRESS = 3;
	
	//最长时间
	private int maxDuration = 1000 * 60;
	//起始时间
	private int startValue = 0;
	//结束时间
	private int endValue = 60 * 1000;
	//单格对应的时间
	private float scaleDuration = 0.001f;
	//滚动条所能容纳的主单格的总格数
	private int scaleCounts;
	//最短截取的格数
	private int minScaleCounts = 5 * 1000;
	
	//滑动条的宽度
	private float slideRodWidth;
	//最短截取宽度
	private float minWidth;
	//整个滑动条的形状可编辑宽度
	private float selectedWidth;
	//非可编辑区域宽度
	private float unselectedWidth;
	//轨道宽度
	private float trackWidth;
	//单格的宽度
	private float scaleWidth;
	/**
	 * Margin in pixels between each view edge and the outer side of its bar; the track starts
	 * boardPadding + slideRodWidth from the left, which is what getPaddingWidth returns.
	 */
	private float boardPadding;
	//靠近外侧的左右圆角矩形的弧度
	private float outerCornerRadius;
	//中间圆角矩形弧度
	private float innerCornerRadius;
	//中间圆角矩形高度
	private float innerRectHeight;
	
	private Paint dimPaint;
	/**
	 * Drawn with SRC_OUT, so on the mask canvas the selection rectangle covers only pixels the
	 * yellow inner rectangle left empty. The inner area stays transparent while the bars and frame
	 * stay opaque.
	 */
	private Paint selectionPaint;
	private Paint innerPaint;
	private Paint bitmapPaint;
	
	private boolean enableChangeSize = true;
	// 进度线的横坐标
	private float progressPosition;
	
	private Paint progressPaint;
	// 是否需要绘制进度线
	private boolean needDrawProgress;
	
	private RectF selectionRect;
	private RectF innerRect;
	
	/**
	 * leftOffset is how far, in pixels, the window's left edge has moved right from the track
	 * start. rightOffset is how far the right edge has moved left from the end of selectedWidth.
	 * The touch code keeps both at or above 0.
	 */
	private float leftOffset;
	private float rightOffset;
	
	private RectF leftBarRect;
	private RectF rightBarRect;
	
	/**
	 * Hit areas for the bars, 10 px larger than each bar on every side, even beyond the view's top
	 * and bottom; updateRects recomputes them.
	 */
	private RectF leftTouchRect;
	private RectF rightTouchRect;
	
	/**
	 * touchDownY stays at the down point, but touchDownX moves to the latest x after each
	 * ACTION_MOVE, so drags are applied as per-event deltas.
	 */
	private float touchDownX;
	private float touchDownY;
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Horizontal scroll of the content drawn beneath, set by the caller; only the double-bar and
	 * long-press masks read it.
	 */
	private int underViewScrollX = 0;
	
	private int mode = SlideClippingView.MODE_SINGLE_BAR;
	// 0 未选中, 1 左滑块, 2 右滑块, 3 中间区域
	private volatile int touchTarget = 0;
	private Timer longPressTimer;
	/**
	 * Written by the Timer task on the Timer's own thread and read on the UI thread; like
	 * touchTarget it is volatile, so the UI thread sees those writes.
	 */
	private volatile boolean longPressTriggered;
	private Paint maskPaint;
	private Bitmap maskBitmap;
	private Canvas maskCanvas;
	/**
	 * Left handle icon; the right icon is this same bitmap drawn under a 180-degree canvas
	 * rotation in onDraw.
	 */
	private Bitmap handleBitmap;
	private RectF handleBounds;
	private RectF iconRect;

	public SlideClippingView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public SlideClippingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public SlideClippingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SlideClippingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}
	

	public void setSlideRodWidth(int w){
		slideRodWidth = w;
	}
	
	public void setBoardPadding(int p){
		boardPadding = p;
	}
	
	public void setInnerRectHeight(int h){
		innerRectHeight = h;
	}
	
	/**
	 * Sizes are converted from dp to pixels here, but no geometry is computed because viewWidth is
	 * still 0 until onMeasure. The selection colour follows the current mode, and setMode applies
	 * the same choice later.
	 */
	private void initView(Context context)
	{
		slideRodWidth = DisplayUtils.dip2px(context, 15f);
		innerRectHeight = DisplayUtils.dip2px(context, 35f);
		outerCornerRadius = DisplayUtils.dip2px(context, 2.5f);
		innerCornerRadius = DisplayUtils.dip2px(context, 2.5f);
		boardPadding = DisplayUtils.dip2px(context, 30f);
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		selectionPaint = new Paint();
		if(mode == MODE_SINGLE_BAR){
			selectionPaint.setColor(getResources().getColor(
					com.zaltatro.shortvideo.ShortVideoRes.color.fx_c_ff3366));
		}else if(mode == MODE_DOUBLE_BAR || mode == MODE_LONG_PRESS){
			selectionPaint.setColor(getResources().getColor(
					com.zaltatro.shortvideo.ShortVideoRes.color.fx_white));
		}
		selectionPaint.setStyle(Style.FILL);
		selectionPaint.setAntiAlias(true);
		innerPaint = new Paint();
		innerPaint.setColor(Color.YELLOW);
		innerPaint.setStyle(Style.FILL);
		innerPaint.setAntiAlias(true);
		maskPaint = new Paint();
		maskPaint.setColor(getResources().getColor(
				com.zaltatro.shortvideo.ShortVideoRes.color.dk_c_B326293A));
		maskPaint.setStyle(Style.FILL);
		maskPaint.setAntiAlias(true);
		
		progressPaint = new Paint();
		progressPaint.setStrokeWidth(DisplayUtils.dip2px(context, 2f));
		progressPaint.setColor(Color.parseColor("#FFFF4D77"));
		
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		selectionPaint.setXfermode(xfermode);
		selectionRect = new RectF();
		innerRect = new RectF();
		leftBarRect = new RectF();
		rightBarRect = new RectF();
		leftTouchRect = new RectF();
		rightTouchRect = new RectF();
		dimPaint = new Paint();
		dimPaint.setColor(getResources().getColor(
				com.zaltatro.shortvideo.ShortVideoRes.color.fx_white_50));
		dimPaint.setStyle(Style.FILL);
		dimPaint.setAntiAlias(true);
		handleBitmap = BitmapFactory.decodeResource(getResources(), 
				com.zaltatro.shortvideo.ShortVideoRes.drawable.dk_uploadingvideo_selection_icon_left);
		handleBounds = new RectF();
		handleBounds.set(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
		iconRect = new RectF();
	}
	
	public int getMaxDuration()
	{
		return maxDuration;
	}
	
	public void setMaxDuration(int mMaxDuration)
	{
		this.maxDuration = mMaxDuration;
		refreshLayout();
	}
	
	public int getStartValue()
	{
		return startValue;
	}
	
	public void setStartValue(int mStartValue)
	{
		this.startValue = mStartValue;
	}
	
	public int getEndValue()
	{
		return endValue;
	}
	
	public void setEndValue(int mEndValue)
	{
		this.endValue = mEndValue;
	}
	
	public float getScaleDuration()
	{
		return scaleDuration;
	}
	
	/**
	 * The int argument becomes the float time per cell; with 1, updateRects splits maxDuration
	 * into maxDuration / 1000 cells.
	 */
	public void setScaleDuration(int mScaleDuration)
	{
		this.scaleDuration = mScaleDuration;
		refreshLayout();
	}
	
	public int getScaleCounts()
	{
		return scaleCounts;
	}
	
	/**
	 * 设置滚动条所能容纳的主单格的总格数
	 * @param mScaleCounts
	 */
	public void setScaleCounts(int mScaleCounts)
	{
		this.scaleCounts = mScaleCounts;
		refreshLayout();
	}
	
	public void setVideoDuration(long duration){
		// Converts a duration into cells: with the default scaleDuration 0.001, 30000 gives 30000
		// cells. There is no refreshLayout here, so the width changes at the next updateRects.
		this.scaleCounts = (int) (duration / (1000 * this.scaleDuration));
	}
	
	/**
	 * 设置最短截取时间
	 * @param time
	 */
	public void setMinClippingDuration(long time){
		// Same conversion as setVideoDuration, so 5000 gives 5000 cells by default;
		// setMinScaleCounts then raises negatives to 0 and relayouts.
		this.minScaleCounts = (int) (time / (1000 * this.scaleDuration));
		setMinScaleCounts(minScaleCounts);
	}
	
	public int getMinScaleCounts()
	{
		return minScaleCounts;
	}
	
	/**
	 * 设置最小多少格的长度
	 * @param minScaleCounts
	 */
	public void setMinScaleCounts(int minScaleCounts)
	{
		this.minScaleCounts = minScaleCounts;
		if(this.minScaleCounts < 0){
			this.minScaleCounts = 0;
		}
		refreshLayout();
	}

	public float getScaleWidth()
	{
		return scaleWidth;
	}
	
	
	/**
	 * 获取单位时长对应的宽度
	 * @return
	 */
	public float getScaleDurationRatio()
	{
		// Pixels per unit of scaleDuration: scaleWidth 0.0135 over 0.001 gives 13.5.
		return scaleWidth / scaleDuration;
	}
	
	public void setUnderViewScrollX(int scrollX) {
		underViewScrollX = scrollX;
	}
	
	public float getPaddingWidth(){
		return boardPadding + slideRodWidth;
	}
	
	/**
	 * Example: width 1080, padding 90 and bar 45 give a track of 810. The defaults give 60000
	 * cells, so scaleWidth is 0.0135. scaleCounts 30000 makes selectedWidth 405, and
	 * minScaleCounts 5000 makes minWidth 67.5. Widths are capped at the track, and then minWidth
	 * wins over selectedWidth.
	 */
	private void updateRects(){
		trackWidth = viewWidth - (boardPadding + slideRodWidth) * 2;
		int mScaleCounts = (int) (maxDuration / (1000 * this.scaleDuration));
		scaleWidth = trackWidth * 1.0f / mScaleCounts;
		selectedWidth = scaleWidth * scaleCounts;
		if(selectedWidth > trackWidth){
			selectedWidth = trackWidth;
		}
		minWidth = minScaleCounts * scaleWidth;
		if(minWidth > trackWidth){
			minWidth = trackWidth;
		}
		if(selectedWidth < minWidth){
			selectedWidth = minWidth;
		}
		unselectedWidth = trackWidth - selectedWidth;
		// With zero offsets the window runs from 90 to 1080 − 405 − 90 = 585, which is
		// selectedWidth plus both bars.
		selectionRect.set(boardPadding + leftOffset, 0, (viewWidth - unselectedWidth - boardPadding) - rightOffset, viewHeight);
		// The inner rectangle excludes both bars and is centred vertically with height
		// innerRectHeight.
		innerRect.set(selectionRect.left + slideRodWidth, (viewHeight - innerRectHeight) / 2f, selectionRect.right - slideRodWidth, (viewHeight + innerRectHeight) / 2f);
		leftBarRect.set(selectionRect.left, 0, selectionRect.left + slideRodWidth, viewHeight);
		rightBarRect.set(selectionRect.right - slideRodWidth, 0, selectionRect.right, viewHeight);
		leftTouchRect.set(selectionRect.left - 10, -10, selectionRect.left + slideRodWidth + 10, viewHeight + 10);
		rightTouchRect.set(selectionRect.right - slideRodWidth - 10, -10, selectionRect.right + 10, viewHeight + 10);
	}
	
	private void refreshLayout()
	{
		// Before the first measure viewWidth is 0, so computing geometry is left to onMeasure.
		if (viewWidth > 0)
		{
			updateRects();
			invalidate();
		}
	}
	
	public void setNeedDrawProgress(boolean needDrawProgress) {
		this.needDrawProgress = needDrawProgress;
	}
	
	/**
	 * 获取当前滑块在底部滑轨的位置
	 * @return
	 */
	public float getStartPosition()
	{
		// Equals leftOffset once updateRects has run, because innerRect.left is boardPadding +
		// leftOffset + slideRodWidth.
		return innerRect != null ? innerRect.left - boardPadding - slideRodWidth : 0;
	}
	
	/**
	 * 获取当前滑块占据的时间
	 * @return
	 */
	public float getClippingDuration()
	{
		// Converts the inner width back to time: 405 px / 0.0135 × 0.001 = 30.
		return innerRect != null ? scaleDuration * (innerRect.right - innerRect.left) / scaleWidth : 0;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		// The clamp is stored, so innerRectHeight stays reduced even if the view grows later.
		if (innerRectHeight > viewHeight) {
			innerRectHeight = viewHeight;
		}
		viewWidth = getMeasuredWidth();
		updateRects();
		// The mask bitmap is created at the measured size and created again when that size
		// changes. A zero size keeps the current bitmap.
		if(viewWidth > 0 && viewHeight > 0 && (maskBitmap == null
				|| maskBitmap.getWidth() != viewWidth || maskBitmap.getHeight() != viewHeight)){
			maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
		}
	}
	
	/**
	 * Changes the selection colour only; without invalidate, the change appears at the next draw.
	 */
	public void setMode(int mode){
		this.mode = mode;
		if(selectionPaint != null){
			if(this.mode == MODE_SINGLE_BAR){
				selectionPaint.setColor(getResources().getColor(
						com.zaltatro.shortvideo.ShortVideoRes.color.fx_c_ff3366));
			}else if(this.mode == MODE_DOUBLE_BAR || this.mode == MODE_LONG_PRESS){
				selectionPaint.setColor(getResources().getColor(
						com.zaltatro.shortvideo.ShortVideoRes.color.fx_white));
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (maskCanvas == null) {
			return;
		}
		// The mask bitmap is reused, so each frame starts by clearing all of it.
		maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		float availableWidth = viewWidth - boardPadding * 2 - leftOffset - rightOffset;
		
		// Order matters: the inner rectangle must be on the canvas first, so the SRC_OUT selection
		// paint cuts the frame around it.
		maskCanvas.drawRoundRect(innerRect, innerCornerRadius, innerCornerRadius, innerPaint);
		maskCanvas.drawRoundRect(selectionRect, outerCornerRadius, outerCornerRadius, selectionPaint);

		// Single-bar mode dims the full height on both sides of the window.
		if (mode == MODE_SINGLE_BAR) {
			maskCanvas.drawRect(0, 0, selectionRect.left, viewHeight, maskPaint);
			maskCanvas.drawRect(selectionRect.right, 0, viewWidth, viewHeight, maskPaint);
		} else if (mode == MODE_DOUBLE_BAR || mode == MODE_LONG_PRESS) {
			// The other modes dim only the inner band. The left mask starts at the track margin
			// shifted by the underlying scroll, never below 0.
			float startY = (viewHeight-innerRectHeight) / 2f;
			int leftMaskStart = (int) (boardPadding - underViewScrollX);
			leftMaskStart = Math.max(leftMaskStart, 0);
			maskCanvas.drawRect(leftMaskStart, startY, selectionRect.left, viewHeight - startY, maskPaint);
			
			// Right end of the video's content in unscrolled coordinates: 30000 × 0.0135 + 90 + 45
			// = 540. After a scroll of 100 it is 440, and since that is below a selection right of
			// 585, the right mask gets zero width.
			int validWidth = (int) (scaleCounts * scaleWidth + boardPadding + slideRodWidth);
			int rightMaskEnd = validWidth - underViewScrollX;
			rightMaskEnd = (int) Math.max(selectionRect.right, rightMaskEnd);
			rightMaskEnd = Math.min(viewWidth, rightMaskEnd);
			maskCanvas.drawRect(selectionRect.right, startY, rightMaskEnd, viewHeight - startY, maskPaint);
		}

		if (needDrawProgress) {
			float startY = (viewHeight-innerRectHeight) / 2f;
			maskCanvas.drawLine(progressPosition, startY, progressPosition, viewHeight - startY, progressPaint);
		}
		
		// Centres the icon on the left bar, inset by half the difference between bar and bitmap
		// widths.
		iconRect.set(leftBarRect.left + (slideRodWidth - handleBitmap.getWidth()) / 2f, 
				(viewHeight - handleBitmap.getHeight()) / 2, 
				leftBarRect.right - (slideRodWidth - handleBitmap.getWidth()) / 2f, 
				(viewHeight + handleBitmap.getHeight()) / 2);
		if(mode == MODE_SINGLE_BAR){
			maskCanvas.drawBitmap(handleBitmap, null, iconRect, bitmapPaint);
		}
		
		maskCanvas.save();
		// A 180-degree turn about the centre maps x to viewWidth − x. Placing the icon at
		// viewWidth − rightBarRect.right therefore lands it on the right bar, turned around.
		maskCanvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
		iconRect.set(viewWidth - rightBarRect.right + (slideRodWidth - handleBitmap.getWidth()) / 2f, 
				(viewHeight - handleBitmap.getHeight()) / 2, 
				viewWidth - rightBarRect.right + (slideRodWidth + handleBitmap.getWidth()) / 2f, 
				(viewHeight + handleBitmap.getHeight()) / 2);
		
		if(mode == MODE_SINGLE_BAR){
			maskCanvas.drawBitmap(handleBitmap, null, iconRect, bitmapPaint);
		}
		
		maskCanvas.restore();
		canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
	}
	
	/**
	 * 设置滚动条左边滑块所占时间起始所在的位置
	 * @param startTime
	 */
	public void setStartTime(long startTime)
	{
		// Example: 810 × 15000 / 60000 = 202.5 px. This applies at the next updateRects.
		leftOffset = trackWidth * startTime * 1.0f / maxDuration * 1.0f;
	}
	
	/**
	 * 设置滚动条右边滑块所占时间结束所在的位置
	 * @param endTime
	 */
	public void setEndTime(long endTime)
	{
		// Example: endTime 45000 gives 810 − 607.5 = 202.5 px.
		rightOffset = trackWidth - (trackWidth * endTime * 1.0f/ maxDuration * 1.0f);
	}
	
	/**
	 * 是否允许改变滑块的大小
	 * @param enableChangeSize
	 */
	public void setEnableChangeSize(boolean enableChangeSize)
	{
		this.enableChangeSize = enableChangeSize;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		
		// When resizing is disabled, no event is consumed.
		if(enableChangeSize){
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					touchDownY = event.getY();
					// The left area is tested first, so where a narrow window makes both hit areas
					// overlap, the left bar wins.
					if (leftTouchRect.contains(touchDownX, touchDownY)) {
						touchTarget = 1;
						startLongPressTimer();
					} else if (rightTouchRect.contains(touchDownX, touchDownY)) {
						touchTarget = 2;
						startLongPressTimer();
					} else if (innerRect.contains(touchDownX, touchDownY)) {
						touchTarget = 3;
						startLongPressTimer();
					} else {
						touchTarget = 0;
					}
				break;
				case MotionEvent.ACTION_MOVE:
				{
					cancelLongPressIfMoved(event);
					
					float x = event.getX();
					if (touchTarget == 1) {
						leftOffset += x - touchDownX;
						// This reduces to selectedWidth − rightOffset − minWidth, which keeps the
						// inner width at least minWidth; for example, 405 − 0 − 67.5 = 337.5.
						float lastMaxSize = viewWidth - unselectedWidth - (boardPadding + slideRodWidth) * 2  - rightOffset - minWidth;
						if (leftOffset > lastMaxSize) {
							leftOffset = lastMaxSize;
						}
						if (leftOffset < 0) {
							leftOffset = 0;
						}
					} else if (touchTarget == 2) {
						rightOffset += touchDownX - x;
						float lastMaxSize = viewWidth - unselectedWidth - (boardPadding + slideRodWidth) * 2  - leftOffset - minWidth;
						if (rightOffset > lastMaxSize) {
							rightOffset = lastMaxSize;
						}
						if (rightOffset < 0) {
							rightOffset = 0;
						}
					} else if (touchTarget == 3 && mode == MODE_LONG_PRESS && longPressTriggered) {
						// Both limits are the total free space. tempL and tempR are opposite, so
						// the window keeps its width: left 100 and right 50 moved by 30 become 130
						// and 20.
						float lastLeftMaxSize = leftOffset + rightOffset;
						float lastRightMaxSize = leftOffset + rightOffset;
						
						//可以允许偏移的距离
						float tempL = x - touchDownX;
						//如果当前偏移值大于最大偏移值,那么将偏移距离限制在最大偏移值以内
						if (leftOffset + tempL >= lastLeftMaxSize) {
							tempL = lastLeftMaxSize - leftOffset;
						}
						// This return comes before touchDownX is updated and before refreshLayout,
						// so the clamped offsets are drawn on a later event.
						if (leftOffset + tempL < 0) {
							//当左侧已经达到极限之后,将偏移距离再加到右侧
							rightOffset += leftOffset;
							leftOffset = 0;
							return handled;
						}
						float tempR = touchDownX - x;
						if (rightOffset + tempR >= lastRightMaxSize) {
							tempR = lastRightMaxSize - rightOffset;
						}
						if (rightOffset + tempR < 0) {
							leftOffset += rightOffset;
							rightOffset = 0;
							return handled;
						}
						
						leftOffset += tempL;
						rightOffset += tempR;
					}
					// The current x becomes the reference, so the next move applies only its own
					// delta.
					touchDownX = x;

                    refreshLayout();
                    // TOUCH_SCROLL is reported on every move that has a target, not only when the
                    // state changes.
                    if (touchTarget != 0) {
                        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                    }
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (touchTarget != 0) {
						setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
					}
					longPressTriggered = false;
					touchTarget = 0;
					if (longPressTimer != null) {
						longPressTimer.cancel();
						longPressTimer = null;
					}
				break;
			}
			// ACTION_UP has just reset the target to 0, so the release itself is not reported as
			// consumed.
			handled = touchTarget != 0;
		}
		return handled;
	}
	
	/**
	 * 滑动移动了5px之后就放弃长按.后台计时只按下多久,只要移动了5px,就不会触发长按
	 * @param event
	 */
	private void cancelLongPressIfMoved(MotionEvent event) {
		if (mode == MODE_LONG_PRESS) {
			// Because touchDownX is updated on every move, this distance measures only the x
			// change since the previous event, plus the y change since the press.
			if (Math.sqrt((event.getX() - touchDownX) * (event.getX() - touchDownX)
					+ (event.getY() - touchDownY) * (event.getY() - touchDownY)) > 5) {
				if (longPressTimer != null) {
					longPressTimer.cancel();
					longPressTimer = null;
				}
			}
			// Once the long press has fired, the finished timer is cancelled and dropped.
			if (longPressTriggered) {
				if (longPressTimer != null) {
					longPressTimer.cancel();
				}
				longPressTimer = null;
			}
		}
	}
	
	private void startLongPressTimer() {
		if (mode == MODE_LONG_PRESS) {
			// A new Timer is made for each press. After 500 ms its task sets the middle target
			// even if the press began on a bar, sets the flag and vibrates for 50 ms.
			longPressTimer = new Timer();
			longPressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					touchTarget = 3;
					longPressTriggered = true;
					Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator != null) {
						vibrator.vibrate(50);
					}
				}
				
			}, 500);
		}
	}

    private OnScrollStateChangedListener scrollStateListener = null;

    /**
     * 当前状态，空闲状态
     */
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    /**
     * 设置当前的滑动状态，可上报给外部View
     *
     * @param newScrollState
     */
    private void setCurrentScrollState(OnScrollStateChangedListener.ScrollState newScrollState) {

    // The listener is called before the stored state changes.
    if (scrollStateListener != null) {
        scrollStateListener.onScrollStateChanged(newScrollState);
    }
        scrollState = newScrollState;
    }

    /**
     * 设置滚动状态监听器
     *
     * @param listener
     */
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    /**
     * Callbacks come from setCurrentScrollState; this view reports only SCROLL_STATE_IDLE and
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    public interface OnScrollStateChangedListener {

        public enum ScrollState {SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING}

        /**
         * 滚动状态发生变化
         *
         * @param newState 新状态
         */
        public void onScrollStateChanged(ScrollState newState);

    }

}
