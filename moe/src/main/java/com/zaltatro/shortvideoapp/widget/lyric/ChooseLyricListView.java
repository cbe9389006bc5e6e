/*
 * Overlays a lyric list with two draggable horizontal markers that pick a start row and an end
 * row, each drawn as a labelled rounded handle, a line and that row's time, plus an optional
 * play/pause icon beside the start marker. Marker offsets are kept in content coordinates, that is
 * view y plus getScrollFixHeight(), so they stay attached to rows while the list scrolls. The
 * scroll listener supplies the row height, first-row top and visible range that this conversion
 * needs. Touch events move the offsets and, at the view edges, start repeating smooth scrolls.
 * Every dispatchDraw applies any pending selectRange, maps the marker centres back to row indexes,
 * draws the overlay and reports the range to ChooseCallBack while the list is idle.
 */
package com.zaltatro.shortvideoapp.widget.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

public class ChooseLyricListView extends ListView {
    private static final String TAG = "devlog";

    private int itemHeight;//行高
    private int firstChildTop;//顶部行距离顶部距离;
    private int firstVisiblePosition;//首个可见行
    private int visibleItemCount;//可见行数
    private int totalItemCount;//总行数

    private int sensitiveSlop;//灵敏区

    private Paint paint;
    private TextPaint textPaint;

    private int mainColor;//滑块主颜色
    private int textColor;//滑块文字颜色
    private int timeColor;//歌词时间颜色

    private RectF handleRect;//滑块
    private Rect iconRect;//图标区域

    private int handleRadius;//滑块圆角半径
    /**
     * Pixel tolerances read by updateSelectionFromTouch: a start handle centred this close above a
     * row's bottom selects the next row, and endHitThreshold likewise moves the end back a row
     * when its centre is just below a row's top.
     */
    private int startHitThreshold;
    private int endHitThreshold;

    private boolean autoScrollUp, autoScrollDown;

    private int startSensitiveX;//开始按钮x坐标
    private int endSensitiveX;//结束按钮x坐标

    /**
     * startOffsetY and endOffsetY are the top edges of the two handles in content coordinates;
     * subtract getScrollFixHeight() to get view y.
     */
    private int startOffsetY;//开始按钮y坐标
    private int endOffsetY;//结束按钮y坐标
    /**
     * Distance between the two handle offsets; the setters recompute it and each drag step adjusts
     * it by that step's offsetY.
     */
    private int scrollOffset;//开始与结束的间距
    /**
     * Content height in content coordinates, set in onScroll; the end handle is kept from being
     * dragged past it.
     */
    private float maxScrollY;
    private float textBaselineOffset;//文字对齐横线的基线偏移量

    private int startPosition, endPosition;
    private int iconSize;//图标大小
    private int iconMarginRight;//图标距离右边偏移量
    private int lineMargin;//滑块距离左右边缘的间距

    private int dpUnit;
    private int touchSlop;
    private int handleWidth;//滑块长度
    private int handleHeight;//滑块高度

    private float timeTextWidth;

    private boolean pendingSelection;//等待布局后应用选择范围
    private boolean startPressed, endPressed, iconPressed;
    private boolean longPressed; //是否是长按
    private float downX, downY;
    private float lastX, lastY;
    private boolean playing;//播放状态
    private ChooseCallBack chooseCallBack;
    private boolean visible = true;//是否可见

    private Bitmap playIcon, pauseIcon;
    private Bitmap iconBackground;
    private Drawable backgroundDrawable;
    /**
     * Checked by both dispatchDraw and hitPlayIcon, so while false the icon is neither drawn nor
     * tappable.
     */
    public boolean iconEnabled = false;
    /**
     * Last state from onScrollStateChanged; notifyCallback reports only while it is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;
    private boolean moveTogether = false;//开始与结束一起移动

    /**
     * 开始的flag 到滑块的移动视为向上移动 自动向上滑动
     */
    private Runnable scrollUpTask = new Runnable() {
        // Scrolls the list up 20px over dpUnit*8 ms and reposts itself every 30ms while
        // autoScrollUp stays set; reaching the top clears the flag and ends the loop. While the
        // flag is set, dispatchDraw pins the start handle to the view top so it rides along with
        // the scroll.
        @Override
        public void run() {
            if (isAtTop()) {
                autoScrollUp = false;
            } else {
                smoothScrollBy(-20, dpUnit * 8);
                if (autoScrollUp) {
                    postDelayed(this, 30);
                }
            }
        }
    };

