/*
 * Shows lyrics as a vertically scrolling list of cells. An adapter supplies one cell per line, and
 * updateCellGroup places them between a header cell and a footer spacer in a cell group, lays the
 * group out and records its height, which bounds every scroll. onDraw rebuilds that group whenever
 * the layout flag is cleared, then draws it or a default message. onTouchEvent routes events to
 * down, move, up and cancel handlers that share drag, pointer and pressed-cell state, drive an
 * OverScroller for fling and spring-back, and post delayed tap, long-press and scroll-back
 * runnables. The highlighted line from the attach info is scrolled into view unless a scroll-back
 * is pending or the user is dragging.
 */
package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric4.adapter.CellAdapter;
import com.zaltatro.framework.lyric4.adapter.LyricLineCellAdapter;
import com.zaltatro.framework.lyric4.cell.Cell;
import com.zaltatro.framework.lyric4.cell.CellGroup;
import com.zaltatro.framework.lyric4.cell.RestrictedDrawCellGroup;
import com.zaltatro.framework.lyric4.cell.TransparentGradientCellGroup;
import com.zaltatro.framework.lyric4.cell.lyric.EmptyCell;
import com.zaltatro.framework.lyric4.cell.lyric.HeaderCell;
import com.zaltatro.framework.lyric4.cell.lyric.TxtHeaderCell;
import com.zaltatro.framework.lyric4.utils.Utils;

/**
 * Cell group positions are one ahead of adapter and lyric row indexes because position 0 holds the
 * header, so scroll targets add 1 and listeners receive position - 1.
 */
public class MultipleLineLyricView extends BaseLyricView {
    /**
     * Minimum milliseconds since the previous smoothScrollBy call for the next one to animate;
     * calls closer together jump at once with scrollBy.
     */
    static final int ANIMATED_SCROLL_GAP = 520;

    /**
     * Drag overscroll limit in dp; initScrollView converts it to pixels in
     * mMaxYOverscrollDistance.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

    /**
     * Pointer id meaning no pointer is tracked; set when a drag ends on up or cancel.
     */
    private static final int INVALID_POINTER = -1;

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * 当前是否拖动
     */
    private boolean mIsBeingDragged = false;
    /**
     * Position of the active pointer at the previous event; each move scrolls by the difference
     * from it.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    //记录第一次down时的Y坐标
    private float mDownY;

    /**
     * Id of the pointer whose motion drives the drag; it moves to a new finger on a secondary
     * down, or to the other finger when the active one lifts.
     */
    private int mActivePointerId = INVALID_POINTER;

    private int mOverscrollDistance;
    /**
     * Overscroll limit for scroller-driven movement in computeScroll; drags use
     * mMaxYOverscrollDistance instead.
     */
    private int mOverflingDistance;
    /**
     * Height of the laid-out cell group, header and footer included; scroll range, fling and
     * smoothScrollBy limits are computed from it.
     */
    private int mTotalHeight;
    /**
     * Index of the highlighted lyric line in adapter order; add 1 to get its cell group position.
     */
    private int mCurrentPosition;
    /**
     * Animation-clock time of the last smoothScrollBy call, compared with ANIMATED_SCROLL_GAP.
     */
    private long mLastScroll;
    private CellAdapter mCellAdapter;
    /**
     * Built in onDraw, so it is null before the first draw and after release; every user checks
     * for null.
     */
    private CellGroup mCellGroup;

    /**
     * Read only when the cell group is rebuilt, so a new text shows after the next rebuild.
     */
    private String mHeaderText;

    private OnHeaderItemClickListener mOnHeaderItemClickListener;


    /**
     * Scroll states are reported to OnScrollListener.onScrollStateChanged through setScrollState.
     */
    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_SETTLING = 2;

    private OnScrollListener mScrollListener;

    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * 滑动结束一段时间后，是否自动滚动到当前高亮行
     */
    private boolean mIsAutoScrollBackToCurrentPosition = true;

    /**
     * Non-null from the time a slide schedules a scroll-back until it runs; while set, highlight
     * changes are stored but do not scroll the view.
     */
    private CheckScrollBack mPendingCheckScrollBack;

    /**
     * Delayed runnable that clears a tapped cell's pressed look and then delivers the click; a
     * newer tap removes and replaces it.
     */
    private Runnable mTouchModeReset;

    /**
     * 当前被点击的cell位置，-1表示没有
     */
    private int mClickCellPosition = -1;

    /**
     * 是否处于 fling 状态
     */
    private boolean mIsFling = false;

    private OnLyricSlideListener mOnLyricSlideListener;

    /**
     * 开始滑动通知 {@link OnLyricSlideListener#onSlidingStart()} 只触发一次，
     * 这里做标记
     */
    private boolean mIsStartSliding = false;

    /**
     * Set together with mIsStartSliding when a drag begins and cleared once the start notice is
     * considered, so onSlidingStart fires once per drag, while mIsStartSliding lasts until the
     * time-out.
     */
    private boolean mIsStartedSlide = false;

    /**
     * Y方向上滑动的最大距离
     */
    private int mMaxYOverscrollDistance;

    /**
     * Applied to a HeaderCell when it is built, and to the current header by setHeaderVisible.
     */
    private boolean mHeaderVisible = true;

    /**
     * 是否是渐变模式
     */
    private boolean mIsFadeMode = true;

