/*
 * ListView whose rows can be dragged left to reveal a menu of rightViewWidth pixels. The menu
 * lives inside a ScrollableTab with id fx_id_list_swipe_item. onInterceptTouchEvent records the
 * down point and the previous and current row on each ACTION_DOWN. onTouchEvent then settles the
 * drag direction once per gesture, scrolls the row with the finger, and on release opens or closes
 * it. Open and close are animated through ScrollHandler messages. swipeTo does the same from code.
 * SwipeStateListener hears opens and closes, with canNotify limiting open callbacks to one per
 * gesture. A BaseUIActivity host has its sliding switched off while a row drag is active.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.AppResources;

public class SwipeListView extends ListView {
	/**
	 * -1 means no row, which makes getChildAt return null so the matching view lookups are
	 * skipped.
	 */
	private int prevPosition = -1;//上一次点击或者滑动的itemPosition
	private int currPosition = -1;//当前点击或者滑动的itemPosition
	private int swipeFrom = -1;//用于swipeTo()
	/**
	 * The row scroll, in pixels, at which a menu counts as fully open.
	 */
	private int rightViewWidth = 300;//滑出部分的宽度
	/**
	 * Used in ScrollHandler to size each animation step. A larger value gives smaller steps.
	 */
	private final int scrollSpeed = 80;
	/**
	 * Serves both as the message delay in milliseconds and as the pixel distance below which
	 * ScrollHandler jumps straight to the target.
	 */
	private final int scrollStep = 10;
	private float downX, downY;//点击（触摸）位置
	private View prevView, currView;//上一次点击或者滑动的itemPosition对应的view(View)
	private ScrollableTab prevSwipeItem,currSwipeItem;//上一次点击或者滑动的itemPosition对应的滑动条目
	/**
	 * null means the direction is not yet decided for this gesture. It is reset on every
	 * ACTION_DOWN.
	 */
	private Boolean horizontalSwipe;//是否横向滑动
	private boolean rightViewOpen;//是否有打开的菜单
	private SwipeStateListener swipeStateListener;
	private boolean swipeEnabled = false;//滑动菜单的使能或者禁用
	private boolean closePrevOnTouch = false;
	private boolean canNotify = true;
	private boolean footerCanSwipe = false;
	private boolean headerCanSwipe = false;
	
	public interface SwipeStateListener {
		/**
		 * 当滑动显示menu时调用
		 */
		public void onItemOpened(View rightItemView, int position);

		/**
		 * 当滑动隐藏menu时调用
		 */
		public void onItemClosed(View rightItemView);
	}
	
	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置滑动状态监听器
	 */
	public void setSwipeStateListener(SwipeStateListener listener){
		this.swipeStateListener = listener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		// With swiping off, touches go straight to ListView and none of the row logic below runs.
		if (!swipeEnabled) {
			intercept = super.onInterceptTouchEvent(ev);
			return intercept;
		}

		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			horizontalSwipe = null;
			// Re-arms the open callback for this gesture.
			canNotify = true;
			downX = x;
			downY = y;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index. For example, position 12 with first visible 10
			// gives child 2.
			int motionPosition = pointToPosition((int) downX, (int) downY);
			prevPosition = currPosition;
			currPosition = motionPosition;
			prevView = this.getChildAt(prevPosition - getFirstVisiblePosition());
			if(prevView != null){
				prevSwipeItem =(ScrollableTab) prevView.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
			}
			currView = this.getChildAt(motionPosition - getFirstVisiblePosition());
			if(currView != null){
				currSwipeItem =(ScrollableTab) currView.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
			}
			// Touching the row whose menu is already open turns off the activity's sliding, so a
			// horizontal drag reaches the row.
			if(rightViewOpen && prevPosition == currPosition)
				setActivitySlidingEnabled(false);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			float dy = y - downY;
			// The list takes over the gesture only when the finger has moved at least 5 px on both
			// axes. Otherwise it defers to ListView's own interception.
			if(Math.abs(dx) >= 5 && Math.abs(dy) >=5){
				return intercept;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, the current position is set back to the previous one, so the next
			// ACTION_DOWN records that same row as the previous one.
			currPosition = prevPosition;
			setActivitySlidingEnabled(true);
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev) ;
	}

	/**
	 * 判定滑动方向
	 * @return 是否已判定出方向
	 */
	private boolean judgeSwipeDirection(float dx, float dy){
		boolean direcJudged = true;
		// A direction is chosen only once movement is over 30 px and more than twice the other
		// axis. For example, dx 40 and dy 15 is horizontal, but dx 40 and dy 25 stays undecided.
		if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
			horizontalSwipe = true;
		} else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
			horizontalSwipe = false;
		} else {
			direcJudged = false;
		}
		return direcJudged;
	}
	
	/**
	 * 是否不是FooterView（或FooterView允许滑动）
	 */
    private boolean isNotFooter(float posX, float posY) {
    	if(!footerCanSwipe) {
	    	// Footers occupy the last getFooterViewsCount() positions. With 12 items and 2
	    	// footers, positions 10 and 11 are footers. A touch outside any row (-1) does not
	    	// count as a footer.
	    	final int selectPos = pointToPosition((int)posX, (int)posY);
	        final int count = getCount();
	        if (selectPos >= count - getFooterViewsCount()) {
	            return false;
	        }
    	}
        return true;
    }
    
    /**
     * 是否不是HeaderView（或HeaderView允许滑动）
     */
    private boolean isNotHeader(float posX, float posY) {
    	if(!headerCanSwipe) {
	    	final int selectPos = pointToPosition((int)posX, (int)posY);
	        // The lower bound keeps a touch outside any row (-1) from counting as a header.
	        if (selectPos >= 0 && selectPos < getHeaderViewsCount()) {
	            return false;
	        }
    	}
        return true;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if (!swipeEnabled) {
			handled = super.onTouchEvent(ev);
			return handled;
		}

		float x = ev.getX();
		float y = ev.getY();
		//如果点击的是footerView或者headerView 直接按listview默认执行
		if(isNotFooter(downX, downY) && isNotHeader(downX, downY)){
		}else{
			handled = super.onTouchEvent(ev);
			return handled;
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			float dy = y - downY;
			//判定是否是横向滑动或点击或长按
			if(horizontalSwipe == null){
				if(!judgeSwipeDirection(dx, dy))
					break;
			}
			//处理横向滑动
			if(horizontalSwipe){
				//如果有侧滑菜单展出，且不是当前item的，先关闭此item
				if (rightViewOpen && prevView != currView){
					scrollClose(prevView);
				}
				//如果有侧滑菜单展出，且是是当前点击的item，对其进行重绘，使菜单弹出
				if(rightViewOpen && prevView == currView){
					// When the touched row is already open, the drag is measured from the open
					// position. With width 300, a 100 px drag right gives dx -200 and scroll 200,
					// a partial close. canNotify is cleared so no open callback fires again.
					dx = dx - rightViewWidth;
					canNotify = false;
				}
				// The row follows the finger only while the offset is strictly between closed and
				// fully open. Moves outside that range leave the row where it was.
				if (dx < 0 && dx > -rightViewWidth ) {
					if (swipeStateListener != null && canNotify) {
						canNotify = false;
						swipeStateListener.onItemOpened(currView, currPosition);
					}
					if (currSwipeItem != null) {
						currSwipeItem.scrollTo((int) -dx, 0);
					}
					setActivitySlidingEnabled(false);
				}
				// Horizontal moves are consumed here without calling ListView, so the list does
				// not scroll vertically during a row drag.
				return handled;
			}else{//处理竖向滑动、点击、长按
				if(rightViewOpen && closePrevOnTouch)
					scrollClose(prevView);
				// A vertical gesture is not a swipe, so the current row reverts to the previous
				// one.
				currPosition = prevPosition;
			}
		break;
		case MotionEvent.ACTION_DOWN:
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setActivitySlidingEnabled(true);
			resetPressedState();
			if(rightViewOpen && closePrevOnTouch)
				scrollClose(prevView);
			if(horizontalSwipe == null)//表示处理单击或长按
				break;
			//处理横向滑动
			if (horizontalSwipe){
				//滑出的距离大于侧滑菜单的一半
				if (downX - x + (rightViewOpen && prevView == currView ? rightViewWidth : 0) > rightViewWidth / 2) {
					scrollOpen(currView);
					if (swipeStateListener != null && canNotify) {
						canNotify = false;
						swipeStateListener.onItemOpened(currView, currPosition);
					}
				} else {
					scrollClose(currView);
					// onItemClosed fires only when canNotify is already false, meaning an open
					// callback fired or the row started open during this gesture.
					if (swipeStateListener != null && !canNotify)
						swipeStateListener.onItemClosed(currView);
				}
				// A cancelled copy of the event goes to ListView, so the horizontal drag is not
				// also handled as an item click or press.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancelEvent);
				return handled;
			}
			break;
		}
		handled =  super.onTouchEvent(ev);
		return handled;
	}
	
	private void setActivitySlidingEnabled(boolean isEnable){
		Context context = this.getContext();
		// Only a BaseUIActivity host is affected; any other context is left alone.
		if(context != null && context instanceof BaseUIActivity)
			((BaseUIActivity)context).setSlidingEnabled(isEnable);
	}
	
	/**
	 * 在点击切换的时候，swipe过的ItemView还是按下的效果，为取消此效果，对item进行重置
	 */
	private void resetPressedState(){
		if (currView != null) {
			currView.setPressed(false);
		}
		this.setPressed(false);
		this.refreshDrawableState();
	}

	public void openItem(View v) {
		if(v == null){
			return;
		}
		// Jumps straight to the open offset with no animation and no callback, and does not update
		// rightViewOpen.
		ScrollableTab swipeItem = (ScrollableTab) v.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		if(swipeItem != null)
			swipeItem.scrollTo(rightViewWidth, 0);
	}

	public void closeItem(View v) {
		if(v == null){
			return;
		}
		ScrollableTab swipeItem =(ScrollableTab) v.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		if(swipeItem != null){
			// Snaps the row back to closed at once, without animation. Like openItem, it leaves
			// rightViewOpen and the listener untouched.
			swipeItem.setVisibility(View.INVISIBLE);
			swipeItem.scrollTo(0, 0);
			swipeItem.setVisibility(View.VISIBLE);
		}
	}

	private void scrollOpen(View v) {
		if(v == null){
			return;
		}
		ScrollableTab swipeItem =(ScrollableTab) v.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		if(swipeItem != null){
			// Each call builds a new ScrollHandler on the calling thread's looper, so this message
			// starts a fresh animation from the row's current scroll.
			Message message = new ScrollHandler().obtainMessage();
			message.obj = swipeItem; // View
			message.arg1 = swipeItem.getItemScrollX(); // 滚动的起始位置 	
			message.arg2 = rightViewWidth; // 滚动的目标位置 

			message.sendToTarget();
			// The flag is set when the animation starts, before the row has reached the open
			// position.
			rightViewOpen = true;
		}
	}

	private void scrollClose(View v) {
		if(v == null){
			return;
		}
		ScrollableTab swipeItem = (ScrollableTab) v.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		if(swipeItem != null){
			Message message = new ScrollHandler().obtainMessage();
			message.obj = swipeItem;
			message.arg1 = swipeItem.getItemScrollX();
			message.arg2 = 0;

			message.sendToTarget();
			rightViewOpen = false;
		}
	}
	
	/**
	 * 重置记录的来源和位置
	 */
	public void resetPositions(){
		swipeFrom = -1;
		prevPosition = -1;
		currPosition = -1;
	}
	
	/**
	 * 关闭上一个打开的ItemView，并打开指定位置的ItemView
	 */
	public void swipeTo(int position, int swipeFrom){
		//如果是新的来源列表，对位置置为-1
		if(this.swipeFrom != swipeFrom){
			this.swipeFrom = swipeFrom;
			prevPosition = -1;
			currPosition = -1;
		}
		// Asking for the row that is already current does nothing, and no listener calls are made.
		if(currPosition == position){
			return;
		}
		
		prevPosition = currPosition;
		currPosition = position;
		prevView = this.getChildAt(prevPosition - this.getFirstVisiblePosition());
		if(prevView != null){
			prevSwipeItem =(ScrollableTab) prevView.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		}
		//对上一个Item的HSV回到初始位置
		scrollClose(prevView);
		if(swipeStateListener != null)
			swipeStateListener.onItemClosed(prevView);
		
		currView = this.getChildAt(currPosition - this.getFirstVisiblePosition());
		if(currView != null){
			currSwipeItem =(ScrollableTab) currView.findViewById(AppResources.IdRes.fx_id_list_swipe_item);
		}
		//对点击的listviewItem弹出动画
		scrollOpen(currView);
		if(swipeStateListener != null)
			swipeStateListener.onItemOpened(currView, position);
	}

	/**
	 * An inner class, so the invalidate call in handleMessage refreshes the list. It animates a
	 * row's scroll towards targetX in steps posted every scrollStep ms.
	 */
	@SuppressLint("HandlerLeak")
	class ScrollHandler extends Handler {
		View swipeView;
		int step = 0;
		int startX;
		int targetX;
		private boolean running = false;

		private void resetScroll() {
			running = false;
			step = 0;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// step == 0 marks a new animation. The first message reads its view and positions from
			// the message. Later self-posted empty messages skip this block and reuse the stored
			// fields.
			if (step == 0) {
				if (running) {
					return;
				}
				running = true;
				swipeView = (View) msg.obj;
				startX = msg.arg1;
				targetX = msg.arg2;
				//按时间总步数计算每一步伐
				step = (int) (scrollStep * (targetX - startX) * 1.0 / scrollSpeed);
				//防止过度递减，导致步长为0，在invalidate中使用列表刷新，程序会迟缓。
				if(step < 0 && step > -1)
					step = -1;
				else if(step > 0 && step < 1)
					step = 1;
				//如果偏差小于步长
				if (Math.abs(targetX - startX) < scrollStep) {
					swipeView.scrollTo(targetX, 0);
					resetScroll();
					return;
				}
			}
			//滑动终点与起点偏移
			startX = startX + step;
			// 表示需要最后一步
			boolean needLast = false;
			//检测到达终点
			if ((step > 0 && startX > targetX) || (step < 0 && startX < targetX)) {
				needLast = true;
			}
			//最后一步不需要增加步伐了
			if (needLast) {
				startX = targetX;
			}
			swipeView.scrollTo(startX, 0);
			invalidate();
			if (!needLast) {
				//按起点向目标点滑动
				this.sendEmptyMessageDelayed(0,scrollStep);
			} else {
				// Clearing step and running lets a later message on this handler start a new
				// animation.
				resetScroll();
			}
		}
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/**
	 * Takes effect on the next drag, release check or animation, since all of them read this
	 * field; rows that are already open are not rescrolled.
	 */
	public void setRightViewWidth(int mRightViewWidth) {
		this.rightViewWidth = mRightViewWidth;
	}
	
	public void setFooterViewCanSwipe(boolean canSwipe){
		footerCanSwipe = canSwipe;
	}
	
	public void setHeaderViewCanSwipe(boolean canSwipe){
		headerCanSwipe = canSwipe;
	}

}
