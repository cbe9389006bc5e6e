/*
 * Turns touches on the player container into tap, double-tap, drag, long-press and release
 * callbacks on one listener. It also keeps the bottom padding of a side menu and a barrage view in
 * step with a shared flag. onTouchEvent classifies each gesture from its DOWN time and position,
 * using the system long-press timeout and touch slop. Once a long press starts,
 * onInterceptTouchEvent keeps reporting positions. The same listener receives keyboard changes
 * through the parent's resize callback.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 播放器布局：处理单击、双击、拖动、长按手势，并调整底部边距
 */
public class PlayerResizeLayout extends ResizeLayout{

	/**
	 * Only REST lets a drag or long press begin, so once one starts the other is not reported
	 * until UP or CANCEL resets the state.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_IN_LONGPRESS = 1;
	private static final int TOUCH_STATE_IN_MOVE = 2;
	
	private int touchState = TOUCH_STATE_REST;
	private int longPressTimeout;
	private int touchSlop;
	private float downX, downY;
	private long downTime = 0;
	private boolean longPressActive = false;
	private PlayerTouchListener touchListener;

	private long lastDownTime = 0;
	/**
	 * In milliseconds; DOWNs at 1000 and 1150 ms are 150 ms apart, which is under 200, so the
	 * second DOWN reports onDoubleTap.
	 */
	private final int doubleTapInterval = 200;
	private boolean gestureHandled;//被处理
	
	private int tabBarHeight;
	private View sideMenuView;
	private View barrageView;
	private boolean singlePlayer = false;
	
	
	public PlayerResizeLayout(Context context) {
		this(context, null);
	}
	
	public PlayerResizeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayerResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	private void initialize(Context context){
		longPressTimeout = ViewConfiguration.getLongPressTimeout();	
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		tabBarHeight = (int)getResources().getDimension(AppResources.DimenRes.fx_homepage_tabbar_height);
	}
	
	/**
	 * Also registers the listener with ResizeLayout for keyboard changes, since
	 * PlayerTouchListener extends OnResizeListener.
	 */
	public void setPlayerTouchListener(PlayerTouchListener mPlayerTouchListener){
		touchListener = mPlayerTouchListener;
		setOnResizeListener(mPlayerTouchListener);
	}
	
	public void setSinglePlayer(boolean singlePlayer){
		this.singlePlayer = singlePlayer;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sideMenuView = findViewById(AppResources.IdRes2.fx_sv_player_side_menu);
		barrageView = findViewById(AppResources.IdRes2.sv_barrage_rootview);
	}
	
	/**
	 * The change runs after the current pass instead of inside it; left, top and right padding are
	 * read when the runnable runs.
	 */
	public void setPaddingDelayed(final View view, final int padding){
		post(new Runnable() {
			@Override
			public void run() {
				view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
			}
		});
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Target padding is 0 when the shared flag is set and tabBarHeight otherwise; a change is
		// posted only when the current bottom padding differs, and a null view is skipped.
		if(!singlePlayer){
			if(SharedState.flag){
				if(sideMenuView != null){
					if(sideMenuView.getPaddingBottom() != 0){
						setPaddingDelayed(sideMenuView, 0);
					}
				}
				if(barrageView != null){
					if(barrageView.getPaddingBottom() != 0){
						setPaddingDelayed(barrageView, 0);
					}
				}
			} else {
				if(sideMenuView != null){
					if(sideMenuView.getPaddingBottom() != tabBarHeight){
						setPaddingDelayed(sideMenuView, tabBarHeight);
					}
				}
				if(barrageView != null){
					if(barrageView.getPaddingBottom() != tabBarHeight){
						setPaddingDelayed(barrageView, tabBarHeight);
					}
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a long press has begun, every event is intercepted and reported again as
		// onLongPress at its new position. The flag is cleared on UP or by the next DOWN.
		if(longPressActive){//截获touch事件
			if(touchListener != null){
				float x = ev.getX();
				float y = ev.getY();
				
				requestDisallowInterceptTouchEvent(false);
				touchListener.onLongPress(x, y);
			}
			return true;
		}			
		return super.onInterceptTouchEvent(ev);			
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		boolean consume = false;
		if(action == MotionEvent.ACTION_DOWN){
			downX = x;
			downY = y;
			longPressActive = false;
			downTime = System.currentTimeMillis();
			long lastTapInterval = downTime - lastDownTime;
			lastDownTime = downTime;//记录上次点击的时间
			if(lastTapInterval < doubleTapInterval && touchListener != null){
				touchListener.onDoubleTap(x, y);
				gestureHandled = true;
				consume = true;
			} else {
				touchState = TOUCH_STATE_REST;	
				if(touchListener != null){
					touchListener.onTouchDown(x, y);
				}
				consume = true;
			}		
		} else if(action == MotionEvent.ACTION_MOVE){
			boolean isLongPress = false; 
			boolean isMove = false;
			// No timer is posted, so a long press is noticed only on a MOVE event arriving more
			// than longPressTimeout ms after DOWN.
			if(System.currentTimeMillis() - downTime > longPressTimeout){
				isLongPress = true;
			}
			
			
			// The larger axis distance is compared with the slop: dx 5 and dy 12 with slop 8 is a
			// move, since 12 >= 8.
			if(Math.max(Math.abs(downX - x), Math.abs(downY - y)) >= touchSlop){
				isMove = true;
			}
			
			
			// After the timeout the first MOVE becomes a long press even if the finger moved, so a
			// drag must pass the slop sooner.
			if(!isLongPress && isMove && touchState == TOUCH_STATE_REST){
				touchState = TOUCH_STATE_IN_MOVE;
				gestureHandled = true;
				requestDisallowInterceptTouchEvent(false);//开始拖动，允许父层截获
				if(touchListener != null){
					touchListener.onDragStart(x, y);
				}
			} else if(isLongPress && touchState == TOUCH_STATE_REST){
				touchState = TOUCH_STATE_IN_LONGPRESS;
				longPressActive = true;
				requestDisallowInterceptTouchEvent(true);
				if(touchListener != null){
					touchListener.onLongPress(x, y);
				}
			}	
		} else if(action == MotionEvent.ACTION_UP){
			touchState = TOUCH_STATE_REST;
			longPressActive = false;
			if(touchListener != null){
				touchListener.onTouchUp();
			}
			if(gestureHandled){//已处理手势，清空标识，return
				gestureHandled = false;
				return false;
			}
			// With a 500 ms timeout, an UP 450 ms after DOWN reports onSingleTap, while one at 600
			// ms reports only onTouchUp.
			if(System.currentTimeMillis() - downTime <= ViewConfiguration.getLongPressTimeout()){
				if(touchListener != null){
					touchListener.onSingleTap(x, y);
				}
			}
			return true;
		} else if(action == MotionEvent.ACTION_CANCEL){
			touchState = TOUCH_STATE_REST;
			requestDisallowInterceptTouchEvent(false);
			if(touchListener != null){
				touchListener.onTouchUp();
			}			
		}
		return consume;
	}
	
	
	/**
	 * For one sequence: onTouchDown or onDoubleTap on DOWN, then at most one of onDragStart or
	 * onLongPress (the latter repeated for later positions), then onTouchUp, followed by
	 * onSingleTap only for a quick touch with no drag or double tap.
	 */
	public interface PlayerTouchListener extends OnResizeListener{
		void onTouchDown(float x, float y);
		void onSingleTap(float x, float y);
		void onDoubleTap(float x, float y);
		void onDragStart(float x, float y);
		void onLongPress(float x, float y);
		void onTouchUp();
	}
}