    /**
     * 结束的flag 到滑块的移动视为向下移动 自动向下滑动
     */
    private Runnable scrollDownTask = new Runnable() {
        // Downward counterpart of scrollUpTask, ending once isAtBottom holds or autoScrollDown is
        // cleared.
        @Override
        public void run() {
            if (isAtBottom()) {
                autoScrollDown = false;
            } else {
                smoothScrollBy(20, dpUnit * 8);
                if (autoScrollDown) {
                    postDelayed(this, 30);
                }
            }
        }
    };

    private Runnable longPressTask = new Runnable() {
        // Posted after the system long-press timeout when the play icon is pressed; once it has
        // run, ACTION_UP does not toggle playback.
        @Override
        public void run() {
            longPressed = true;
        }
    };

    public ChooseLyricListView(Context context) {
        super(context);
        initView();
    }

    public ChooseLyricListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChooseLyricListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Converts fixed dp sizes to pixels and builds the paints; the SRC_ATOP filter tints
     * everything drawn with paint, bitmaps included, in mainColor.
     */
    private void initView() {
        dpUnit = DisplayUtils.dip2px(getContext(), 1);
        mainColor = getResources().getColor(ShortVideoRes.color.skin_common_widget);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4f);
        paint.setColor(mainColor);

        paint.setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dip2px(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textColor = getContext().getResources().getColor(ShortVideoRes.color.skin_headline_text);
        timeColor = getContext().getResources().getColor(ShortVideoRes.color.fx_white_80);
        textPaint.setColor(textColor);
        // Moves the baseline so text is vertically centred on a given y: with ascent -28 and
        // descent 8, (8+28)/2-8 = 10, so text drawn 10px below the line spans 18px above and below
        // it.
        textBaselineOffset = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();


        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

        handleWidth = DisplayUtils.dip2px(getContext(), 46);
        handleHeight = DisplayUtils.dip2px(getContext(), 25);
        lineMargin = DisplayUtils.dip2px(getContext(), 0);
        sensitiveSlop = DisplayUtils.dip2px(getContext(), 5);

        Paint tlpaint = new Paint();
        tlpaint.setTextSize(16);
        Paint.FontMetrics fm = tlpaint.getFontMetrics();//拿到字体的FontMetrics

        // Each threshold is 10dp plus a font-metric gap of a 16px paint.
        startHitThreshold = (int) (dpUnit * 8 + fm.bottom - fm.descent + dpUnit * 2);
        endHitThreshold = (int) (dpUnit * 8 + fm.ascent - fm.top + dpUnit * 2);

        startSensitiveX = lineMargin;
        startOffsetY = 0;
        scrollOffset = DisplayUtils.dip2px(getContext(), 70);
        // Initial end offset, used until a setter, selectRange or a drag sets it.
        endOffsetY = startOffsetY + handleWidth / 2 + scrollOffset;

        setOnScrollListener(new ScrollListener());
        pendingSelection = false;

        backgroundDrawable = new ColorDrawable(Color.parseColor("#24ffffff"));
        iconRect = new Rect();
        iconSize = DisplayUtils.dip2px(getContext(), 23);
        iconMarginRight = DisplayUtils.dip2px(getContext(), 10);
        handleRect = new RectF(0, 0, handleWidth, handleHeight);

        handleRadius = DisplayUtils.dip2px(getContext(), 38.5f);

        // Width reserved beside each marker line for its time label.
        timeTextWidth = textPaint.measureText("00:00:00");
    }

