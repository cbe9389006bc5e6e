/*
 * A vertical layout of a header, a tab bar and a pager that acts as the parent in nested
 * scrolling. Before a child scrolls, the layout scrolls itself between 0 and topViewHeight so the
 * header slides away or back. When the layout is already at the top, a further pull is handed to a
 * ScrollListener instead. Flings run through an OverScroller that computeScroll advances, and
 * animateScroll offers an animated move. onMeasure sizes the pager to fill the space under the tab
 * bar, and topViewHeight is derived from the header height.
 */
package com.zaltatro.shortvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.KgmvLog;

public class StickyNavLayout extends LinearLayout implements
		NestedScrollingParent {

	boolean logEnabled = true;

	private View topView;
	private View tabView;
	private View pagerView;

	ScrollListener scrollListener;

	/**
	 * Largest scroll offset allowed; it stays 0 until onSizeChanged runs, and onNestedPreScroll
	 * does nothing while it is not positive.
	 */
	private int topViewHeight = 0;
	private OverScroller scroller;
	private int touchSlop;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	/**
	 * Set once a pull at the top has gone to the listener; while set, further pre-scroll goes to
	 * the listener, flings leave the layout still and topViewHeight is not recomputed.
	 */
	boolean topSlideStarted = false;

	private ValueAnimator animator;
	private Interpolator interpolator;
	private float lastScrollY;
	/**
	 * Sign of the last pre-scroll step; onNestedPreFling uses it to spot a velocity pointing the
	 * other way.
	 */
	private int lastDy;
	Runnable resetTopSlideFlag = new Runnable() {
		@Override
		public void run() {
			topSlideStarted = false;
		}
	};
	private int resetDelayMs = 300;
	/**
	 * Subtracted from both the pager height and topViewHeight; when isBelowTopbar is true the
	 * status-bar height is subtracted as well.
	 */
	private int offset;
	private boolean isBelowTopbar = true;
	private boolean canScroll = true;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		scroller = new OverScroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxFlingVelocity = ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		minFlingVelocity = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
	}

	public void setResetTime(int resetTime) {
		this.resetDelayMs = resetTime;
	}

	/**
	 * 设置StickyNavLayout能否滑动
	 */
	public void setCanScroll(boolean isCanScroll) {
		canScroll = isCanScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	@Override
	public boolean onStartNestedScroll(View child, View target,
			int nestedScrollAxes) {
		if (KgmvLog.isVerbose())
			KgmvLog.logDebug("StickyNavLayout torahlog",
					"onStartNestedScroll:" + nestedScrollAxes);
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		KgmvLog.logError("StickyNavLayout torahlog", "onNestedScrollAccepted:" + axes);
	}

	@Override
	public void onStopNestedScroll(View target) {
		KgmvLog.logError("StickyNavLayout torahlog", "onStopNestedScroll");
		// Removing a pending reset before posting restarts the delay, so the flag clears
		// resetDelayMs after the latest stop.
		if (topSlideStarted && scrollListener != null) {
			scrollListener.onScrollEnd();
			removeCallbacks(resetTopSlideFlag);
			postDelayed(resetTopSlideFlag, resetDelayMs);
		}
	}

	@Override
	public void onNestedScroll(final View target,
			final int dxConsumed, final int dyConsumed,
			final int dxUnconsumed, final int dyUnconsumed) {

		KgmvLog.logError(
				"StickyNavLayout torahlog",
				"onNestedScroll dyConsumed:" + dyConsumed + "|dyUnconsumed:"
						+ dyUnconsumed);
	}

	@Override
	public void onNestedPreScroll(final View target, final int dx,
			final int dy, final int[] consumed) {
		if (topViewHeight > 0 && canScroll) {
			final boolean hiddenTop = dy > 0 && getScrollY() < topViewHeight; // 所谓hidden,表示scroll离开了原点
			lastDy = dy;
			boolean childCanScroll;
			//手指上滑或者下滑时，根据列表的状态设置能否滑动
			if (dy > 0) {
				childCanScroll = ViewCompat.canScrollVertically(
						target, 1);
			} else {
				childCanScroll = ViewCompat.canScrollVertically(
						target, -1);
			}
			
			final boolean showTop = dy < 0 && getScrollY() > 0
					&& !childCanScroll;

			if (KgmvLog.isVerbose() && logEnabled) {
				KgmvLog.logDebug("StickyNavLayout torahlog",
						"onNestedPreScroll 当次滑动（正数向上）:" + dy + "\nmTopViewHeight:"
								+ topViewHeight + "\nhiddenTop:" + hiddenTop
								+ "\nshowTop:" + showTop + "\ngetScrollY():"
								+ getScrollY() + "\nhasStartOnTopSlide:"
								+ topSlideStarted);
			}

			// The layout moves itself when hiding the header (dy > 0, not fully scrolled) or
			// showing it (dy < 0 while the child is at its top). With topViewHeight 300 and
			// scrollY 280, dy 50 asks for 330, which scrollTo clamps to 300, yet all 50 are
			// reported consumed.
			if (!topSlideStarted && (hiddenTop || showTop)) {
				scrollBy(0, dy);
				consumed[1] = dy;
			} else if (getScrollY() <= 0
					&& (dy < 0 || topSlideStarted)) {
				// Reached when the layout sits at 0 and the finger pulls down, or when a top slide
				// is already running; the whole dy goes to the listener and the child stays still.
				startTopSlide(dy);
				consumed[1] = dy; // 表示消耗了dy
			}
		}
	}

	/**
	 * 标记顶部滑动已开始，并把dy交给监听器
	 */
	private void startTopSlide(int dy) {
		if (scrollListener != null) {
			topSlideStarted = true;
			scrollListener.onScrollBy(dy);
		}
	}

	@Override
	public boolean onNestedFling(View target, float velocityX,
			float velocityY, boolean consumed) {
		KgmvLog.logInfo("StickyNavLayout torahlog", "onNestedFling \nvelocityY:" + velocityY
				+ "\nconsumed:" + consumed);
		return true;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX,
			float velocityY) {
		boolean flingConsumed = canScroll;
		if (canScroll) {
			boolean isNormalChase = true; // 速度方向与上次滑动方向一致
			
			// A velocity opposite to lastDy is flipped to match the last drag, so lastDy 20 with
			// velocityY -3000 becomes 3000; isNormalChase false keeps the fling consumed even when
			// neither action applies.
			if (lastDy > 0 && velocityY < 0 || lastDy < 0 && velocityY > 0) {
				if (KgmvLog.isVerbose()) {
					KgmvLog.logWarn("torahlog StickyNavLayout",
							"onNestedPreFling --- 异常数据 velocityY:" + velocityY
									+ " --- predy:" + lastDy);
				}
				velocityY = -velocityY;
				isNormalChase = false;
			}
	
			final boolean action1 = velocityY > 0 && getScrollY() < topViewHeight;
			final boolean action2 = velocityY < 0
					&& getScrollY() > 0
					&& !ViewCompat.canScrollVertically(target, -1);
			
			if (KgmvLog.isVerbose()) {
				KgmvLog.logDebug("torahlog StickyNavLayout",
						"onNestedPreFling --- \nY轴加速度:" + velocityY + "\nmTopViewHeight:" + topViewHeight 
								+ "\ngetScrollY():" + getScrollY() + "\naction1:" + action1 + "\naction2:" + action2
						);
			}
			if (action1 || action2) {
				if (!topSlideStarted) {
					// The layout flings at half the velocity, so 4000 becomes 2000, and
					// flingScroll bounds the fling to 0..topViewHeight.
					final int velocityOffset = (int) velocityY / 2;
					flingScroll(velocityOffset);
				}
			} else if (isNormalChase) {
				// Only this case leaves the fling to the child: no layout action and a matching
				// direction. When canScroll is false the result is false too.
				flingConsumed = false;
			}
		}
		return flingConsumed;
	}

	@Override
	public int getNestedScrollAxes() {
		KgmvLog.logError("StickyNavLayout torahlog", "getNestedScrollAxes");
		return ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	/**
	 * Reuses one animator and cancels any run in progress; the duration is capped at 600 ms. A
	 * velocity of 0 or more animates to the header's full height, which scrollTo clamps to
	 * topViewHeight. A negative velocity animates to 0 only when consumed is false; otherwise
	 * nothing starts.
	 */
	public void animateScroll(float velocityY, final int duration,
			boolean consumed) {
		final int currentOffset = getScrollY(), topHeight = topView.getHeight();

		if (null == animator) {
			animator = new ValueAnimator();
			animator.setInterpolator(interpolator);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (animation.getAnimatedValue() instanceof Integer) {
						KgmvLog.logError("StickyNavLayout torahlog", "animateScroll");
						scrollTo(0, (Integer) animation.getAnimatedValue());
					}
				}
			});
		} else {
			animator.cancel();
		}
		animator.setDuration(Math.min(duration, 600));
		if (velocityY >= 0) {
			animator.setIntValues(currentOffset, topHeight);
			animator.start();
		} else if (!consumed) {
			animator.setIntValues(currentOffset, 0);
			animator.start();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onMeasure uses all three views without null checks, so the inflated layout must contain
		// these IDs.
		topView = findViewById(ShortVideoRes.Layout2.sv_header);
		tabView = findViewById(ShortVideoRes.Layout2.sv_tab);
		pagerView = findViewById(ShortVideoRes.Layout2.sv_view_pager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The parent pass runs first so getMeasuredHeight below is this layout's own height; the
		// first child is then re-measured with no height limit, so it reports its full content
		// height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 以不限高度测量第一个子view
		getChildAt(0).measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// 手动为pagerView定高
		ViewGroup.LayoutParams params = pagerView.getLayoutParams();
		// Measured 2000, tab 100, status bar 60 and offset 0 give a pager of 1840 below the top
		// bar and 1900 otherwise.
		if (isBelowTopbar) {
			params.height = getMeasuredHeight() - tabView.getMeasuredHeight()
					- DisplayUtils.getStatusBarHeight(getContext()) - offset;
		} else {
			params.height = getMeasuredHeight() - tabView.getMeasuredHeight() - offset;
		}
		// measured again at that height, so that this pass lays it out so (not only the next one)
		pagerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(params.height, 0), MeasureSpec.EXACTLY));
		// The reported height is header plus tab plus pager, so it can exceed the space offered,
		// and scrolling reaches the extra part.
		setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight()
				+ tabView.getMeasuredHeight() + pagerView.getMeasuredHeight());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skipped during a top slide so the range does not change under a running gesture;
		// updateTopViewHeight applies the same formula on demand.
		if (!topSlideStarted) {
			if (isBelowTopbar) {
				topViewHeight = topView.getMeasuredHeight() - DisplayUtils.getStatusBarHeight(getContext()) - offset;
			} else {
				topViewHeight = topView.getMeasuredHeight() - offset;
			}
			KgmvLog.logError("StickyNavLayout torahlog", "onSizeChanged mTopViewHeight:" + topViewHeight);
		}
	}
	
	public void setIsBelowTopbar(boolean isBelowTopbar) {
		this.isBelowTopbar = isBelowTopbar;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * invalidate starts the computeScroll loop that applies each step of the fling.
	 */
	public void flingScroll(int velocityY) {
		scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
		invalidate();
	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void scrollTo(int x, int y) {
		KgmvLog.logDebug("StickyNavLayout torahlog", "scrollTo y:" + y);
		// The listener sees the requested y before clamping, so it can receive negative values or
		// values past topViewHeight.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(x, y);
		}
		if (y < 0) {
			y = 0;
		}
		if (y > topViewHeight) {
			y = topViewHeight;
		}
		if (y != getScrollY()) {
			lastScrollY = y;
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame goes through scrollTo and its clamping until the OverScroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	public int getTopViewHeight() {
		return topViewHeight;
	}

	/**
	 * 获取topView + tab的高度
	 */
	public int getTopOffsetHeight() {
		return topView.getMeasuredHeight() + tabView.getMeasuredHeight();
	}
	
	public void updateTopViewHeight() {
		if(!topSlideStarted) {
			if (isBelowTopbar) {
				topViewHeight = topView.getMeasuredHeight() - DisplayUtils.getStatusBarHeight(getContext()) - offset;
			} else {
				topViewHeight = topView.getMeasuredHeight() - offset;
			}
		}
	}

	public interface ScrollListener {
		void onScrollEnd();

		void onScrollBy(int dy);
		
		void onScrollChanged(int l, int t);
	}
}
