package com.dalrevan.recyclerview.headfoot;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * base view of header/footer that support pull down to refresh
 * 下拉刷新,上拉加载的基础View
 */
public abstract class RefreshView extends LinearLayout{
	private RecyclerView recyclerView;
	private StateListener stateListener;
	
	private STATE state = STATE.NORMAL;
	/**
	 * Starts at 0, which equals RecyclerView.SCROLL_STATE_IDLE.
	 */
	private int lastScrollState;
	
	/**
	 * User refresh action state
	 * 刷新动作的状态
	 */
    public enum STATE {
    	/**
    	 * In normal state, header/footer should not be visible,
    	 * normally only show a little part of header/footer.
    	 * 正常状态，应隐藏/显示小部分刷新头/脚
    	 */
    	NORMAL,
    	/**loading started and maybe still alive
    	 * 开始加载
    	 */
    	LOADING,
    	/**finger drag down/up and already threshold distance, wait finger up to loading
    	 * 手指拖下/上，并且已经达到阈值距离，等待手指加载
    	 */
    	READY,
    }
    
	public RefreshView(Context context) {
		super(context);
		init();
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		
	}

	/**
     * move out of view.
     * header need override this method, for header not has size until recyclerView attached.
     * 移出视图。重写此方法，因为header在recyclerView加入之前是没有大小的。
     */
    public void moveOutOfView() {
        // The measured height is 0 before the first measure, so calling this earlier leaves the
        // view in place.
        setTranslationY(-getMeasuredHeight());
    }

    /**
     * Set refresh action state
     * 设置刷新动作状态
     * @param state
     */
    public void setState(STATE state) {
    	STATE oldState = this.state;
    	//if state not changed or stateListener let me save.
    	//如果刷新动作状态没有改变，或者状态监听让保存刷新动作状态
    	if(oldState == state || (stateListener != null && stateListener.onStateChanging(this, state, oldState))) 
    		return;
        // The state is stored before the layout manager is read, which needs attachTo() to have
        // run first. A layout manager that is no OverScrollLayoutManager holds nothing here.
        this.state = state;
        
        // on LOADING and READY, feed back to over-scroll-behavior, hold on spring to bottom
        // 在加载和准备好了，返回到over-scroll-behavior.保持不动了
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof com.dalrevan.recyclerview.overscroll.OverScrollSupport.OverScrollLayoutManager) {
            com.dalrevan.recyclerview.overscroll.OverScrollSupport.OverScrollLayoutManager overScrollManager =
                    (com.dalrevan.recyclerview.overscroll.OverScrollSupport.OverScrollLayoutManager) layoutManager;
            // Holds the list open by the full height while LOADING or READY, e.g. 120 px for a 120
            // px header, and releases it (0) otherwise.
            overScrollManager.setHoldDistance(
                    (state == STATE.LOADING || state == STATE.READY) ? getMeasuredHeight() : 0 );
        }
        