    /**
     * Hidden, the overlay is neither drawn nor handles touches; hiding does not invalidate, so the
     * markers disappear at the next redraw.
     */
    public void setShow(boolean isShow) {
        visible = isShow;
        if (isShow) {
            invalidate();
        }
    }

    public void setStartPosition(int start) {
        // Works only when the row is on screen: getChildAt returns null otherwise and nothing
        // changes. The handle is centred on the row's top plus the divider above it, in content
        // coordinates; row 0 adds no divider and is clamped at -paddingTop.
        if (getChildCount() == 0) {
            return;
        }
        int height = 0;
        View view = getChildAt(start - getFirstVisiblePosition());
        // Looked up only for the debug log below.
        View child = findViewWithTag("tag" + (start - getFirstVisiblePosition()));
        LogUtils.debug(TAG, "setStartPosition: child is null " + (null == child));
        if (view != null) {
            startPosition = start;
            height = start == 0 ? height : getDividerHeight();
            startOffsetY = view.getTop() + height - handleHeight / 2 + getScrollFixHeight();
            if (start == 0 && startOffsetY < (-getPaddingTop())) {//如果Y点距离顶部过近的话
                startOffsetY = -getPaddingTop();
            }
            scrollOffset = endOffsetY - startOffsetY;
        }
    }

    /**
     * 手动设置LyricView选择的结束行
     *
     * @param end Lyric行索引
     */
    public void setEndPosition(int end) {
        // Like setStartPosition, but centres the handle a divider height and 4px above the row's
        // bottom; off-screen rows are ignored.
        if (getChildCount() == 0)
            return;
        View view = getChildAt(end - getFirstVisiblePosition());
        if (view != null) {
            endPosition = end;
            endOffsetY = view.getBottom() - getDividerHeight() - 4 - handleHeight / 2 + getScrollFixHeight();
            scrollOffset = endOffsetY - startOffsetY;
        }
    }

    /**
     * 设置选中范围并滚动到开始行附近
     *
     * @param start 开始行索引
     * @param end   结束行索引
     */
    public void selectRange(int start, int end) {
        // Stores the rows and defers the offset math to the next dispatchDraw, since row height
        // and first-row top come from the scroll listener after layout. Selecting start-1 leaves
        // one row visible above the start marker.
        startPosition = start;
        endPosition = end;
        pendingSelection = true; //等setSelected布局完成时设置滚动量
        if (start > 0) {
            setSelection(start - 1);
        } else {
            setSelection(start);
        }
    }

    private void applyPendingSelection() {
        if (pendingSelection) {
            pendingSelection = false;
            // Treats every row as itemHeight plus a divider. Example: itemHeight 100, divider 2,
            // first visible row 4 at top 0, startPosition 5, handleHeight 50: the scroll fix is
            // 408, so startOffsetY = 0 + 102 - 25 + 408 = 485, the handle centred on row 5's top.
            int itemCountHeight = itemHeight + getDividerHeight();
            startOffsetY = firstChildTop + (startPosition - firstVisiblePosition) * itemCountHeight - handleHeight / 2 + getScrollFixHeight();
            // For the final row the end offset subtracts a whole handle height instead of half.
            if (isLastPosition(endPosition)) {
                endOffsetY = startOffsetY + (endPosition + 1 - startPosition) * itemCountHeight - handleHeight;

            } else {
                endOffsetY = startOffsetY + (endPosition + 1 - startPosition) * itemCountHeight - handleHeight / 2;
            }
            // When the start would rise above the top padding it is pinned to -paddingTop and the
            // end is recomputed from zero rather than from the start offset.
            if (startOffsetY < (-getPaddingTop())) {//如果Y点距离顶部过近的话
                startOffsetY = -getPaddingTop();
                if (isLastPosition(endPosition)) {
                    endOffsetY = (endPosition + 1 - startPosition) * itemCountHeight - handleHeight;

                } else {
                    endOffsetY = (endPosition + 1 - startPosition) * itemCountHeight - handleHeight / 2;
                }
            }
        }
    }


