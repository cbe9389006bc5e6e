/*
 * Keeps horizontal drags inside this list instead of letting the parent or the hosting activity's
 * sliding take them. dispatchTouchEvent runs before the list's own handling: it turns the
 * activity's sliding off on touch down, decides on each move whether the parent may intercept, and
 * restores both on up or cancel. The layout manager must be a LinearLayoutManager, since the move
 * branch casts to it.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Moves shorter than this distance from the down point are ignored.
     */
    private final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    float downX;
    float downY;
    /**
     * Set once the list has taken a horizontal drag; from then on the parent stays blocked until
     * up or cancel.
     */
    private boolean isSliding;


    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The activity's own sliding is off for the whole gesture and comes back on
                // ACTION_UP or ACTION_CANCEL.
                setActivitySlidingEnabled(false);
                break;

            case MotionEvent.ACTION_MOVE:

                // Both distances are measured from the down point, not from the previous move.
                float dx = Math.abs(downX - event.getX());
                float dy = Math.abs(downY - event.getY());;
                if(dx < touchSlop){
                    //未超过滑动阈值，不处理
                }else if(dx > dy)
                {
                    //横向滑动：列表已在最左且向右拖动时，交还给父控件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // At the start of the list a rightward drag cannot scroll it, so the parent
                    // may take it unless the list already slid; example: first item fully visible
                    // and the finger 40 px right of the down point releases the parent.
                    int completePosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if(completePosition == 0 && event.getX() - downX > 0){

                        setActivitySlidingEnabled(false);
                        if(!isSliding){
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }else{
                        setActivitySlidingEnabled(false);
                        isSliding = true;
                    }
                }else{
                    // A mostly vertical drag releases the parent unless the list already took the
                    // gesture.
                    setActivitySlidingEnabled(false);
                    if(!isSliding){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel both end the gesture, so they restore sliding and interception and
                // clear the flag.
                setActivitySlidingEnabled(true);

                isSliding = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                setActivitySlidingEnabled(true);
                isSliding = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }


        // The event is always passed on, so the list still scrolls as usual.
        return super.dispatchTouchEvent(event);
    }

    private void setActivitySlidingEnabled(boolean enable){
        final Context context = getContext();
        // Only a BaseUIActivity context can switch sliding; any other context is left unchanged.
        if(context != null && context instanceof BaseUIActivity ){
            ((BaseUIActivity)context).setSlidingEnabled(enable);
        }
    }
}