        //onStateChange
        onStateChanged(state, oldState);
        // onStateSet always runs after onStateChanged.
        if(stateListener != null) stateListener.onStateSet(this, state);
    }
    
    /**
     * on RecyclerView over scrolling, refresh state.
     * overScrollDistance < 0 if over scroll down, and > 0 if over scroll up
     * 
	 * @param overScrollDistance over scroll distance, < 0 if over scroll down, and > 0 if over scroll up
	 * @param scrollState RecyclerView.SCROLL_STATE_DRAGGING / RecyclerView.SCROLL_STATE_SETTLING etc.
	 */
    protected void onOverScroll(int overScrollDistance, int scrollState) {
    	// Example with height 100: dragging to 150 sets READY. Releasing at 150 moves scrollState
    	// off DRAGGING and sets LOADING. Going back to 80 sets NORMAL.
    	final boolean isInDrag = RecyclerView.SCROLL_STATE_DRAGGING == scrollState; // finger still in drag
    	
    	// While LOADING, scrolling never changes the state; only an outside setState() ends
    	// loading.
    	if(state != STATE.LOADING){
	    	if(isInDrag && overScrollDistance > getHeight())
	    		setState(STATE.READY);
	    	
	    	// A distance exactly equal to the height triggers neither READY nor NORMAL, so the
	    	// state stays as it is.
	    	if(overScrollDistance < getHeight())
	    		setState(STATE.NORMAL);
	    		
	    	if(scrollState != lastScrollState){
	    		if(lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING){
	    			//finger drag up, determine should fire load more listener
	    			//手指拖上去，确定是否应发射负载更多的监听器
	    			if(overScrollDistance > getHeight())
	    				setState(STATE.LOADING);
	    		}
	    		// Not updated while LOADING, so the first scroll-state change after loading is
	    		// compared with the state from before loading began.
	    		lastScrollState = scrollState;
	    	}
    	}
    	
    	registerDataObserver();
    	onOverScrollDistance(overScrollDistance, isInDrag);
    }
    
    /**
     * call while onScrolled @see {@link RecyclerView.OnScrollListener#onScrolled(RecyclerView, int, int)}
     * 调用而onscrolled
     * for child rewrite need, no state consider, just overScrollDistance and isInDrag.
     * 不要求状态，仅需 overScrollDistance || isInDrag's child
     * @param overScrollDistance < 0 if over scroll down, and > 0 if over scroll up
     * @param isInDrag is finger still in drag, RecyclerView scrollState be SCROLL_STATE_DRAGGING
     */
    protected void onOverScrollDistance(int overScrollDistance, boolean isInDrag){
    	/*child override here*/
    }

    /**
     * called after the state changed, not called if {@link RefreshView.StateListener#onStateChanging} returns true
     * called when set {@link RefreshView.STATE#LOADING}, you can start load more here
     * 状态改变之后调用
     * 在设定加载状态的时候调用，你可以开始在这里加载更多内容
     * @param newState new refresh state
     * @param oldState old state
     */
    protected abstract void onStateChanged(STATE newState, STATE oldState);

    /**
	 * @param stateListener set state listener， you can keep the refresh state by returning true from {@link StateListener#onStateChanging}
	 */
	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
     * @return get refresh action state
     */
    public STATE getState() {
        return state;
    }

	/**
	 * Attaches this view to the given RecyclerView and follows its scrolling.
	 * @param recyclerView refreshView attached view
	 */
	public void attachTo(RecyclerView recyclerView) {
    	this.recyclerView = recyclerView;
    	//remove exist listener first, it's work for change rv, and rv set translationY 
    	recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    	// This listener removes itself after the first layout, so the offset is applied once, when
    	// the measured height is known.
    	recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setTranslationY(-getMeasuredHeight());
			}
		});
    }
	/**
	 * release model, remove listener and so on.
	 * it's opposition of @see {@link #attachTo(RecyclerView)}
	 */
	public void detach() {
		if(recyclerView != null)
			recyclerView.removeOnScrollListener(scrollListener);
		try {
			if(recyclerView != null && recyclerView.getAdapter() != null)
				recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
		} catch (Exception e) {}// not registered yet, nothing to remove.
	}
	
	private void registerDataObserver(){
		try {
			if(recyclerView != null && recyclerView.getAdapter() != null)
				recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
		} catch (Exception e) {}// only register once, discard re register. just try register, so no harm while catch Exception.
	}

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Acts only while adapter position 0 has a view holder, i.e. the top item is laid out;
            // otherwise the offset is not measured from the list's top.
            if(recyclerView.getAdapter() != null
                    && recyclerView.findViewHolderForAdapterPosition(0) != null
                    && recyclerView.findViewHolderForAdapterPosition(0).itemView != null){
                int currentScroll = recyclerView.computeVerticalScrollOffset();
                // The view sits its own height above the list's top, plus the scrolled offset.
                // E.g. height 100 and offset 30 give translationY -130 and a distance of -30.
                setTranslationY(-currentScroll - getHeight());
                onOverScroll(-currentScroll, recyclerView.getScrollState());
            }
        }
    };
    
    /**
     * moves this view out of sight when the adapter becomes empty
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Only full-change notifications reach here; item-range notifications do not move the
            // view.
            moveOutIfEmpty();
        }
        
        private void moveOutIfEmpty(){
        	if(recyclerView != null && recyclerView.getAdapter() != null){
        		int itemCount = recyclerView.getAdapter().getItemCount();
	        	if(itemCount == 0)
	        		setTranslationY(-getMeasuredHeight());
        	}
        }
    };
    
    /**
     * monitoring State between changing
     * 监控之间的状态发生变化
     *
     */
    public interface StateListener {
    	/**
    	 * can @return true to avoid state change
    	 * 可以return true,来避免状态变更
    	 * @param refreshView
    	 * @param state new refresh state
    	 * @param oldState old state
    	 * @return do state set? true: cancel, false, do state change. 做状态的设置?True:取消,FALSE,状态的改变
    	 */
    	boolean onStateChanging(RefreshView refreshView, STATE state, STATE oldState);

    	/**
    	 *  after state set
    	 * @param refreshView
    	 * @param state new refresh state
    	 */
    	void onStateSet(RefreshView refreshView, STATE state);
    }
}