    /**
     * Runs after the rows are drawn so the overlay sits on top. Order matters: pinned auto-scroll
     * offsets and any pending selection must be set before updateSelectionFromTouch turns offsets
     * into rows, and those rows must be current before the handles draw their times and the
     * callback fires.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!visible) return;

        // During auto-scroll the dragged handle is pinned to the view's top edge (start) or bottom
        // edge (end) as the content moves under it.
        if (autoScrollUp) {
            startOffsetY = getScrollFixHeight();
        }

        if (autoScrollDown) {
            endOffsetY = getHeight() + getScrollFixHeight() - handleHeight;
        }

        applyPendingSelection();
        drawBackground(canvas);

        //从touch事件获取到的Position设置为LyricView所选的Position
        updateSelectionFromTouch();

        drawStartLine(canvas);
        drawEndLine(canvas);

        if (iconEnabled) {
            drawPlayButton(canvas);
        }

        // Called on every draw, so while idle the listener can receive the same range many times.
        notifyCallback();

        // Only rows tagged "tag" plus their position reach onItemBound.
        for (int i = firstVisiblePosition; i < firstVisiblePosition + visibleItemCount; i++) {
            View view = findViewWithTag("tag" + i);
            if (view != null) {
                if (chooseCallBack != null) {
                    chooseCallBack.onItemBound(view, i);
                }
            }
        }

    }

    private void drawBackground(Canvas canvas) {
        int startFixW = startOffsetY - getScrollFixHeight();
        int endFixW = endOffsetY - getScrollFixHeight();
    }

    /**
     * 画开始线
     *
     * @param canvas 画布
     */
    private void drawStartLine(Canvas canvas) {
        // Start handle at the left edge, its line running to the right-hand time column, where the
        // row's start time is centred.
        int startFixW = startOffsetY - getScrollFixHeight();
        handleRect.set(
                startSensitiveX,
                startFixW,
                startSensitiveX + handleWidth,
                startFixW + handleHeight);

        float mH2 = (float) (handleHeight / 2);
        float lineStartX = (float) (startSensitiveX + handleWidth);
        float lineStopX = (float) (getWidth() - getPaddingRight()) - timeTextWidth;
        float lineY = mH2 + (float) startFixW;
        String startTime = getTimeText(startPosition, true);
        float timeX = lineStopX + timeTextWidth / 2;
        // The shared textPaint switches to timeColor for the time and back, because the handle
        // label is drawn with textColor.
        textPaint.setColor(timeColor);
        canvas.drawText(startTime, timeX, textBaselineOffset + lineY, textPaint);
        textPaint.setColor(textColor);
        canvas.drawLine(lineStartX, lineY, lineStopX, lineY, paint);

        canvas.drawRoundRect(handleRect, handleRadius, handleRadius, paint);

        LogUtils.debug(TAG, "drawStartLine: mStartSensitiveX=" + startSensitiveX + ",startFixY=" + startFixW);
        canvas.drawText("开始", startSensitiveX + handleWidth / 2, textBaselineOffset + lineY, textPaint);
    }

    private String getTimeText(int position, boolean isStart) {
        // Returns an empty string unless the adapter is a LyricAdapter whose getItem(position) is
        // non-null; start markers show the row's start ms, end markers its end ms.
        String timeString = "";
        ListAdapter adapter = getAdapter();
        if (adapter instanceof LyricAdapter) {
            LyricAdapter lyricDataAdapter = (LyricAdapter) adapter;
            SvLyricItemEntity itemEntity = lyricDataAdapter.getItem(position);
            if (itemEntity != null) {
                timeString = DateUtils.formatDuration(isStart ? lyricDataAdapter.getRowStartMs(position) : lyricDataAdapter.getRowEndMs(position), false);
            }
        }
        return timeString;
    }

