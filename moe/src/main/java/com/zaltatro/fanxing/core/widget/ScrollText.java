/*
 * Scrolls its text horizontally as a marquee by moving the view's scroll position from a Runnable
 * that reposts itself, optionally for a set number of passes. The first draw measures the text and
 * view width. When the text is wider than the view, that draw adjusts the margins and gravity in
 * its MarginLayoutParams. Each run() step moves the offset by speedPx and reposts after
 * scrollDelayed ms. It wraps once the text has left the view and counts passes; on stop it clears
 * the text and notifies the listener. Scrolling begins when run() is called or posted; stopScroll
 * and detaching end it.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 
 * 文字滚动
 */

public class ScrollText extends TextView implements Runnable {
	private int textWidth;
	/**
	 * Read by run(); set by stopScroll or after scrollTimes passes, and cleared by any text
	 * change.
	 */
	private boolean scrollStopped = false; //是否停止滚动
	private boolean measured = false; //是否已测量
	private int scrollTimes = 0; //滚动次数
	private int currentTimes = 0; //当前滚动次数
	private boolean scrollToLeft = true; //滚动方向
	private int scrollOffset;
	private int speedPx = 5; //滚动速度（滚动像素）
	private int scrollDelayed = 10; //滚动delay
	private boolean needsMeasure = true;
	private ScrollTextListener scrollTextListener;
	private int viewWidth = 480;
	/**
	 * Pixels scrolled so far; above 30 the view is made visible, e.g. with speedPx 5 on the
	 * seventh step (35).
	 */
	private int visibleDelayCounter = 0;

	public ScrollText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScrollToLeft(true);
	}

	public ScrollText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!measured){
			getTextWidth();
			measured = true;
		}
	}
	
	private void getTextWidth(){
		Paint paint = this.getPaint();
		String str = this.getText().toString();
		textWidth = (int) paint.measureText(str);
		if(!measured){
			viewWidth = getWidth();
			measured = true;
		}
		if(needsMeasure){
			this.setWidth(viewWidth);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
			// The starting offset is minus the text width when scrolling left, e.g. -300 for 300
			// px of text, and plus it otherwise.
			scrollOffset = textWidth;
			if(scrollToLeft) {
				scrollOffset = -textWidth;
			}
			if(textWidth > getWidth()){
				if(scrollToLeft) {
					params.rightMargin = -viewWidth;
					params.leftMargin = 0;
					if(params instanceof FrameLayout.LayoutParams){
						((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					}
				} else {
					params.rightMargin = 0;
					params.leftMargin = -viewWidth;
					if(params instanceof FrameLayout.LayoutParams){
						((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					}
				}			
			} else {
				params.rightMargin = 0;
				params.leftMargin = 0;
			}	
			this.setLayoutParams(params);
			needsMeasure = false;
		}
	}

	public void run() {
		if(scrollToLeft){
			if(textWidth > 0) {
				this.scrollOffset += this.speedPx;
			}
		} else {
			if(textWidth > 0) {
				this.scrollOffset -= this.speedPx;
			}
		}
		if(textWidth >= 0){
			this.scrollTo(this.scrollOffset, 0);
			visibleDelayCounter += this.speedPx;
			if(visibleDelayCounter > 30){
				if(getVisibility() != View.VISIBLE){
					setVisibility(View.VISIBLE);
				}
			}
		}
		if(scrollStopped){
			this.currentTimes = 0;
			this.setText("");
			this.clearAnimation();
			//结束回调
			if(scrollTextListener != null){
				scrollTextListener.onScrollFinished();
			}
		} else {
			//重置初始位置
			if(scrollToLeft){
				// Scrolling left wraps at the view width, or at the text width if smaller; e.g.
				// width 400 and text 300 wrap once getScrollX reaches 300, and the next step goes
				// to -300 + speedPx.
				int initWidth = getWidth();
				if(textWidth < getWidth()){
					initWidth = textWidth;
				}
				if(getScrollX() >= initWidth){
					this.scrollTo(textWidth, 0);
					this.scrollOffset = -textWidth;
					if(textWidth > 0){
						this.currentTimes += 1;
					}
				}	
			} else {
				// Scrolling right with text narrower than the view wraps at minus (width + text
				// width), e.g. -700 for 400 and 300; wider text wraps at minus the width.
				int initWidth = getWidth();
				if(textWidth < getWidth()){
					initWidth += textWidth;
				}
				if(getScrollX() <= -initWidth){
					this.scrollTo(textWidth, 0);
					this.scrollOffset = textWidth;
					if(textWidth > 0){
						this.currentTimes += 1;
					}
				}
			}
			//判断是否达到滚动次数
			if(this.scrollTimes > 0 && this.currentTimes >= this.scrollTimes){
				this.scrollStopped = true;
				this.currentTimes = 0;
				this.setText("");
				this.clearAnimation();
				//结束回调
				if(scrollTextListener != null){
					scrollTextListener.onScrollFinished();
				}
			} else {
				// Removing pending callbacks first keeps a single step scheduled even when run()
				// is also called directly.
				this.removeCallbacks(this);
				this.postDelayed(this, this.scrollDelayed);
			}
		}
	}

	public int getScrollTimes() {
		return scrollTimes;
	}

	/**
	 * 滚动次数,0表示无限滚动
	 */
	public void setScrollTimes(int scrollTimes) {
		this.scrollTimes = scrollTimes;
	}

	public void setScrollToLeft(boolean isScrollToLeft) {
		scrollToLeft = isScrollToLeft;
		// Uses the current textWidth, which is 0 until the first draw measures the text.
		scrollOffset = textWidth;
		if(isScrollToLeft) {
			scrollOffset = -textWidth;
		}
	}

	public int getSpeedPx() {
		return speedPx;
	}

	public void setSpeedPx(int speedPx) {
		this.speedPx = speedPx;
	}

	public int getScrollDelayed() {
		return scrollDelayed;
	}

	public void setScrollDelayed(int scrollDelayed) {
		this.scrollDelayed = scrollDelayed;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopScroll();
	}

	public int getCurrentTimes() {
		return currentTimes;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// New text allows scrolling to start again.
		scrollStopped = false;
	}

	public void stopScroll(){
		scrollStopped = true;
		
		try {
			this.removeCallbacks(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	public void setScrollTextListener(ScrollTextListener scrollTextListener){
		this.scrollTextListener = scrollTextListener;
	}
	
	public interface ScrollTextListener{
		public void onScrollFinished();
	}
}
