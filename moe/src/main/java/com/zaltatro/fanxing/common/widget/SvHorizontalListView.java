/*
 * Builds a child view for every adapter item at once and places the children in a row, shifted
 * left by currentX, the scroll offset, which runs from 0 to maxX. A change in the adapter's data
 * marks the children for rebuilding at the next layout. One GestureDetector turns touches into
 * drags, flings, taps and long presses. Drags and flings move currentX; a fling runs through an
 * OverScroller that computeScroll steps each frame. The scroll state goes from idle to touch
 * scroll or fling and back, and is reported only when it changes.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A horizontal list of adapter items, the strip used by filter, effect, speed, share and frame
 * pickers. Items are laid out left to right with dividerWidth between them and scroll with the
 * finger or a fling; a tap reports the item to the item-click listener, a long press to the
 * long-click listener, and lifting the finger to the action listener.
 */
public class SvHorizontalListView extends AdapterView<ListAdapter> {

    public interface ActionListener {
        void onActionUp();
    }

    public interface OnScrollStateChangedListener {

        enum ScrollState {SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING}

        void onScrollStateChanged(ScrollState newState);
    }

    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * Pixels scrolled from the start, kept between 0 and maxX by scrollToX and onLayout.
     */
    private int currentX;
    /**
     * Content width minus view width, never below 0; set by each layout.
     */
    private int maxX;
    /**
     * Starts true so that the first layout builds the children.
     */
    private boolean dataChanged = true;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private ActionListener actionListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is treated like a change and rebuilt at the next layout.
            onChanged();
        }
    };

    public SvHorizontalListView(Context context) {
        this(context, null);
    }

    public SvHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the list's start with any fling stopped; onChanged then marks a
        // rebuild.
        currentX = 0;
        scroller.forceFinished(true);
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Every item is a child in adapter order, so the position is also the child index; before
        // the first layout there are no children and nothing happens.
        View child = getChildAt(position);
        if (child != null) {
            // The child's left plus currentX minus the left padding is its offset in the content,
            // and that offset becomes the new currentX. Example: padding 10, currentX 50 and child
            // left 200 give 240, after which the child's left is 10; near the end the value is
            // clamped to maxX.
            scrollToX(child.getLeft() + currentX - getPaddingLeft());
        }
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    /** The distance in pixels the list is scrolled from its start. */
    public int getCurrentX() {
        return currentX;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                // No view is reused; each item is built anew whenever the data changed.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params take their own width and the full height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int contentWidth = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed height is exact, MATCH_PARENT fills the inner height, and WRAP_CONTENT may
            // take up to it; the width is fixed or else unconstrained.
            int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            // A divider goes before every item but the first, so n items have n - 1 dividers.
            contentWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        contentWidth += getPaddingRight();
        // Example: no padding, three items 100 wide, a divider of 10 and a 250-wide view give a
        // content width of 320 and a maxX of 70.
        maxX = Math.max(0, contentWidth - (right - left));
        // Keeps the offset in range when the data or the view has shrunk.
        currentX = Math.min(currentX, maxX);
        positionChildren();
    }

    private void positionChildren() {
        // Children are moved with layout(), not with view scrolling, so every scroll lays out each
        // child again; all tops sit at the top padding.
        int x = getPaddingLeft() - currentX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
    }

    private void scrollToX(int x) {
        int clamped = Math.max(0, Math.min(x, maxX));
        // Nothing is placed or redrawn when the clamped value equals the current one, as happens
        // at either end.
        if (clamped != currentX) {
            currentX = clamped;
            positionChildren();
            invalidate();
        }
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing: while the fling runs, each frame moves to its x and asks for
        // another frame, and once it is done a fling state returns to idle.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the touch until the detector reports a drag, which sets touch scroll; the
        // rest of the gesture then goes to onTouchEvent. The down itself stays with the children,
        // since no drag has been set by then.
        return gestureDetector.onTouchEvent(ev) && scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On UP the detector runs first and may start a fling, which sets the fling state; the
        // check below ends only a touch scroll, so a fling keeps its state until computeScroll
        // ends it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (actionListener != null) {
                // Heard at the end of every gesture, whether tap or drag, and on cancel.
                actionListener.onActionUp();
            }
            if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
        // super is asked only when the detector did not use the event.
        return handled || super.onTouchEvent(event);
    }

    private int positionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gaps between items, dividers and padding match no child.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling at its current offset; returning true lets the
            // detector follow the rest of the gesture.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            // Keeps a parent such as a pager from taking the sideways drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current x, so a finger moving left gives a
            // positive value and shows later items.
            scrollToX(currentX + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated for the same reason, so a leftward fling raises currentX; the
            // fling is bounded to 0..maxX with no overscroll.
            scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int position = positionAt(e.getX(), e.getY());
            if (position != INVALID_POSITION) {
                // The child index equals the adapter position, since every item is a child.
                performItemClick(getChildAt(position), position, adapter.getItemId(position));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int position = positionAt(e.getX(), e.getY());
            OnItemLongClickListener listener = getOnItemLongClickListener();
            if (position != INVALID_POSITION && listener != null) {
                // Only a registered long-click listener is told; a press with none, or one that
                // lands off every item, does nothing.
                listener.onItemLongClick(SvHorizontalListView.this, getChildAt(position), position, adapter.getItemId(position));
            }
        }
    }
}