    private boolean isLastPosition(int position) {
        // False for any adapter other than LyricAdapter.
        boolean isLast = false;
        ListAdapter adapter = getAdapter();
        if (adapter instanceof LyricAdapter) {
            LyricAdapter lyricDataAdapter = (LyricAdapter) adapter;
            isLast = position == lyricDataAdapter.getCount() - 1;
        }
        return isLast;
    }

    /**
     * 画结束线
     *
     * @param canvas 画布
     */
    private void drawEndLine(Canvas canvas) {
        // Mirror of drawStartLine: handle on the right, time column on the left showing the row's
        // end time; the line runs from the time column to the handle's right edge, passing under
        // the handle.
        int endFixW = endOffsetY - getScrollFixHeight();
        handleRect.set(endSensitiveX,
                endFixW,
                endSensitiveX + handleWidth,
                endFixW + handleHeight);

        float mH2 = (float) (handleHeight / 2);
        float lineY = mH2 + (float) endFixW;
        String endTime = getTimeText(endPosition, false);

        textPaint.setColor(timeColor);
        canvas.drawText(endTime, startSensitiveX + timeTextWidth / 2, textBaselineOffset + lineY, textPaint);
        textPaint.setColor(textColor);
        float lineStartX = (float) getPaddingLeft() + timeTextWidth;
        canvas.drawLine(lineStartX, lineY, handleRect.right, lineY, paint);
        canvas.drawRoundRect(handleRect, handleRadius, handleRadius, paint);

        canvas.drawText("结束", endSensitiveX + handleWidth / 2, textBaselineOffset + lineY, textPaint);

        LogUtils.debug(TAG, "drawEndLine: mEndSensitiveX=" + endSensitiveX + ",endFixY=" + endFixW);
    }

    private void drawPlayButton(Canvas canvas) {
        // Centres the icon vertically on the start handle, iconMarginRight from the right edge.
        // The background bitmap is tinted by paint's filter; the filter is removed for the play or
        // pause bitmap and restored afterwards for later drawing.
        int flagCenterY = startOffsetY + handleHeight / 2 - getScrollFixHeight();
        int iconLeft = getWidth() - iconMarginRight - iconSize;
        iconRect.set(iconLeft, flagCenterY - iconSize / 2,
                iconLeft + iconSize, iconSize / 2 + flagCenterY);
        canvas.drawBitmap(iconBackground, null, iconRect, paint);

        paint.setColorFilter(null);
        if (!playing) {
            canvas.drawBitmap(playIcon, null, iconRect, paint);
        } else {
            //正在播放
            canvas.drawBitmap(pauseIcon, null, iconRect, paint);
        }
        paint.setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
    }

    private int getScrollFixHeight() {
        // Estimated scroll distance of the content: rows above the first visible one at itemHeight
        // plus divider, plus how far the first row is hidden. Example: first visible 3, itemHeight
        // 100, divider 2, first top -40 gives 3*102+40 = 346, so content y 400 is view y 54.
        // Assumes all rows share the first row's height.
        return firstVisiblePosition * (itemHeight + getDividerHeight()) - firstChildTop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The end handle sits flush right inside the right padding and the start handle inside the
        // left padding, both inset by lineMargin.
        endSensitiveX = getMeasuredWidth() - handleWidth - lineMargin - getPaddingRight();
        startSensitiveX = getPaddingLeft() + lineMargin;

    }

    private void recordTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();

