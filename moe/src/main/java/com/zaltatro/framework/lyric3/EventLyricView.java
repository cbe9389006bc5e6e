/*
 * Adds touch handling to a lyric view: vertical dragging of the lines, optional fling, and tap and
 * long press on a line, with results reported to a click listener and a sliding listener.
 * onTouchEvent sends ACTION_DOWN to setup that also stops any running scroll, MOVE to a slop check
 * and then startDrag, and UP or CANCEL to onTouchUp, which either starts a fling through mScroller
 * or snaps to the chosen cell. startDrag clamps the step with checkScrollRange, moves
 * mScrollOffset and picks mTouchPlayIndex, which onTouchUp later reads. reset clears per-gesture
 * state after UP or CANCEL. Events go straight to the superclass unless loaded lyric data with at
 * least one cell is present and touch and sliding are enabled.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zaltatro.framework.lyric3.cell.CellView;

public class EventLyricView extends BaseLyricView {
    /**
     * mMinimumVelocity is the system minimum fling speed a release must beat. mMaxFlingVelocity is
     * set on release to the last cell's end position and is used both as the velocity cap and as
     * the scroller's upper Y bound. mMinFlingVelocity stays 0 and is the scroller's lower Y bound.
     */
    private float mMinimumVelocity, mMaxFlingVelocity, mMinFlingVelocity;
    private ViewConfiguration mViewConfiguration;
    private OnKtvLyricClickListener mOnKtvLyricClickListener;
    private OnKtvLyricSlidingListener mOnKtvLyricSlidingListener;

    /**
     * mDeltaY is the vertical step applied by the current drag event after any clamping in
     * checkScrollRange; mDeltaX is only cleared.
     */
    private int mDeltaX;
    private int mDeltaY;
    private int mTouchDownY;
    private int mTouchDownX;
    // 为了计算差值
    private int mOldTouchY;
    private int mOldTouchX;
    /**
     * Extra distance the list may be dragged past its top or bottom content edge, in mScrollOffset
     * units; -1 turns off the limit on that side.
     */
    private int mTopScrollRange;
    private int mBottomScrollRange;

    /**
     * Pointer whose movement drives the drag; set to -1 in reset.
     */
    private int mActivePointerId;
    private int mOldActivePointerId;

    /**
     * Obtained on each ACTION_DOWN and recycled in reset, so it is null outside a gesture and
     * every use checks for null.
     */
    private VelocityTracker mVelocityTracker;
    private float mTouchSlop;

    // 多指操作
    private boolean mMultiFinger;
    /**
     * 长按已触发、可滑动、可惯性滑动、可触摸
     */
    private boolean mHasPerformedLongPress, mCanSlide, mCanFling, mCanTouch;
    /**
     * Reused long-press runnable, created on the first press made while the view is clickable and
     * long clickable.
     */
    private CheckForLongPress mPendingCheckForLongPress;

    public EventLyricView(Context context) {
        this(context, null);
    }

    public EventLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventLyricView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        super.onInit();
        mViewConfiguration = ViewConfiguration.get(getContext());
        mTouchSlop = mViewConfiguration.getScaledTouchSlop();
        mMinimumVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        mMinFlingVelocity = 0;

        mCanTouch = true;
        mCanSlide = true;
        mCanFling = false;
        mHasPerformedLongPress = false;
        mTopScrollRange = -1;
        mBottomScrollRange = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventConsumed = false;
        // DOWN, MOVE, UP and CANCEL return true without reaching the superclass; only the
        // secondary pointer cases fall through to super.onTouchEvent.
        if (canTouch() && canSlide()) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    // Runs after onTouchDown because the velocity tracker is created there.
                    addMovement(event);
                    handleClickOnTouchDown(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    addMovement(event);
                    return true;
                case MotionEvent.ACTION_UP:
                    // On UP, onTouchUp and handleClickOnTouchUp must run before reset, because
                    // they read mIsBeingDrag, mHasPerformedLongPress and the tracker that reset
                    // clears.
                    onTouchUp(event);
                    addMovement(event);
                    handleClickOnTouchUp(event);
                    reset();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp(event);
                    addMovement(event);
                    reset();
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The new pointer takes over, and its position becomes the baseline so the
                    // next move does not jump by the distance between the fingers.
                    mOldActivePointerId = mActivePointerId;
                    mActivePointerId = MotionEventCompat.getPointerId(event, event.getActionIndex());
                    mOldTouchY = (int) event.getY(event.getActionIndex());
                    mOldTouchX = (int) event.getX(event.getActionIndex());
                    checkMultiFinger(event);
                    addMovement(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(event);
                    checkMultiFinger(event);
                    addMovement(event);
                    break;

            }
            eventConsumed = super.onTouchEvent(event);
        } else {
            eventConsumed = super.onTouchEvent(event);
        }
        return eventConsumed;
    }

    /**
     * If the lifted pointer was the active one, the other of the first two pointers takes over.
     * For example, if index 0 lifts, index 1 becomes active and its position resets the baseline.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int action = ev.getAction();
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mOldTouchX = (int) ev.getX(newPointerIndex);
            mOldTouchY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void checkMultiFinger(MotionEvent event) {
        // During ACTION_POINTER_UP the lifting pointer is still counted, so lifting one of two
        // fingers leaves this true until the gesture ends.
        if (event.getPointerCount() > 1) {
            mMultiFinger = true;
        } else {
            mMultiFinger = false;
        }
    }

    private void addMovement(MotionEvent event) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
    }

    /**
     * 请求父控件不拦截触摸事件
     *
     * @param isDisallowIntercept 是否禁止父控件拦截
     */
    private void requestDisallowInterceptTouchEvent(boolean isDisallowIntercept) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isDisallowIntercept);
        }
    }

    private void onTouchDown(MotionEvent event) {
        initTouchInfo(event);
        handleTouchDown(event);
    }

    private void handleClickOnTouchDown(MotionEvent event) {
        // The long press fires after the long-press timeout minus the tap timeout; for example,
        // 500 ms and 100 ms give a 400 ms delay.
        checkForLongClick(ViewConfiguration.getTapTimeout(), event.getX(),
                event.getY());
    }

    private void handleClickOnTouchUp(MotionEvent event) {
        // Counts as a tap only if no drag began and no long press fired; the pending long press is
        // cancelled before the click is reported.
        if (!mIsBeingDrag) {
            if (!mHasPerformedLongPress && isClickable()) {
                removeLongPressCallback();
                performLyricClick(event.getX(), event.getY());
            }
        }
    }

    private void removeLongPressCallback() {
        if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
        }
    }

    private void onTouchUp(MotionEvent event) {
        handleTouchUp(event);

        boolean consumed = false;
        // A released drag either flings, when fling is enabled and the speed beats the minimum, or
        // snaps to the start of the mTouchPlayIndex cell.
        if (mIsBeingDrag) {
            if (canFling()) {
                if (mVelocityTracker != null) {
                    mMaxFlingVelocity = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getEndPosition();
                    VelocityTracker velocityTracker = mVelocityTracker;
                    // 1000 gives velocity in pixels per second, capped by mMaxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);

                    // Uses the active pointer's velocity, so the finger that took over after a
                    // pointer change sets the fling speed.
                    final int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        mFling = true;
                        startFling((int) mScrollOffset, initialVelocity);
                        consumed = true;
                    }
                }
            }
            if (!consumed) {
                CellView cellView = mSparseArrayCell.get(mTouchPlayIndex);
                if (cellView != null) {
                    callSlidingStopListener(cellView.getCellBeginTime(), false);
                    float position = mSparseArrayCell.get(mTouchPlayIndex).getStartPosition();
                    // Scrolls by the gap to the cell start; for example, a start of 300 at offset
                    // 280 scrolls by 20.
                    scrollBy(position - mScrollOffset, isNeedScrollAnimation());
                    if (isNeedLockTimeInBeingDrag()) {
                        // Sends and locks the chosen line's begin time, passing 500 as the second
                        // argument.
                        sendAndLockCurrentTime(cellView.getCellBeginTime(), 500);
                    }
                }
            }

        }
    }

    /**
     * Subclasses override this and the empty handlers below to adjust behaviour or add handling to
     * each touch phase.
     */
    protected boolean isNeedLockTimeInBeingDrag() {
        return true;
    }

    protected void handleTouchDown(MotionEvent event) {
    }

    protected void handleTouchUp(MotionEvent event) {
    }

    protected void handleTouchMove(MotionEvent event) {
    }

    @Override
    protected void callSlidingStopListener(long startTime, boolean isInFling) {
        if (mOnKtvLyricSlidingListener != null) {
            mOnKtvLyricSlidingListener.onSlidingStop(startTime, isInFling);
        }
    }

    private void initTouchInfo(MotionEvent event) {
        mTouchDownX = (int) event.getX();
        mTouchDownY = (int) event.getY();
        mOldTouchX = mTouchDownX;
        mOldTouchY = mTouchDownY;
        // Before a drag starts, the baseline stays at the touch-down point, so small moves add up
        // toward the slop.
        mIsTouching = true;
        mActivePointerId = MotionEventCompat.getPointerId(event, 0);
        mOldActivePointerId = mActivePointerId;
        mVelocityTracker = VelocityTracker.obtain();
        // Removes pending messages with this code from the UI handler.
        mUIHandler.removeMessages(292);
        // 按下时停止正在进行的滚动或惯性滑动
        if (!mScroller.isFinished()) {
            // A fling cut short by a new touch still reports its stop, for the cell under the
            // scroller's current Y, before the animation is aborted.
            if (isInFling()) {
                mFling = false;
                if (mCallSlideStopRunnable != null) {
                    final int finalY = mScroller.getCurrY();
                    final int targetIndex = findIndexByFlingFinalY(finalY);
                    CellView cell = mSparseArrayCell.get(targetIndex);
                    if (cell != null) {
                        mCallSlideStopRunnable.cellView = cell;
                    }
                    mCallSlideStopRunnable.run();
                }
            }
            mScroller.abortAnimation();
            mScrolling = false;

        }

    }

    /**
     * Releases the parent's interception, clears gesture state, recycles the tracker and cancels
     * any pending long press.
     */
    private void reset() {
        requestDisallowInterceptTouchEvent(false);
        mTouchDownX = 0;
        mTouchDownY = 0;
        mDeltaY = 0;
        mDeltaX = 0;
        mOldTouchX = 0;
        mOldTouchY = 0;
        mMultiFinger = false;
        mIsBeingDrag = false;
        mIsTouching = false;
        mHasPerformedLongPress = false;
        mActivePointerId = -1;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        removeLongPressCallback();
    }

    private void onTouchMove(MotionEvent event) {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        // If the active pointer is gone, the first pointer takes over and this event is skipped.
        if (activePointerIndex == -1) {
            mActivePointerId = event.getPointerId(0);
        } else {

            // With one finger, the first pointer's coordinates are used directly.
            final int y = (int) (mMultiFinger ? event.getY(activePointerIndex) : event.getY());
            final int x = (int) (mMultiFinger ? event.getX(activePointerIndex) : event.getX());
            int deltaY = y - mOldTouchY;
            int deltaX = x - mOldTouchX;
            // A drag starts when the vertical move passes the touch slop and is larger than the
            // horizontal one. For example, with a slop of 8, dy 10 and dx 3 start a drag, while dy
            // 10 and dx 12 do not.
            if (!mIsBeingDrag && Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                requestDisallowInterceptTouchEvent(true);
                if (mOnKtvLyricSlidingListener != null) {
                    mOnKtvLyricSlidingListener.onSlidingStart();
                }
                mIsBeingDrag = true;
            }

            // The baseline only moves while dragging, so once dragging each delta is measured from
            // the previous event.
            if (mIsBeingDrag) {
                mDeltaY = deltaY;
                mOldTouchY = y;
                mOldTouchX = x;
                startDrag();
                invalidate();
            }

            handleTouchMove(event);
        }
    }

    @Override
    protected void onScrollMove(long currentLineTime) {
        if (mOnKtvLyricSlidingListener != null) {
            mOnKtvLyricSlidingListener.onSlidingMove(currentLineTime);
        }
    }

    private void startDrag() {
        checkScrollRange();
        // 这是在边界范围以内的
        float scrollOffset = mScrollOffset;
        // A finger moving down gives a positive delta and lowers the offset.
        setScrollOffset(mScrollOffset - mDeltaY);
        // Passes the old offset minus the new one, which equals the clamped delta.
        callOnScrollChangeListener(scrollOffset - mScrollOffset);
        // Picks the cell found at mStartOffset plus half a word height and half a cell margin,
        // then keeps it within the cut start and end indexes when they are set.
        mTouchPlayIndex = findIndexByPosition(0, mStartOffset + mWordHeight / 2F + mCellMargin / 2F);

        if (mCutStartIndex != -1 && mTouchPlayIndex < mCutStartIndex) {
            mTouchPlayIndex = mCutStartIndex;
        }

        if (mCutEndIndex != -1 && mTouchPlayIndex > mCutEndIndex) {
            mTouchPlayIndex = mCutEndIndex;
        }

        if (isNeedPlayCellBigOnDrag()) {
            playFontBigAnimation(mTouchPlayIndex, true, false, "startDrag");
        }

        if (mOnKtvLyricSlidingListener != null) {
            CellView cellView = mSparseArrayCell.get(mTouchPlayIndex);
            if (cellView != null) {
                mOnKtvLyricSlidingListener.onSlidingMove(cellView.getCellBeginTime());
            }
        }
    }

    /**
     * 检查边界
     */
    private void checkScrollRange() {
        // Rewrites mDeltaY so the next offset stays inside the allowed range.
        if (mTopScrollRange == -1 && mBottomScrollRange == -1) {
            return;
        }

        if (mTopScrollRange != -1) {
            float tempOffset = mScrollOffset - mDeltaY;
            float topScrollEdge = 0;
            if (mCutStartIndex > 0) {
                topScrollEdge = getContentHeightByIndex(0, mCutStartIndex - 1);
            }

            // The offset may not go below the top edge minus the top range. For example, with
            // offset 50, delta 80, range 20 and edge 0, the check gives -30 + 20 < 0, so the delta
            // becomes 70 and the offset ends at -20.
            if (mTopScrollRange + tempOffset < topScrollEdge) {
                //移动mDeltaY跟offset一样高
                mDeltaY = (int) (mScrollOffset + mTopScrollRange - topScrollEdge);

            }
        }

        // The bottom edge is the content height through the cut end cell, or the last cell's end
        // when there is no cut end.
        if (mBottomScrollRange != -1) {
            float tempOffset = mScrollOffset - mDeltaY;
            final float edgeY;
            if (mCutEndIndex > -1) {
                edgeY = getContentHeightByIndex(0, mCutEndIndex);
            } else {
                edgeY = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getEndPosition();
            }
            // The offset limit is edge plus range minus one normal cell height. For example, with
            // edge 1000, range 100 and a cell height of 60, the limit is 1040 and the clamped
            // offset lands about one unit past it after the int cast.
            if (tempOffset > edgeY + mBottomScrollRange - getNormalCellHeight()) {
                mDeltaY = (int) (mScrollOffset - edgeY - mBottomScrollRange + getNormalCellHeight() - 1);
            }
        }
    }

    /**
     * Does nothing and returns -1 while a scroll is running. Otherwise the velocity is negated
     * because an upward finger, which has negative velocity, must raise the offset. The final Y is
     * bounded by mMinFlingVelocity and mMaxFlingVelocity, and the cell at the final Y is stored
     * for the stop report.
     */
    public int startFling(int startY, int velocity) {
        int targetIndex = -1;
        if (!mScrolling) {
            mScrolling = true;
            mScroller.fling(0, startY, 0, -velocity, 0, 0, (int) mMinFlingVelocity,
                    (int) mMaxFlingVelocity);
            final long duration = mScroller.getDuration();
            final int finalY = mScroller.getFinalY();
            targetIndex = findIndexByFlingFinalY(finalY);
            CellView next = mSparseArrayCell.get(targetIndex);
            if (next != null) {
                mCallSlideStopRunnable.cellView = next;
            }
            // 启动动画
            invalidate();
        }
        return targetIndex;
    }

    public int startFling(int velocity) {
        return startFling((int) mScrollOffset, velocity);
    }

    /**
     * Returns 0 for a final Y above mStartOffset; otherwise it walks cumulative cell heights from
     * 0 to find the cell containing it, and returns the last index past the end. For example,
     * heights 40, 40 and 40 with final Y 90 give index 2.
     */
    private int findIndexByFlingFinalY(float finalY) {
        int targetIndex = mSparseArrayCell.size() - 1;
        if (mStartOffset - finalY > 0) {
            targetIndex = 0;
        } else {
            float cellStartPosition = 0;
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView eCell = mSparseArrayCell.get(i);
                if (cellStartPosition - finalY <= 0
                        && cellStartPosition + eCell.getCellHeight() - finalY > 0) {
                    targetIndex = i;
                    break;
                }
                cellStartPosition += eCell.getCellHeight();
            }
        }
        return targetIndex;
    }

    /**
     * 在按下位置安排长按检查
     *
     * @param delayOffset 从长按超时中扣除的时间
     * @param x 按下时的x
     * @param y 按下时的y
     */
    private void checkForLongClick(int delayOffset, float x, float y) {
        // Only posts when the view is both clickable and long clickable; the press coordinates are
        // stored on the reused runnable.
        if (isClickable() && isLongClickable()) {
            mHasPerformedLongPress = false;
            if (mPendingCheckForLongPress == null) {
                mPendingCheckForLongPress = new CheckForLongPress();
            }
            mPendingCheckForLongPress.x = x;
            mPendingCheckForLongPress.y = y;

            postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
        }
    }

    public boolean performLyricClick(float x, float y) {
        // Fires the normal click listener first, then maps the point to an exact line index;
        // returns true if either one handled it.
        boolean handled = super.performClick();
        if (mOnKtvLyricClickListener != null) {
            int index = findExactIndexByPosition(x, y);
            if (index >= 0) {
                mOnKtvLyricClickListener.onClick(index);
                handled = true;
            }
        }
        return handled;
    }

    public boolean performLyricLongClick(float x, float y) {
        // Long-press version of performLyricClick, with the same rules.
        boolean handled = super.performLongClick();
        if (mOnKtvLyricClickListener != null) {
            int index = findExactIndexByPosition(x, y);
            if (index >= 0) {
                mOnKtvLyricClickListener.onLongClick(index);
                handled = true;
            }
        }
        return handled;
    }

    protected boolean canSlide() {
        return mCanSlide && mCanTouch;
    }

    protected boolean canFling() {
        return mCanFling && mCanTouch;
    }

    protected boolean canTouch() {
        // Stays false while no lyric data is set, it is not loaded, or there are no cells.
        boolean result = mCanTouch;
        if (mLyricData == null || !mLyricLoaded || mSparseArrayCell == null
                || mSparseArrayCell.size() <= 0) {
            result = false;
        }
        return result;
    }

    protected boolean isNeedPlayCellBigOnDrag() {
        return true;
    }

    public void setCanSlide(boolean canSlide) {
        this.mCanSlide = canSlide;
    }

    public void setCanFling(boolean canFling) {
        this.mCanFling = canFling;
    }

    public void setCanTouch(boolean canTouch) {
        this.mCanTouch = canTouch;
    }

    /**
     * 设置歌词向上下拖动的范围
     */
    public void setTopAndBottomScrollRange(int topScrollRange, int bottomScrollRange) {
        // Passing -1 for both makes checkScrollRange return at once.
        this.mTopScrollRange = topScrollRange;
        this.mBottomScrollRange = bottomScrollRange;
    }

    public void setOnKtvLyricSlidingListener(OnKtvLyricSlidingListener listener) {
        this.mOnKtvLyricSlidingListener = listener;
    }

    public void setOnKtvLyricClickListener(OnKtvLyricClickListener listener) {
        // Clicks and long presses are only detected while the view is clickable; long press also
        // needs long clickable, which is not set here.
        setClickable(true);
        this.mOnKtvLyricClickListener = listener;
    }

    /**
     * Fires only if no drag has begun, and marks the long press as done so the following UP is not
     * also reported as a click.
     */
    private final class CheckForLongPress implements Runnable {
        public float x;
        public float y;

        @Override
        public void run() {
            if (!mIsBeingDrag
                    && performLyricLongClick(x, y)) {
                mHasPerformedLongPress = true;
            }
        }
    }

    /**
     * Receives the index of the tapped or long-pressed line, only when the point maps to an index
     * of 0 or more.
     */
    public interface OnKtvLyricClickListener {
        public void onClick(int lineIndex);

        public void onLongClick(int lineIndex);
    }

    /**
     * onSlidingStart fires once per drag after the slop is passed; onSlidingMove gets the current
     * line's begin time; onSlidingStop gets a time and a fling flag, which the snap in onTouchUp
     * passes as false.
     */
    public interface OnKtvLyricSlidingListener {
        public void onSlidingStart();

        public void onSlidingStop(long curTime, boolean isFling);

        public void onSlidingMove(long curTime);
    }
}
