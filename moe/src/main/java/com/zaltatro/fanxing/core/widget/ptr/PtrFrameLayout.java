/*
 * Tracks the pull distance in a PtrIndicator and mirrors it as translationY on the content and the
 * header. dispatchTouchEvent decides when a gesture becomes a pull. movePos applies each new
 * position and moves the status through INIT, PREPARE, LOADING and COMPLETE. scrollTo animates
 * releases back to 0 or to the header height. PtrUIHandlers hear every status and position change,
 * while the PtrHandler decides whether a pull may begin and is told when refreshing starts and
 * ends. The owner must call refreshComplete to leave LOADING.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: its first child is the content; pulling the content down past the
 * refresh line (when the handler allows it) and letting go starts a refresh, during which the
 * header stays shown until refreshComplete. The header is optional (setHeaderView) and is drawn
 * above the pulled content.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * These values are also passed to PtrUIHandler.onUIPositionChange. The status goes from INIT
     * to PREPARE on the first position above 0, to LOADING while refreshing, to COMPLETE after
     * refreshComplete, and back to INIT through tryReset.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final int SCROLL_DURATION = 200;

    private final PtrIndicator indicator = new PtrIndicator();

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private final int touchSlop;

    private PtrHandler ptrHandler;

    private View headerView;

    private byte status = PTR_STATUS_INIT;

    /**
     * When true, a release during LOADING rests at the header height instead of scrolling back to
     * 0.
     */
    private boolean keepHeaderWhenRefresh = true;

    private boolean pullToRefresh;

    private boolean refreshEnable = true;

    private boolean disableWhenHorizontalMove;

    private boolean underTouch;

    /**
     * While true, move events drive movePos instead of going to the children.
     */
    private boolean dragging;

    /**
     * Decided at most once per gesture; once set, the rest of the gesture's moves go to the
     * children.
     */
    private boolean horizontalMove;

    private float downX;

    private float downY;

    private float lastY;

    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Passing null leaves no header; the next layout sets the header height to 0, after which
     * every release scrolls back to 0.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** A header set before the layout's children were inflated moves behind them: the content stays the first child. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerView != null && indexOfChild(headerView) != getChildCount() - 1) {
            removeView(headerView);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /** The content: the first child that is not the header. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    public void setResistance(float resistance) {
        indicator.setResistance(resistance);
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /** Refresh as soon as the pull crosses the refresh line, without waiting for the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return status;
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        indicator.setHeaderHeight(headerView == null ? 0 : headerView.getMeasuredHeight());
        // Reapplied because the header's translation depends on its measured height, which this
        // layout may have changed.
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || !refreshEnable || content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                underTouch = true;
                dragging = false;
                horizontalMove = false;
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A running animation is stopped so the finger takes over from the current
                // position. During LOADING it is not stopped, so the scroll to the held header
                // position finishes.
                if (scroller != null && status != PTR_STATUS_LOADING) {
                    scroller.cancel();
                }
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The sideways distance from the down point must exceed both touchSlop and the
                // vertical distance. For example, 20px right and 5px down with a slop of 8 marks
                // the gesture horizontal, but only if no pull has started yet.
                if (disableWhenHorizontalMove && !dragging && !horizontalMove
                        && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    horizontalMove = true;
                }
                if (horizontalMove) {
                    return super.dispatchTouchEvent(ev);
                }
                if (!dragging) {
                    // A pull starts at once when the content is already displaced. Otherwise the
                    // finger must have moved more than touchSlop down from the down point and the
                    // PtrHandler must allow it, so without a handler no new pull begins.
                    boolean canStart = indicator.hasLeftStartPosition()
                            || (ev.getY() - downY > touchSlop && ptrHandler != null
                            && ptrHandler.checkCanDoRefresh(this, content, headerView));
                    if (!canStart) {
                        return super.dispatchTouchEvent(ev);
                    }
                    dragging = true;
                    // Children get a CANCEL so they drop any press or scroll they began before the
                    // pull took over.
                    sendCancelToChildren(ev);
                }
                // At the start position an upward move hands the gesture back, and clearing
                // dragging makes the next move go through the start check again.
                if (!indicator.hasLeftStartPosition() && dy < 0) {
                    // pushed back to the top: the content scrolls again
                    dragging = false;
                    return super.dispatchTouchEvent(ev);
                }
                // Finger travel is divided by the resistance and rounded: 30px with resistance 1.5
                // moves the position by 20px.
                movePos(indicator.getCurrentPosY() + Math.round(dy / indicator.getResistance()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                boolean wasDragging = dragging;
                dragging = false;
                // A release also settles content left displaced when no pull was tracked, such as
                // a horizontal gesture that began during an animation.
                if (wasDragging || indicator.hasLeftStartPosition()) {
                    onRelease();
                }
                return wasDragging || super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void sendCancelToChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void movePos(int posY) {
        // Only a move above 0 from INIT begins a pull, so onUIRefreshPrepare and onPullBegin fire
        // once per cycle, before the first position callback.
        if (status == PTR_STATUS_INIT && posY > 0) {
            status = PTR_STATUS_PREPARE;
            // Each handler loop runs over a copy, so a handler may add or remove handlers inside
            // its callback.
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
            if (ptrHandler != null) {
                ptrHandler.onPullBegin();
            }
        }
        indicator.setCurrentPos(posY);
        applyOffset();
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIPositionChange(this, underTouch, status, indicator);
        }
        // With pullToRefresh the refresh starts while the finger is still down, as soon as the
        // refresh line is crossed.
        if (pullToRefresh && underTouch && status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        // Only moves without a finger, meaning animation steps, reset the state on reaching the
        // start; a finger pushing back to the top leaves that to the release.
        if (!indicator.hasLeftStartPosition() && !underTouch) {
            tryReset();
        }
    }

    private void applyOffset() {
        int pos = indicator.getCurrentPosY();
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(pos);
        }
        if (headerView != null) {
            // The header's bottom edge sits on the content's top edge. With a 150px header and
            // position 60, the header sits at -90 and shows its lower 60px.
            headerView.setTranslationY(pos - headerView.getMeasuredHeight());
        }
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        if (status == PTR_STATUS_LOADING && keepHeaderWhenRefresh && indicator.getHeaderHeight() > 0) {
            scrollTo(indicator.getHeaderHeight());
        } else {
            scrollTo(0);
        }
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /** Ends the refresh: the header goes back and the next pull may start. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshFinished();
        }
        // While the finger is down the header stays put. On release, onRelease scrolls to 0
        // because the status is no longer LOADING, and the reset follows.
        if (!underTouch) {
            if (indicator.hasLeftStartPosition()) {
                scrollTo(0);
            } else {
                tryReset();
            }
        }
    }

    /** Starts a refresh as if the user had pulled and let go. */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        // PREPARE is entered without movePos, so an automatic refresh sends no onPullBegin and no
        // position callback before it starts.
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        startRefresh();
        // The scroll relies on the header height that onLayout sets.
        if (keepHeaderWhenRefresh && indicator.getHeaderHeight() > 0) {
            scrollTo(indicator.getHeaderHeight());
        }
    }

    private void tryReset() {
        // LOADING is never reset here, so an animation passing 0 during a refresh does not end it.
        if (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void scrollTo(int target) {
        if (scroller != null) {
            scroller.cancel();
        }
        // When already at the target no animation runs, so the reset for 0 has to happen here; no
        // movePos call will make it.
        if (indicator.getCurrentPosY() == target) {
            if (target == 0) {
                tryReset();
            }
            return;
        }
        scroller = ValueAnimator.ofInt(indicator.getCurrentPosY(), target);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through movePos with underTouch false, so handlers see the
                // animated positions and reaching the start resets the state.
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animation is cancelled; only an end at position 0
                // resets.
                if (indicator.getCurrentPosY() == 0) {
                    tryReset();
                }
            }
        });
        scroller.start();
    }
}