        lastX = downX;
        lastY = downY;
    }

    public void setMainColor(int color) {
        // Updates both the colour and the tint filter, since the filter recolours everything drawn
        // with paint.
        mainColor = color;
        paint.setColor(mainColor);
        paint.setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While hidden the list behaves normally. Otherwise down events are hit-tested and still
        // passed to ListView; a move that drags a handle or follows an icon press is consumed so
        // the list does not scroll under it. Start and end can both be pressed when their bands
        // overlap; the start then wins on move.
        if (!visible) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (hitStartHandle(x, y)) {
                    startPressed = true;
                    recordTouch(event);
                }

                if (hitEndHandle(x, y)) {
                    endPressed = true;
                    recordTouch(event);
                }

                if (hitPlayIcon(x, y)) {
                    iconPressed = true;
                    recordTouch(event);
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels any drag and auto-scroll.
                resetTouchState();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPressed) {
                    //歌词开始flag移动
                    moveStartHandle(event);
                    invalidate();
                    return true;
                }
                if (endPressed) {
                    //歌词结束flag移动
                    moveEndHandle(event);
                    invalidate();
                    return true;
                }
                if (iconPressed) {
                    cancelIconPress(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Toggles playback only for a short tap on the icon, then clears all touch state.
                handleIconTap();
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void moveStartHandle(MotionEvent event) {
        // Works on finger deltas since the last applied move: lastY is updated only once a step
        // exceeds touchSlop, so smaller moves accumulate until they do. startFixW here is the
        // view's top in content coordinates.
        int startFixW = getScrollFixHeight();
        float offsetY = event.getY() - lastY;
        // Dragging back down by more than half the slop stops an auto-scroll started by this drag.
        if (autoScrollUp && offsetY > touchSlop / 2) {
            //已经触发一次向上滑动后 如果再向下滑 及时处理取消自动滑动
            autoScrollUp = false;
        }

        if (Math.abs(offsetY) > touchSlop) {
            // Clamps at the visible top; moving upward there starts the repeating up-scroll.
            if (startOffsetY + offsetY <= startFixW) {
                //如果要移动的offsetY超过可视区域顶部
                if (offsetY < 0 && !autoScrollUp) {
                    autoScrollUp = true;
                    post(scrollUpTask);
                }
                offsetY = startFixW - startOffsetY;
            }

            // Near the bottom: if the end handle is below the visible area, the start stops one
            // handle height above the view bottom; otherwise it stops one handle height above the
            // end handle.
            if (startOffsetY + offsetY + handleHeight * 2 >= getHeight() + startFixW) {
                if (endOffsetY >= getHeight() + startFixW) {
                    if (startOffsetY + offsetY >= (getHeight() + startFixW - handleHeight)) {
                        offsetY = getHeight() + startFixW - handleHeight - startOffsetY;
                    }
                } else {
                    if (endOffsetY - (startOffsetY + offsetY) <= handleHeight) {
                        offsetY = endOffsetY - handleHeight - startOffsetY;
                    }
                }
            }

            // With moveTogether the end shifts by the same amount, and the whole step is dropped
            // if the end would reach maxScrollY.
            if (moveTogether) {
                if (endOffsetY + offsetY >= maxScrollY) {
                    //end越界
                    return;
                } else {
                    //end连带移动
                    endOffsetY += offsetY;
                }
            }
            scrollOffset -= offsetY;
            startOffsetY += offsetY;
            // Any remaining overlap is resolved by pushing the end handle down, keeping at least
            // one handle height between them.
            if (endOffsetY - startOffsetY < handleHeight) {//start不可越过结束线
                endOffsetY = startOffsetY + handleHeight;
            }


            lastX = event.getX();
            lastY = event.getY();
            // Dragging either handle stops playback.
            stopPlaying();
        }
    }

    private void moveEndHandle(MotionEvent event) {
        // Mirror of moveStartHandle for the end handle, with the same touchSlop accumulation and a
        // downward auto-scroll at the visible bottom.
        float offsetY = event.getY() - lastY;
        int startFixW = getScrollFixHeight();
        if (autoScrollDown && offsetY < -touchSlop / 2) {
            //已经触发一次向下滑动后 如果再向上滑 及时处理取消自动滑动
            autoScrollDown = false;
        }

        if (Math.abs(offsetY) > touchSlop) {
            if (endOffsetY + offsetY + handleHeight >= getHeight() + startFixW) {
                if (offsetY > 0 && !autoScrollDown) {
                    autoScrollDown = true;
                    post(scrollDownTask);
                }

                // Keeps the end handle's bottom at the view's bottom edge.
                offsetY = (float) (getHeight() + startFixW) - handleHeight - endOffsetY;
            }

            //end不可越过最大高度(原始传入歌词行)
            if (maxScrollY <= getHeight() && endOffsetY + offsetY >= maxScrollY - handleHeight) {
                // Preset so that the later endOffsetY += offsetY lands exactly at maxScrollY -
                // handleHeight; this applies only when all content fits in the view.
                endOffsetY = (int) (maxScrollY - offsetY - handleHeight);
            }

            // Near the top: if the start handle is already above the visible area the end stops at
            // the visible top; otherwise it stays one handle height below the start.
            if (endOffsetY + offsetY - handleHeight <= startFixW) {
                if (startOffsetY <= -handleHeight + startFixW) {
                    if (endOffsetY + offsetY <= startFixW) {
                        offsetY = startFixW - endOffsetY;
                    }
                } else {
                    if (endOffsetY + offsetY - startOffsetY <= handleHeight) {
                        offsetY = startOffsetY + handleHeight - endOffsetY;
                    }
                }
            }

            // With moveTogether the start follows, and the step is dropped if the start would
            // reach the top padding.
            if (moveTogether) {
                if (startOffsetY + offsetY - getPaddingTop() <= 0) {
                    //start越界
                    return;
                } else {
                    startOffsetY += offsetY;
                }
            }
            endOffsetY += offsetY;
            scrollOffset += offsetY;
            if (endOffsetY - startOffsetY < handleHeight) {//end不可越过开始线
                startOffsetY = endOffsetY - handleHeight;
            }

            lastY = event.getY();
            lastX = event.getX();
            stopPlaying();
        }
    }

    private void cancelIconPress(MotionEvent event) {
        // Once the finger leaves the icon's hit area the press is dropped, so the later ACTION_UP
        // does not toggle.
        if (!hitPlayIcon(event.getX(), event.getY())) {
            iconPressed = false;
        }
    }

    private void stopPlaying() {
        if (playing) {
            playing = !playing;
        }
    }

    private void handleIconTap() {
        if (iconPressed && !longPressed) {
            playing = !playing;
            invalidate();
        }
    }

    private boolean isAtTop() {
        // Uses the scroll listener's values: first row is 0 and its top sits at the top padding.
        return firstVisiblePosition == 0 && firstChildTop == getPaddingTop();
    }

    /**
     * Reads the last child. A list with no children counts as at the bottom.
     */
    private boolean isAtBottom() {
        return firstVisiblePosition + visibleItemCount == totalItemCount &&
                (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() == getHeight() - getPaddingBottom());
    }

    /**
     * @return 用户主动的滑动的选择所更改的
     */
    private boolean updateSelectionFromTouch() {
        // Maps each handle's centre to a row with pointToPosition at lastX. When no row is hit
        // (-1) the previous position is kept, yet a change is still reported if the old position
        // was not -1. Example: a start centre 5px above a row's bottom, within startHitThreshold,
        // selects the next row.
        boolean isSelectionChanged = false;
        int y = startOffsetY - getScrollFixHeight() + handleHeight / 2;
        int newStartItemIndex = pointToPosition((int) lastX, y);
        if (newStartItemIndex != -1) {
            View startChild = getChildAt(newStartItemIndex - getFirstVisiblePosition());
            if (startChild != null) {
                int height = startChild.getBottom() - y;
                if (height <= startHitThreshold && height >= 0) {
                    newStartItemIndex++;
                }
            }
        }
        isSelectionChanged |= startPosition != newStartItemIndex;
        if (newStartItemIndex == -1) {
            newStartItemIndex = startPosition;
        }

        startPosition = newStartItemIndex;

        y = endOffsetY - getScrollFixHeight() + handleHeight / 2;
        int newEndItemIndex = pointToPosition((int) lastX, y);
        if (newEndItemIndex != -1) {
            View endChild = getChildAt(newEndItemIndex - getFirstVisiblePosition());
            if (endChild != null) {
                int height = y - endChild.getTop();
                if (height <= endHitThreshold && height >= 0) {
                    newEndItemIndex--;
                }
            }
        }
        isSelectionChanged |= endPosition != newEndItemIndex;
        if (newEndItemIndex == -1) {
            newEndItemIndex = endPosition;
        }
        endPosition = newEndItemIndex;

        return isSelectionChanged;
    }

    private void notifyCallback() {
        if (chooseCallBack != null) {
            // Skips while either position is negative, and reports only when the list is idle.
            if (startPosition < 0 || endPosition < 0) return;
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {//只在静止状态下回调
                chooseCallBack.onRangeChanged(startPosition, endPosition);
            }
        }
    }

    private void resetTouchState() {
        // Also cancels the pending long-press and clears both auto-scroll flags, so a running
        // scroll task stops after one more step.
        removeCallbacks(longPressTask);
        startPressed = false;
        endPressed = false;
        iconPressed = false;

        downX = 0;
        downY = 0;

        lastX = 0;
        lastY = 0;

        longPressed = false;
        autoScrollDown = false;
        autoScrollUp = false;
    }

    /**
     * Checks if the given point's y falls on the start handle.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @return whether the start handle was hit
     */
    public boolean hitStartHandle(float x, float y) {
        // x is not consulted; the band is the handle's view y span widened by sensitiveSlop,
        // exclusive at the top and inclusive at the bottom.
        int startFixW = startOffsetY - getScrollFixHeight();
        return startFixW - sensitiveSlop < y &&
                y <= startFixW + handleHeight + sensitiveSlop;
    }

    public boolean hitEndHandle(float x, float y) {
        // Same y band test as hitStartHandle, for the end handle.
        int endFixW = endOffsetY - getScrollFixHeight();
        return endFixW - sensitiveSlop < y
                && y <= endFixW + handleHeight + sensitiveSlop;
    }

    public boolean hitPlayIcon(float x, float y) {
        // This y is the icon's top edge, matching iconRect; the box is widened by sensitiveSlop on
        // every side, and no hit is reported while iconEnabled is false.
        int playIconCenterY = startOffsetY + handleHeight / 2 - iconSize / 2 - getScrollFixHeight();
        int playIconX = getWidth() - iconMarginRight - iconSize;
        boolean fitStartY = playIconX - sensitiveSlop < x && x <= playIconX + iconSize + sensitiveSlop;
        boolean fitEndY = playIconCenterY - sensitiveSlop < y && y <= playIconCenterY + iconSize + sensitiveSlop;
        return iconEnabled && fitStartY && fitEndY;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    /**
     * Caches the scroll geometry that getScrollFixHeight, isAtTop, isAtBottom and the drag limits
     * read.
     */
    class ScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ChooseLyricListView.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (getChildCount() > 0) {
                // The first child's height is taken as every row's height.
                itemHeight = getChildAt(0).getHeight();
                firstChildTop = getChildAt(0).getTop();
            }

            // Example: 20 rows of 100px with 2px dividers, handleHeight 50 and no top padding give
            // 2040 + 25 = 2065.
            maxScrollY = totalItemCount * (itemHeight + getDividerHeight()) + handleHeight / 2 + getPaddingTop();

            ChooseLyricListView.this.firstVisiblePosition = firstVisibleItem;
            ChooseLyricListView.this.visibleItemCount = visibleItemCount;
            ChooseLyricListView.this.totalItemCount = totalItemCount;
        }
    }

    public void setChooseCallBack(ChooseCallBack mChooseCallBack) {
        this.chooseCallBack = mChooseCallBack;
    }

    public void setPlaying(boolean mIsPlaying) {
        // Does not invalidate; the icon changes at the next draw.
        this.playing = mIsPlaying;
    }

    /**
     * 监听开始点和结束点位置变化
     */
    public interface ChooseCallBack {
        /**
         * onRangeChanged receives the start and end row indexes; onItemBound is called for each
         * visible tagged row on every draw.
         */
        void onRangeChanged(int start, int end);

        void onItemBound(View child, int position);
    }
}
