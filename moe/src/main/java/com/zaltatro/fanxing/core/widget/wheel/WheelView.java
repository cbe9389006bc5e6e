/*
 * Draws a picker column from a WheelAdapter and turns touches into item changes. Drags reach
 * doScroll through the GestureDetector's onScroll. Flings run a Scroller whose positions
 * computeScroll feeds to the same doScroll. finishScrolling snaps to the nearest row once the
 * finger lifts or the fling ends. doScroll keeps scrollingOffset under one row by moving whole
 * rows into currentItem through setCurrentItem, which notifies listeners and marks the bound items
 * dirty. buildItems binds the rows around currentItem into an unattached LinearLayout, which
 * onDraw translates so the current row sits between the lines.
 */
package com.zaltatro.fanxing.core.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items in a column, the current one in the middle between two
 * lines. Dragging or flinging moves the column; when it comes to rest the nearest item becomes the
 * current one.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    private WheelAdapter viewAdapter;

    /** The bound items around the current one; drawn, never attached. */
    private final LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; onDraw subtracts it from currentItem to find the
     * current row inside the layout.
     */
    private int firstItem;
    /**
     * Measured height of the first bound child, taken as every row's height; it stays 0 until
     * items are built, which makes doScroll do nothing and draws both lines at the centre.
     */
    private int itemHeight;
    private boolean itemsDirty = true;
    /**
     * Children taken out of itemsLayout on each rebuild and handed back to the adapter as
     * convertView; only invalidateWheel(true) empties it.
     */
    private final List<View> recycled = new ArrayList<View>();

    /** How far the column is moved from resting on currentItem, in pixels; positive is downwards. */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling, so the started and finished
     * callbacks each fire once per gesture.
     */
    private boolean scrolling;
    /**
     * The Scroller's y at the previous step; flings start from 0, so computeScroll can turn
     * absolute positions into deltas.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDCCCC);
        linePaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current one, so negating it makes a
                // downward finger move positive, the same sign as scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // With an unbounded y range the fling is stopped by doScroll's clamping at the
                // first or last item rather than by the Scroller.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items) and tells the changing listeners when it differs. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            itemsDirty = true;
            // Iterates over a copy, so a listener that adds listeners does not disturb the loop.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Binds the items again and measures the wheel again (its height follows its items); with
     * clearCaches the item views are dropped too and the column stops where it rests.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemsLayout.removeAllViews();
            recycled.clear();
            scrollingOffset = 0;
        }
        // Clamps currentItem to the new item count, e.g. 8 becomes 4 when the adapter shrinks to 5
        // items, and tells listeners; with no items it stays unchanged.
        setCurrentItem(currentItem);
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void buildItems(int width) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            recycled.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        // One row more than half the visible count on each side, so partly scrolled rows are bound
        // too: 5 visible gives half 3, and currentItem 10 binds items 7 to 13 when there are
        // enough items.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        for (int i = firstItem; i <= last; i++) {
            View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View view = viewAdapter.getView(i, convert, itemsLayout);
            if (view != null) {
                itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Width 0 (not yet measured) lets rows take their own width; an unspecified height keeps
        // every row at its full height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getItemsCount() > 0) {
            buildItems(width);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        }
        // Five visible 40px rows ask for 200px; before any item is built itemHeight is 0 and the
        // minimum height applies.
        int height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            // Rebuilds when items changed or the view's width no longer matches the width the rows
            // were measured at.
            if (itemsDirty || itemsLayout.getMeasuredWidth() != getWidth()) {
                buildItems(getWidth());
            }
            canvas.save();
            // Puts the current row's centre at the view's centre plus scrollingOffset: height 200,
            // itemHeight 40, currentItem 10, firstItem 7 and offset 0 give top -40, so row 3 spans
            // 80 to 120.
            float top = getHeight() / 2f + scrollingOffset - ((currentItem - firstItem) * itemHeight + itemHeight / 2f);
            canvas.translate(0, top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // An ACTION_UP that starts a fling leaves the Scroller running, so the snap waits for
        // computeScroll; otherwise the wheel snaps at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            finishScrolling();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the column by delta pixels; each whole item passed changes the current item. The column
     * stops half an item past the first and the last item.
     */
    private void doScroll(int delta) {
        if (itemHeight <= 0) {
            return;
        }
        // itemHeight 40, currentItem 2 and 5 items give max 100 and min -100, half a row past item
        // 0 and item 4.
        int max = currentItem * itemHeight + itemHeight / 2;
        int min = -(getItemsCount() - 1 - currentItem) * itemHeight - itemHeight / 2;
        int wanted = scrollingOffset + delta;
        if (wanted > max || wanted < min) {
            scroller.forceFinished(true);
        }
        scrollingOffset = Math.max(min, Math.min(max, wanted));
        // Integer division truncates towards zero: offset 95 with itemHeight 40 gives passed 2 and
        // remainder 15, and -95 gives -2 and -15; a positive offset moves to earlier items.
        int passed = scrollingOffset / itemHeight;
        int offset = scrollingOffset - passed * itemHeight;
        if (passed != 0) {
            setCurrentItem(currentItem - passed);
        }
        // Stored after setCurrentItem, which zeroes scrollingOffset.
        scrollingOffset = offset;
        invalidate();
    }

    /** Snaps to the nearest item and tells the scrolling listeners that the wheel is at rest. */
    private void finishScrolling() {
        // More than half a row decides: with itemHeight 40, offset 25 moves to the previous item
        // and -25 to the next, while 20 stays.
        if (itemHeight > 0 && Math.abs(scrollingOffset) > itemHeight / 2) {
            setCurrentItem(scrollingOffset > 0 ? currentItem - 1 : currentItem + 1);
        }
        scrollingOffset = 0;
        invalidate();
        // A tap without a drag reaches here with scrolling false: the wheel still snaps but no
        // listener is told.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