    /**
     * -1 means no row limit, and onMeasure then uses the parent spec unchanged.
     */
    private int mMaxRows = -1;

    /**
     * 是否用户手动打断了fling
     */
    private boolean mIsUserStopFling = false;

    /**
     * 记录当前是否长按
     */
    private boolean mIsResponseToLongClick;

    /**
     * txt歌词是否时自动滚动，默认是滚动的，如果不需要滚动就设置为true
     */
    private boolean mTxtLyricNotAutoScroll = false;

    /** Milliseconds after a slide stops before the time-out notice and the scroll back. */
    private int mScrollTimeNoticeDelay = 3000;

    /** Whether the sung line stands in the first row of the view instead of its middle. */
    private boolean mIsShowDynamicLyricFirstRow;

    public MultipleLineLyricView(Context context) {
        this(context, null);
    }

    public MultipleLineLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the scroller and touch thresholds are ready before any
     * event.
     */
    public MultipleLineLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView();
    }

    private void initScrollView() {
        // The interpolator shapes the startScroll animations used by smoothScrollBy.
        mScroller = new OverScroller(getContext(), new DecelerateInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mOverscrollDistance = configuration.getScaledOverscrollDistance();
        mOverflingDistance = configuration.getScaledOverflingDistance();
        // Converted once from dp to pixels for the drag overscroll limit.
        mMaxYOverscrollDistance = Utils.dip2px(getContext(), MAX_Y_OVERSCROLL_DISTANCE);

        // Overscroll is always allowed, so the limits passed to overScrollBy take effect and drags
        // past either end move the content before it springs back.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }


    /**
     * 设置最多显示的行数
     *
     * @param maxRows
     */
    public void setMaxRows(int maxRows) {
        // Clearing the layout flag makes the next onDraw rebuild the cell group, which then
        // requests a new measure for the row limit.
        this.mMaxRows = maxRows;
        mIsCellLayoutValid = false;
        invalidate();
    }

    /**
     * Applies to the next scroll-back that autoScrollBackToCurrent schedules.
     */
    public void setScrollTimeNoticeDelay(int delay) {
        mScrollTimeNoticeDelay = delay;
    }

    /**
     * Changes getTargetCellScrollDistance, so later scrolls put the sung line at the top instead
     * of the middle.
     */
    public void setIsShowDynamicLyricFirstRow(boolean isShowDynamicLyricFirstRow) {
        mIsShowDynamicLyricFirstRow = isShowDynamicLyricFirstRow;
    }

    /**
     * Only matters for TYPE_TXT data, where isTxtNoNeedAutoScroll then blocks automatic scrolling.
     */
    public void setTxtLyricNotAutoScroll(boolean isTxtLyricNotAutoScroll) {
        this.mTxtLyricNotAutoScroll = isTxtLyricNotAutoScroll;
    }

    private boolean isMaxRowsSetted() {
        return mMaxRows != -1;
    }


    /**
     * Height for mMaxRows rows of plain text: each row is the font's top-to-bottom height at the
     * attach info's text size, plus the row margin between rows and the vertical padding. For
     * example, 3 rows of 40 px with a 10 px margin and 8 px padding on each side give 3*40 + 10*2
     * + 16 = 156 px.
     */
    private int getDefaultHeightMeasureSpec(int heightMeasureSpec) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getAttachInfo().getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float rowHeight = fm.bottom - fm.top;

        return MeasureSpec.makeMeasureSpec((int) (mMaxRows * rowHeight + getAttachInfo().getCellRowMargin() * (mMaxRows - 1) + getPaddingTop() + getPaddingBottom()),
                MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no row limit the parent spec is used. With fewer than two cells, where there is no
        // lyric line at position 1 to sample, or with fewer cells than the limit, the font-based
        // estimate is used.
        if (!isMaxRowsSetted()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (mCellGroup == null || mCellGroup.getCellSize() < 2) {
            super.onMeasure(widthMeasureSpec, getDefaultHeightMeasureSpec(heightMeasureSpec));
        } else if (mCellGroup.getCellSize() < mMaxRows) {
            super.onMeasure(widthMeasureSpec, getDefaultHeightMeasureSpec(heightMeasureSpec));
        } else {
            // Otherwise the height is the limit times the single-line height of cell 1, the first
            // lyric line, plus padding, and it only replaces the parent height when it is smaller.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // For example, 5 rows of 60 px with 20 px of total padding give 320 px; a parent
            // height of 400 is cut to 320, while one of 300 is kept.
            int resultHeight = mMaxRows * mCellGroup.getChildCell(1).getSingleLineHeight() + getPaddingTop() + getPaddingBottom();
            if (resultHeight >= height) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Re-centers the highlighted line for the new size; autoScrollToCenter posts its work, so
        // it runs after this call returns.
        autoScrollToCenter();
    }

    @Override
    public void setScaleHighLightWord(boolean isScale) {
        super.setScaleHighLightWord(isScale);

        autoScrollToCenter();
    }

    @Override
    public void updateView() {
        // Pulls the highlighted line from the attach info; a scroll only starts when the line
        // changed.
        setCurrentPosition(getAttachInfo().getCurrentHighLightLine());
        invalidate();
    }

    @Override
    public void onLyricDataSet(LyricData lyricData) {
        // A new adapter clears the layout flag, so the cell group is rebuilt from this data on the
        // next draw.
        setAdapter(new LyricLineCellAdapter(getContext(), lyricData, getAttachInfo()));
        // TYPE_TXT is the type isTxtLyric tests for; it does not scroll back on its own after a
        // slide.
        if (lyricData.getLyricType() == LyricData.TYPE_TXT) {
            setIsAutoScrollBackToCurrentPosition(false);
        } else {
            setIsAutoScrollBackToCurrentPosition(true);
        }
    }

    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);

        autoScrollToCenter();
    }

    @Override
    public void setLanguage(Language language) {
        super.setLanguage(language);

        autoScrollToCenter();
    }

    @Override
    public void setVisibility(int visibility) {
        // Comparing with the old visibility means only a change to VISIBLE re-centers, not a
        // repeated call.
        int preVisibility = getVisibility();

        super.setVisibility(visibility);

        if (visibility != preVisibility) {
            if (visibility == VISIBLE) {
                autoScrollToCenter();
            }
        }
    }

    /**
     * True only for plain text lyrics when the caller opted out of auto scrolling;
     * scrollToPosition, reScrollToCenter and autoScrollToCenter all check it.
     */
    private boolean isTxtNoNeedAutoScroll() {
        return getLyricData() != null && getLyricData().getLyricType() == LyricData.TYPE_TXT && mTxtLyricNotAutoScroll;
    }

    public void setAdapter(CellAdapter cellAdapter) {
        mCellAdapter = cellAdapter;
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Equal positions are ignored, so repeated updates for the same line do not restart the
        // animation. While a scroll-back is pending the view stays where the user left it, and
        // CheckScrollBack later scrolls to the stored line if auto scroll-back is on.
        if (mCurrentPosition != position) {
            mCurrentPosition = position;

            if (mPendingCheckScrollBack == null) {
                scrollToPosition(mCurrentPosition);
            }
        }
    }

    public void setOnHeaderItemClickListener(OnHeaderItemClickListener onHeaderItemClickListener) {
        this.mOnHeaderItemClickListener = onHeaderItemClickListener;
    }

    public void setHeaderText(String headerText) {
        this.mHeaderText = headerText;
    }

    public void setHeaderVisible(boolean visible) {
        this.mHeaderVisible = visible;

        if (mCellGroup != null) {
            // Position 0 is the header slot; the visibility is only pushed when that cell is a
            // HeaderCell.
            Cell cell = mCellGroup.getChildCell(0);
            if (cell != null && cell instanceof HeaderCell) {
                ((HeaderCell) cell).setMessageVisible(visible);
                invalidate();
            }
        }
    }

    public void setFadeMode(boolean fadeMode) {
        // Only read when the cell group is rebuilt, so it takes effect after the layout is next
        // invalidated.
        this.mIsFadeMode = fadeMode;
    }

    public void setHeaderStyle(int color, int textSize) {
        // Stored in the attach info only; nothing is invalidated or rebuilt here.
        getAttachInfo().setHeaderTextColor(color);
        getAttachInfo().setHeaderTextSize(textSize);
    }

    /**
     * 滑动停止一段时间后，是否自动滚动回到当前行
     *
     * @param isAutoScrollBackToCurrentPosition
     */
    public void setIsAutoScrollBackToCurrentPosition(boolean isAutoScrollBackToCurrentPosition) {
        this.mIsAutoScrollBackToCurrentPosition = isAutoScrollBackToCurrentPosition;
    }

    public void setOnLyricSlideListener(OnLyricSlideListener onLyricSlideListener) {
        this.mOnLyricSlideListener = onLyricSlideListener;
    }

    /**
     * Rebuilds the cell group from scratch: the group class follows the fade mode, then a header,
     * every adapter cell and a footer spacer are added, and the group is measured and laid out at
     * the origin. The header and footer are half the first or last cell's height plus that cell's
     * outer margin. With no adapter or an empty one, the new group stays empty and the layout flag
     * stays false, so each draw tries again.
     */
    private void updateCellGroup() {
        if (mIsFadeMode) {
            mCellGroup = new TransparentGradientCellGroup(getContext(), this);
        } else {
            mCellGroup = new RestrictedDrawCellGroup(getContext(), this);
        }

        // Creates the adapter from the current lyric data when none was set; setAdapter clears the
        // flag, but it is set true below once layout succeeds.
        if (mCellAdapter == null && getLyricData() != null) {
            setAdapter(new LyricLineCellAdapter(getContext(), getLyricData(), getAttachInfo()));
        }

        if (mCellAdapter != null && mCellAdapter.getCount() != 0) {
            // The first and last cells are measured early because the header and footer heights
            // depend on their sizes.
            Cell firstCell = mCellAdapter.getCell(0);
            firstCell.measure(getMeasuredWidth(), getMeasuredHeight());

            Cell lastCell = mCellAdapter.getCell(mCellAdapter.getCount() - 1);
            lastCell.measure(getMeasuredWidth(), getMeasuredHeight());

            // Plain text lyrics get a TxtHeaderCell; others get a HeaderCell when header text
            // exists and an empty spacer otherwise, so position 0 is always a header slot.
            if (getLyricData() != null && getLyricData().getLyricType() == LyricData.TYPE_TXT) {
                mCellGroup.addChildCell(new TxtHeaderCell(getContext(), firstCell.getHeight() / 2 + firstCell.getMarginTop(), getAttachInfo()));
            } else if (mHeaderText != null) {
                HeaderCell headerCell = new HeaderCell(getContext(), firstCell.getHeight() / 2 + firstCell.getMarginTop(), mHeaderText, getAttachInfo());
                headerCell.setMessageVisible(mHeaderVisible);
                mCellGroup.addChildCell(headerCell);
            } else {
                EmptyCell headerCell = new EmptyCell(getContext(), firstCell.getHeight() / 2 + firstCell.getMarginTop());
                mCellGroup.addChildCell(headerCell);
            }

            // Adapter cells follow the header, which is why adapter index i sits at group position
            // i + 1.
            for (int i = 0; i < mCellAdapter.getCount(); i++) {
                Cell cell = mCellAdapter.getCell(i);
                mCellGroup.addChildCell(cell);
            }

            EmptyCell footerCell = new EmptyCell(getContext(), lastCell.getHeight() / 2 + lastCell.getMarginBottom());
            mCellGroup.addChildCell(footerCell);

            mCellGroup.measure(getMeasuredWidth(), getMeasuredHeight());
            mCellGroup.layout(0, 0, mCellGroup.getWidth(), mCellGroup.getHeight());

            // This height bounds getScrollRange, fling and smoothScrollBy.
            mTotalHeight = mCellGroup.getHeight();
            mIsCellLayoutValid = true;

            //重新设置cellGroup后执行一次requestlayout()，重新设置当前view高度
            if (isMaxRowsSetted()) {
                // With a row limit, onMeasure reads the cell count and cell 1's line height, so it
                // must run again once the group exists.
                requestLayout();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Because the group is rebuilt during drawing, adapter, fade mode and row limit changes
        // apply on the first frame after they invalidate the layout.
        if (!mIsCellLayoutValid)
            updateCellGroup();

        // An empty group, left when there is no adapter or it has no cells, shows the default
        // message instead.
        if (mCellGroup == null || mCellGroup.isEmpty()) {
            drawDefaultMessage(canvas);
        } else {
            mCellGroup.draw(canvas);
        }
    }

    /**
     * The tracker is obtained on the first tracked event and recycled in endDrag when a drag ends.
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // With touch disabled, the base View handling decides.
            if (mDisableTouchEvent) {
                ret = super.onTouchEvent(ev);
                return ret;
            }

            // When the view can neither slide nor take clicks, or has no cells, the gesture is
            // consumed and only the final up is passed to handleClickEvent.
            if ((!canSlide() && !mCellClickEnable && !mCellLongClickEnable) || mCellGroup == null || mCellGroup.isEmpty()) {
                if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    handleClickEvent(ev);
                }
                ret = true;
                return ret;
            }

            // Every tracked event feeds the velocity tracker, so the up handler can choose between
            // fling and spring-back.
            initVelocityTrackerIfNotExists();
            mVelocityTracker.addMovement(ev);
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onTouchCancel();
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(ev);
                    break;
                // A new finger becomes the active pointer and its position becomes the reference
                // point, so the next move does not jump.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = ev.getActionIndex();
                    final float x = ev.getX(index);
                    final float y = ev.getY(index);
                    mLastMotionY = y;
                    mLastMotionX = x;
                    mActivePointerId = ev.getPointerId(index);
                    break;
                }
                // After onSecondaryPointerUp settles the active pointer, the reference point is
                // read again from it.
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                    mLastMotionX = ev.getX(ev.findPointerIndex(mActivePointerId));
                    break;
            }
            ret = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Clears any pressed cell and pending tap or long-press checks; a drag in progress springs
     * back into the scroll range, or goes idle when it is already inside it.
     */
    private void onTouchCancel() {
        if (mClickCellPosition != -1 && mCellGroup != null) {
            Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
            mCellGroup.updateCellPressedStatus(touchCell, false, this);
            mClickCellPosition = -1;
        }

        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        mIsUserStopFling = false;

        if (mIsBeingDragged) {
            // springBack returns true when the position lies outside 0..range and an animation
            // back has started; invalidate makes computeScroll run it.
            if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                invalidate();
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
            mActivePointerId = INVALID_POINTER;
            endDrag();
        }
    }

    /**
     * Ends the gesture in one of four ways: a drag becomes a fling or a spring-back; an up that
     * stopped a fling is swallowed; a long press already handled is ignored; anything else is
     * treated as a tap on a cell.
     */
    private void onTouchUp(MotionEvent ev) {
        if (mClickCellPosition != -1 && mCellGroup != null) {
            Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
            mCellGroup.updateCellPressedStatus(touchCell, false, this);
            mClickCellPosition = -1;
        }

        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        if (mIsBeingDragged) {
            final VelocityTracker velocityTracker = this.mVelocityTracker;
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            // Velocity is in pixels per second, capped at the system maximum. It is negated for
            // fling because an upward finger gives a negative velocity but must raise the scroll
            // position.
            int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

            if (Math.abs(initialVelocity) > mMinimumVelocity) {
                mIsFling = true;
                fling(-initialVelocity);
            } else {
                if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    invalidate();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }

            mActivePointerId = INVALID_POINTER;
            endDrag();
            mIsUserStopFling = false;
        } else if (mIsUserStopFling){
            mIsUserStopFling = false;
        } else  if (!mIsResponseToLongClick){
            if (mCellClickEnable) {
                // The tapped cell must also contain the point in its own click area, tested in
                // content coordinates by adding the scroll offset, and no intercept listener may
                // veto it. A tap on no cell does nothing.
                mClickCellPosition = getTouchCellPosition(ev.getX(), ev.getY());
                if (mClickCellPosition != -1 && mCellGroup != null) {
                    final Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
                    if ((touchCell != null && touchCell.isInClickArea(ev.getX() + getScrollX(), ev.getY() + getScrollY()))
                            && !shouldInterceptClickEvent()) {
                        mCellGroup.updateCellPressedStatus(touchCell, true, this);

                        // A previous tap still waiting is removed, so only the newest tap is
                        // delivered.
                        if (mTouchModeReset != null) {
                            removeCallbacks(mTouchModeReset);
                        }
                        // The click is delivered after the pressed-state duration, so the pressed
                        // look shows first. Position 0 goes to the header listener; other
                        // positions go to the item listener with 1 subtracted, giving the adapter
                        // index.
                        mTouchModeReset = new Runnable() {
                            @Override
                            public void run() {
                                mTouchModeReset = null;

                                if (mCellGroup != null) {
                                    mCellGroup.updateCellPressedStatus(touchCell, false, MultipleLineLyricView.this);
                                }

                                if (mClickCellPosition == 0) {
                                    if (mOnHeaderItemClickListener != null) {
                                        mOnHeaderItemClickListener.onHeaderItemClick();
                                    }
                                } else if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(touchCell, mClickCellPosition - 1);
                                }
                                mClickCellPosition = -1;
                            }
                        };
                        postDelayed(mTouchModeReset,
                                ViewConfiguration.getPressedStateDuration());
                    } else {
                        // Taps outside the cell's click area, or vetoed ones, fall through to the
                        // generic click handling.
                        handleClickEvent(ev);
                    }
                }
            } else {//只处理header item点击事件
                // With cell clicks off, only the header can be tapped; a tap anywhere else goes to
                // handleClickEvent.
                mClickCellPosition = getTouchCellPosition(ev.getX(), ev.getY());
                if (mClickCellPosition == 0
                        && mOnHeaderItemClickListener != null
                        && mCellGroup != null) {
                    final Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
                    if ((touchCell != null && touchCell.isInClickArea(ev.getX() + getScrollX(), ev.getY() + getScrollY()))
                            && !shouldInterceptClickEvent()) {
                        mCellGroup.updateCellPressedStatus(touchCell, true, this);

                        if (mTouchModeReset != null) {
                            removeCallbacks(mTouchModeReset);
                        }
                        mTouchModeReset = new Runnable() {
                            @Override
                            public void run() {
                                mTouchModeReset = null;

                                if (mCellGroup != null) {
                                    mCellGroup.updateCellPressedStatus(touchCell, false, MultipleLineLyricView.this);
                                }

                                if (mClickCellPosition == 0
                                        && mOnHeaderItemClickListener != null) {
                                    mOnHeaderItemClickListener.onHeaderItemClick();
                                }
                                mClickCellPosition = -1;
                            }
                        };
                        postDelayed(mTouchModeReset,
                                ViewConfiguration.getPressedStateDuration());
                    } else {
                        handleClickEvent(ev);
                    }
                } else {
                    handleClickEvent(ev);
                }
            }

        }
    }

    /**
     * Scrolls by the change since the last event, while the drag test uses the total movement from
     * the down point.
     */
    private void onTouchMove(MotionEvent ev) {
        final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
        final float y = ev.getY(activePointerIndex);
        final float x = ev.getX(activePointerIndex);
        int deltaY = (int) (mLastMotionY - y);
        int deltaX = (int) (mLastMotionX - x);
        mLastMotionY = y;
        mLastMotionX = x;
        final float totalTouchYDelta = mDownY - y;

        // Horizontal movement past the slop, or an ongoing drag, releases the pressed cell and
        // removes the pending tap and long-press checks, even when no vertical scroll happens.
        if (Math.abs(deltaX) > mTouchSlop || mIsBeingDragged) {
            if (mClickCellPosition != -1 && mCellGroup != null) {
                Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
                mCellGroup.updateCellPressedStatus(touchCell, false, this);
                mClickCellPosition = -1;
            }

            removeCallbacks(mPendingCheckForTap);
            removeCallbacks(mPendingCheckForLongPress);
        }

        // The drag test uses the distance from the first down point, not the last move, so slow
        // motion still starts a drag once the total passes the touch slop. Dragging also requires
        // canSlide().
        if ((Math.abs(totalTouchYDelta) > mTouchSlop || mIsBeingDragged) && canSlide()) {
            if (mClickCellPosition != -1 && mCellGroup != null) {
                Cell touchCell = mCellGroup.getChildCell(mClickCellPosition);
                mCellGroup.updateCellPressedStatus(touchCell, false, this);
                mClickCellPosition = -1;
            }

            removeCallbacks(mPendingCheckForTap);
            removeCallbacks(mPendingCheckForLongPress);

            // Both flags mark a new drag; mIsStartedSlide makes onSlidingStart fire once for it.
            if (!mIsBeingDragged) {
                mIsStartedSlide = true;
                mIsStartSliding = true;
            }

            mIsBeingDragged = true;

            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int range = getScrollRange();

            // overScrollBy lets the content go up to mMaxYOverscrollDistance past either end and
            // applies the result through onOverScrolled. A true result means it was clamped at
            // that limit, and clearing the tracker then keeps stale velocity from causing a fling.
            if (overScrollBy(0, deltaY, 0, getScrollY(), 0, range, 0, mMaxYOverscrollDistance, true)) {
                mVelocityTracker.clear();
            }

            setScrollState(SCROLL_STATE_DRAGGING);
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, getScrollX() - oldX, getScrollY() - oldY);
            }
            // Each move restarts the delayed scroll-back timer, so the delay counts from the last
            // movement.
            autoScrollBackToCurrent();

            if (mIsStartedSlide && mOnLyricSlideListener != null && mIsStartSliding) {
                // Slide notices are not sent for plain text lyrics.
                if (!isTxtLyric()) {
                    mOnLyricSlideListener.onSlidingStart();
                }
                mIsStartedSlide = false;
            }

            if (mIsStartSliding && mOnLyricSlideListener != null && !isTxtLyric()) {
                // Reports the start time of the line nearest the vertical middle as the finger
                // moves.
                mOnLyricSlideListener.onSlidingMove(getCenterCellPlayTime());
            }
        } else {
            mIsBeingDragged = false;
        }
    }

    /**
     * Finds the cell whose center is closest to the middle of the visible area in content
     * coordinates, then maps it back to a lyric row: the header maps to row 0, and group position
     * i maps to row i - 1. Ties keep the earlier cell because the comparison is strict. For
     * example, with rows starting at 0, 4000 and 9000 ms, a nearest cell at position 2 gives 4000.
     * It returns -1 with no group or lyric data, or when the nearest cell has no row, such as the
     * footer.
     */
    private long getCenterCellPlayTime() {
        int minToCenterY = Integer.MAX_VALUE;
        int centerVisibleRange = -1;
        int centerY = getScrollY() +  getMeasuredHeight()/2;
        if (mCellGroup != null) {
            for (int i = 0; i < mCellGroup.getCellSize(); i++) {
                Cell cell = mCellGroup.getChildCell(i);
                if (Math.abs(cell.getCellRect().centerY() - centerY) < minToCenterY) {
                    centerVisibleRange = i;
                    minToCenterY = Math.abs(cell.getCellRect().centerY() - centerY);
                }
            }

            if (getLyricData() != null) {
                if (centerVisibleRange == 0 && getLyricData().getRowBeginTime().length > 0) {
                    return getLyricData().getRowBeginTime()[0];
                } else {
                    if ((centerVisibleRange - 1) >= 0 && (centerVisibleRange - 1) < getLyricData().getRowBeginTime().length) {
                        return getLyricData().getRowBeginTime()[centerVisibleRange - 1];
                    }
                }
            }

        }

        return -1;
    }

    private boolean isTxtLyric() {
        return getLyricData() != null && getLyricData().getLyricType() == LyricData.TYPE_TXT;
    }

    /**
     * Converts the view y to content y with the scroll offset and returns the first cell whose
     * rect covers it, edges included, or -1; x is checked later by isInClickArea.
     */
    private int getTouchCellPosition(float x, float y) {
        int position = -1;
        if (mCellGroup != null) {
            for (int i = 0; i < mCellGroup.getCellSize(); i++) {
                Cell cell = mCellGroup.getChildCell(i);
                if (cell.getCellRect().top <= (y + getScrollY())
                        && cell.getCellRect().bottom >= (y + getScrollY())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * A touch during a running scroll stops it; if that scroll was a fling, the matching up is
     * swallowed instead of clicking.
     */
    private void onTouchDown(MotionEvent ev) {
        if (!mScroller.isFinished()) {
            if (mIsFling) {
                mIsUserStopFling = true;
            }
            mScroller.abortAnimation();
        }

        // A settling scroll caught by the finger is reported as dragging at once, before any move
        // passes the slop.
        if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }

        mLastMotionY = ev.getY();
        mLastMotionX = ev.getX();

        mDownY = ev.getY();
        // The first pointer becomes the active one; its id, not its index, is kept so later events
        // can find it again.
        mActivePointerId = ev.getPointerId(0);

        // The tap check runs 500 ms after down and then arms a long-press check 300 ms later, so a
        // long press fires about 800 ms after down unless a move, up or cancel removes them first.
        if (mCellClickEnable || mCellLongClickEnable) {
            mIsResponseToLongClick = false;

            if (mPendingCheckForTap == null) {
                mPendingCheckForTap = new CheckForTap();
            }
            mPendingCheckForTap.x = ev.getX();
            mPendingCheckForTap.y = ev.getY();
            postDelayed(mPendingCheckForTap, 500);
        }
    }

    /**
     * When the lifted pointer was the active one, the other of the first two pointers takes over,
     * and the tracker is cleared so velocity is not mixed between fingers.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // The action's pointer index bits name the pointer that went up.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = ev.getY(newPointerIndex);
            mLastMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    /**
     * Applies the position that overScrollBy computed, which may lie past the range by up to the
     * overscroll limit in use.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!mScroller.isFinished()) {
            setScrollX(scrollX);
            setScrollY(scrollY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * Content height minus the padded view height, never below 0. For example, 2400 px of cells in
     * a 600 px view with 20 px of padding on each side give 2400 - 560 = 1840.
     */
    private int getScrollRange() {
        return Math.max(0, mTotalHeight - (getHeight() - getPaddingBottom() - getPaddingTop()));
    }

    /**
     * Advances the scroller one step during drawing, applies the change through overScrollBy with
     * the fling overscroll limit, reports it to listeners, and schedules the next frame until the
     * scroller finishes; then it goes idle.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int range = getScrollRange();
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range,
                        0, mOverflingDistance, false);
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);

                if (mScrollListener != null) {
                    mScrollListener.onScrolled(this, x - oldX, y - oldY);
                }

                if (mOnLyricSlideListener != null && mIsFling && !isTxtLyric()) {
                    mOnLyricSlideListener.onSlidingMove(getCenterCellPlayTime());
                }
            }

            if (mScroller.isFinished()) {
                mIsFling = false;
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            // With no scroller work left, any fling flag left by an aborted fling is cleared.
            mIsFling = false;
        }
    }

    /**
     * Flings between 0 and the scroll range, allowing half the padded view height as overscroll at
     * either end, and computeScroll then drives the motion. For example, a 560 px padded height
     * allows 280 px.
     */
    public void fling(int velocityY) {
        setScrollState(SCROLL_STATE_SETTLING);
        final int height = getHeight() - getPaddingBottom() - getPaddingTop();
        final int bottom = mTotalHeight;
        mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                Math.max(0, bottom - height), 0, height / 2);
        invalidate();
    }

    private void endDrag() {
        mIsBeingDragged = false;

        recycleVelocityTracker();
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    /**
     * Calls spaced more than ANIMATED_SCROLL_GAP ms apart start a 500 ms animation with the target
     * clamped to 0..range; closer calls abort any animation and jump at once with scrollBy.
     */
    public final void smoothScrollBy(int dx, int dy) {
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > ANIMATED_SCROLL_GAP) {
            final int height = getHeight() - getPaddingBottom() - getPaddingTop();
            final int bottom = mTotalHeight;
            final int maxY = Math.max(0, bottom - height);
            final int scrollY = getScrollY();
            // For example, at scrollY 100 with a range of 1000, a dy of 1200 becomes 900, so the
            // scroll ends at 1000.
            dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
            setScrollState(SCROLL_STATE_SETTLING);
            mScroller.startScroll(getScrollX(), scrollY, 0, dy, 500);

            postInvalidateOnAnimation();
        } else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }

        // Recorded after every call, so a burst of quick calls keeps jumping rather than
        // animating.
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Takes an adapter index and adds 1 for the header; it is skipped while dragging, before the
     * group exists, or for text lyrics that should not auto scroll.
     */
    public void scrollToPosition(int position) {
        if (mCellGroup != null && !mIsBeingDragged && !isTxtNoNeedAutoScroll()) {
            int centerY = getTargetCellScrollDistance(position + 1);
            smoothScrollTo(getScrollX(), centerY);
        }
    }

    /**
     * 获取目标歌词行滚动到中心的距离
     *
     * @param position
     * @return
     */
    private int getTargetCellScrollDistance(int position) {
        // Takes a group position. In center mode, the result puts the cell's center at the view's
        // middle: a cell centered at y 900 in a 600 px view gives 600. In first-row mode, it puts
        // the cell's top margin at the top padding. A missing cell or group gives 0.
        int scrollDistance = 0;
        if (mCellGroup != null) {
            Cell cell = mCellGroup.getChildCell(position);
            if (cell != null) {
                scrollDistance = mIsShowDynamicLyricFirstRow
                        ? cell.getCellRect().top - cell.getMarginTop() - getPaddingTop()
                        : cell.getCellRect().centerY() - (getMeasuredHeight() / 2);
            }
        }
        return scrollDistance;
    }


    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Only real changes are reported. Entering idle or dragging stops the scroller, so callers set
     * settling before starting an animation, not after.
     */
    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (state != SCROLL_STATE_SETTLING) {
                mScroller.abortAnimation();
            }
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Schedules a scroll-back only when the view is away from the highlighted line, replacing any
     * pending one so it runs mScrollTimeNoticeDelay ms after the latest call.
     */
    private void autoScrollBackToCurrent() {
        final int scrollDistance = getTargetCellScrollDistance(mCurrentPosition + 1);

        if (scrollDistance != getScrollY()) {
            if (mPendingCheckScrollBack == null) {
                mPendingCheckScrollBack = new CheckScrollBack();
            }
            removeCallbacks(mPendingCheckScrollBack);
            postDelayed(mPendingCheckScrollBack, mScrollTimeNoticeDelay);
        }
    }

    /**
     * 平滑滚动回当前高亮行
     */
    public void reScrollToCenter() {
        // Animates back to the highlighted line right away, without waiting for the scroll-back
        // timer.
        if (mCellGroup != null && !mIsBeingDragged && !isTxtNoNeedAutoScroll()) {
            int centerY = getTargetCellScrollDistance(mCurrentPosition + 1);
            smoothScrollTo(getScrollX(), centerY);
        }
    }

    @Override
    public void release() {
        super.release();
        // The reset runs later on mWeakHandler: it drops the cell group and adapter, resets the
        // language to Origin, stops any scroll and returns the view to the top.
        mWeakHandler.post(new Runnable() {
            @Override
            public void run() {
                mCellGroup = null;
                mCellAdapter = null;
                mIsCellLayoutValid = false;
                mClickCellPosition = -1;

                getAttachInfo().setLanguage(Language.Origin);

                if (mScroller != null) {
                    mScroller.abortAnimation();
                }
                scrollTo(0, 0);
                invalidate();
            }
        });
    }

    /**
     * 判断当前点击事件是否需要被拦截
     *
     * @return
     */
    private boolean shouldInterceptClickEvent() {
        // Without an intercept listener, clicks are never intercepted.
        return (mOnClickInterceptListener != null ?
                mOnClickInterceptListener.shouldInterceptEvent() : false);
    }

    /**
     * 歌词文字大小、语言等变化后，自动滚动到页面中心位置
     */
    private void autoScrollToCenter() {
        // Posted so it runs after the current call returns; it jumps without animation to the
        // highlighted line, stopping any running scroll.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCellGroup != null && !mIsBeingDragged && !isTxtNoNeedAutoScroll()) {
                    int centerY = getTargetCellScrollDistance(mCurrentPosition + 1);

                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }

                    scrollTo(getScrollX(), centerY);
                }
            }
        });
    }

    /**
     * Runs once a slide has rested for the delay. It sends onSlideTimeOut once per slide, except
     * for text lyrics, then scrolls back to the highlighted line when auto scroll-back is on.
     * Clearing mPendingCheckScrollBack first lets setCurrentPosition scroll again.
     */
    private class CheckScrollBack implements Runnable {
        @Override
        public void run() {
            mPendingCheckScrollBack = null;

            if (mOnLyricSlideListener != null && mIsStartSliding) {
                mIsStartSliding = false;
                if (!isTxtLyric()) {
                    mOnLyricSlideListener.onSlideTimeOut();
                }
            }

            if (mIsAutoScrollBackToCurrentPosition) {
                scrollToPosition(mCurrentPosition);
            }
        }
    }

    /**
     * Reused across touches; onTouchDown refreshes its coordinates before posting it.
     */
    private CheckForTap mPendingCheckForTap;

    private final class CheckForTap implements Runnable {
        float x;
        float y;

        @Override
        public void run() {
            // The cell is looked up at the down coordinates using the scroll offset at run time.
            mClickCellPosition = getTouchCellPosition(x, y);
            if (mClickCellPosition != -1 && mCellGroup != null) {
                Cell cell = mCellGroup.getChildCell(mClickCellPosition);
                if ((cell != null && cell.isInClickArea(x + getScrollX(), y + getScrollY()))
                        && !shouldInterceptClickEvent()) {
                    // The pressed look is only shown when long clicks are enabled.
                    if (mCellLongClickEnable) {
                        mCellGroup.updateCellPressedStatus(cell, true, MultipleLineLyricView.this);
                    }

                    if (mPendingCheckForLongPress == null) {
                        mPendingCheckForLongPress = new CheckForLongPress();
                    }
                    mPendingCheckForLongPress.x = x;
                    mPendingCheckForLongPress.y = y;
                    // The long-press check is armed only when the down point hit a cell's click
                    // area.
                    postDelayed(mPendingCheckForLongPress, 300);
                }
            }
        }
    }

    private CheckForLongPress mPendingCheckForLongPress;

    private class CheckForLongPress implements Runnable {
        float x;
        float y;

        @Override
        public void run() {
            // Set even when nothing is delivered, so the matching up skips the tap path;
            // onTouchDown clears it when clicks are enabled.
            mIsResponseToLongClick = true;
            if (mClickCellPosition != -1 && mCellGroup != null) {
                Cell child = mCellGroup.getChildCell(mClickCellPosition);
                if ((child != null)
                        && !shouldInterceptClickEvent()) {
                    if (mCellLongClickEnable) {
                        mCellGroup.updateCellPressedStatus(child, false, MultipleLineLyricView.this);
                        if (mClickCellPosition == 0) {
                            //如果点击的是header，直接执行onHeaderItemLongClick方法
                            if (mOnHeaderItemClickListener != null) {
                                mOnHeaderItemClickListener.onHeaderItemLongClick();
                            }
                        } else if (mOnItemLongClickListener != null) {
                            // Passes the adapter index and the down y in view coordinates.
                            mOnItemLongClickListener.onItemLongClick(child, mClickCellPosition - 1, y);
                        }
                    }
                }
            }

            // Cleared so onTouchUp does not release a pressed cell that was already released here.
            mClickCellPosition = -1;
        }
    }

    /**
     * dx and dy are the scroll change in pixels; a positive dy means scrollY grew.
     */
    public interface OnScrollListener {
        void onScrolled(MultipleLineLyricView view, int dx, int dy);

        void onScrollStateChanged(MultipleLineLyricView view, int newState);
    }

    /**
     * Header long clicks reach onHeaderItemLongClick only when cell long clicks are enabled.
     */
    public interface OnHeaderItemClickListener {
        void onHeaderItemClick();

        void onHeaderItemLongClick();
    }

    /**
     * 监听歌词滑动
     */
    public interface OnLyricSlideListener {
        /**
         * 开始滑动时回调
         */
        void onSlidingStart();

        /**
         * 滑动过程中时间变化
         *
         * @param time
         */
        void onSlidingMove(long time);

        /**
         * 滑动停止一段时间后回调
         */
        void onSlideTimeOut();
    }

}
