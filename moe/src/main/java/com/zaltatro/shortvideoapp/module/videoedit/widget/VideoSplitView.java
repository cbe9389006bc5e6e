/*
 * Draws a horizontal video-split timeline in which each TimePart is a strip of thumbnail frames,
 * consecutive parts are separated by a fixed gap, and a line at the horizontal centre marks the
 * current time. Dragging or flinging changes scrollX, and updateScroll turns scrollX back into
 * currentTime and notifies OnTimeChangedListener; setCurrentTime goes the other way through
 * updateScale. Which part lies under the centre line (selectedIndex, isCurrentVisible) is decided
 * inside onDraw, so updateScroll works from the hit test of the most recent draw. Thumbnails come
 * from a SplitFrameProvider, which is also told to release frames for slots that fall off screen.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zaltatro.base.R;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Time maps to pixels as ms / 1000 / tickInterval * frameWidthPx, with i * partGap pixels added
 * before part i; a 1080 px wide view with screenFrameCount 6 gives 180 px per second at
 * tickInterval 1.
 */
public class VideoSplitView extends View {

    /**
     * Seconds per frameWidthPx cell for each zoom step; only the entry at zoomIndex is read, and
     * zoomIndex stays 0 in this class, so the scale is one second per cell.
     */
    private static int[] tickIntervals = {1, 10, 10, 10, 1 * 60, 1 * 60, 5 * 60, 5 * 60, 15 * 60, 15 * 60, 15 * 60, 15 * 60, 15 * 60, 15 * 60};

    private static int[] zoomLevelDurations = {1 * 60, 1 * 60, 2 * 60, 4 * 60, 5 * 60, 10 * 60, 20 * 60, 30 * 60, 60 * 60, 120 * 60, 180 * 60,
            240 * 60, 300 * 60, 360 * 60};

    private TextPaint textPaint;
    private Paint highlightPaint;
    private Paint indicatorPaint;
    private int bgColor;

    private int gradationColor, partColor, gradationTextColor, indicatorLineColor;
    private float gradationWidth, secondLen, minuteLen, hourLen, gradationTextSize, gradationTextGap, partHeight, indicatorTriangleSideLen,
            indicatorLineWidth;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private boolean isScaling;
    private int viewHeight;
    private int centerX;
    private int viewWidth;

    /**
     * At 0, offset-relative time 0 of the first part sits under the centre line; updateScroll
     * clamps it to 0..maxScrollX() only while the centre is inside a part.
     */
    private float scrollX; // 水平方向偏移量
    long currentTime; // 当前时间（毫秒）

    private int lastX;
    private int lastY;
    private int downX;
    private float scaleFactor = 1.0F;
    private boolean hasMoved;

    private List<TimePart> timePartList; // 视频片段列表

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private OnTimeChangedListener timeChangedListener;
    private OnStateChangeListener stateChangeListener;

    private final float pixelsPerSecond = dpToPx(100) / 60F; // 以100dp显示1分钟长度

    /**
     * Replaced by viewWidth / screenFrameCount in onMeasure and updateScale, so this starting
     * value only matters before the first measure.
     */
    private float frameWidthPx = 45; // 代表单位像素宽度
    private int zoomIndex = 0;
    private int tickInterval = tickIntervals[zoomIndex];

    private Path path;

    /**
     * Timeline length in ms that bounds scrolling through maxScrollX().
     */
    private long maxTimeValue = 1 * 1000; // 单位时间
    private int screenFrameCount = 6; // 屏幕占有的时间刻度数目
    /**
     * Part i is shifted right by i gaps both when drawing and when converting between scrollX and
     * time.
     */
    private int partGap = dpToPx(4); // 每个part的间距

    private int selectedIndex = 0; // 记录当前被命中的index
    private int highlightStrokeWidth = dpToPx(1.5f); // 选中描边宽度
    private int verticalPadding = dpToPx(6);
    private int frameWidth = dpToPx(28.5f); // 预览缩略图宽
    private int frameHeight = dpToPx(45); // 预览缩略图高
    /**
     * Width/height of a thumbnail slot, used to crop landscape bitmaps to a centred strip of the
     * same aspect.
     */
    private float frameRatio = 1F * frameWidth / frameHeight;
    private int blurRadius = dpToPx(4);
    private SplitFrameProvider splitFrameProvider;

    private Paint bitmapPaint;
    /**
     * Set in drawTimeParts: true only when the centre line lies within a part itself, false when
     * it lies in the gap after one or outside all parts.
     */
    boolean isCurrentVisible = false; // 当前指定是否命中片段
    /**
     * Subtracted from each part's start and end times before they are placed on the timeline and
     * in getPartEndTime.
     */
    private long offset;
    private float[] tickIntervalsFactors = {6F, 3.6F, 1.8F, 1.5F, 0.8F, 0.4F, 0.25F, 0.125F, 0.07F, 0.04F, 0.03F,
            0.025F, 0.02F, 0.015F};
    /**
     * Reused by every draw for source and destination rectangles instead of allocating one per
     * thumbnail.
     */
    Rect frameRect = new Rect();
    Rect srcRect = new Rect();

    RectF highlightRect = new RectF();

    private final float textHalfWidth; // 文字宽度的一半

    public VideoSplitView(Context context) {
        this(context, null);
    }

    public VideoSplitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMaxTimeValue(long mMaxTimeValue) {
        this.maxTimeValue = mMaxTimeValue;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Attributes are read before initPaints because the text paint takes its size and colour from
     * them, and textHalfWidth needs that paint. updateScale runs before measurement while
     * viewWidth is still 0, so frameWidthPx and scrollX both start at 0.
     */
    public VideoSplitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);

        textHalfWidth = textPaint.measureText("00:00") * 0.5F;
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();

        updateScale();

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoSplitView);
        bgColor = ta.getColor(R.styleable.VideoSplitView_zjun_bgColor, Color.parseColor("#26293A"));
        gradationColor = ta.getColor(R.styleable.VideoSplitView_zjun_gradationColor, Color.GRAY);
        partHeight = ta.getDimension(R.styleable.VideoSplitView_trv_partHeight, dpToPx(20));
        partColor = ta.getColor(R.styleable.VideoSplitView_trv_partColor, Color.parseColor("#F58D24"));
        gradationWidth = ta.getDimension(R.styleable.VideoSplitView_trv_gradationWidth, 1);
        secondLen = ta.getDimension(R.styleable.VideoSplitView_trv_secondLen, dpToPx(3));
        minuteLen = ta.getDimension(R.styleable.VideoSplitView_trv_minuteLen, dpToPx(5));
        hourLen = ta.getDimension(R.styleable.VideoSplitView_trv_hourLen, dpToPx(10));
        gradationTextColor = ta.getColor(R.styleable.VideoSplitView_trv_gradationTextColor, Color.GRAY);
        gradationTextSize = ta.getDimension(R.styleable.VideoSplitView_trv_gradationTextSize, spToPx(12));
        gradationTextGap = ta.getDimension(R.styleable.VideoSplitView_trv_gradationTextGap, dpToPx(2));
        // Read as an int, so the attribute can only give a starting time in ms within int range.
        currentTime = ta.getInt(R.styleable.VideoSplitView_trv_currentTime, 0);

        indicatorTriangleSideLen = ta.getDimension(R.styleable.VideoSplitView_trv_indicatorTriangleSideLen, dpToPx(15));
        indicatorLineWidth = ta.getDimension(R.styleable.VideoSplitView_zjun_indicatorLineWidth, dpToPx(2));
        indicatorLineColor = ta.getColor(R.styleable.VideoSplitView_zjun_indicatorLineColor, Color.WHITE);

        ta.recycle();
    }

    private void initPaints(Context context) {
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(gradationTextSize);
        textPaint.setColor(gradationTextColor);

        path = new Path();
        scroller = new Scroller(context);

        initBitmapPaint();
    }

    private void initBitmapPaint() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filtering smooths thumbnails that are scaled from srcRect into frameRect.
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: 1080 px with screenFrameCount 6 gives 180 px per cell, and any
        // remainder of the width is dropped.
        frameWidthPx = viewWidth / screenFrameCount;
        // Only an AT_MOST height is replaced by 60dp; EXACTLY and UNSPECIFIED keep the size given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            viewHeight = dpToPx(60);
        }

        centerX = viewWidth >> 1;
        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);
        int maskedAction = event.getActionMasked();
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        // logTouch has an empty body, so this call only builds its argument array.
        logTouch("onTouchEvent: isScaling=%b, actionIndex=%d, pointerId=%d, actionMasked=%d, action=%d, pointerCount=%d", isScaling, index,
                pointerId, maskedAction, action, pointerCount);

        int curX = (int) event.getX();
        int curY = (int) event.getY();
        // Obtained lazily once and reused across gestures until the view is detached.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false; // 清除标记位
                if (null != stateChangeListener) {
                    stateChangeListener.onStateChanged(true);
                }
                downX = curX;
                // Stopping a running fling lets the finger take over from the current position.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true); // 强制停止滑动
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer stops MOVE from scrolling; hasMoved is cleared so the slop test
                // starts over once a single pointer remains.
                isScaling = true;
                hasMoved = false; // 清除标记位
                break;
            case MotionEvent.ACTION_MOVE:

                if (!isScaling) {
                    int dx = curX - lastX;
                    // Until a drag is confirmed, the total travel since downX must exceed
                    // touchSlop and the latest step must be more horizontal than vertical;
                    // otherwise the event is ignored, though lastX and lastY are still updated
                    // after the switch.
                    if (!hasMoved) {
                        int dy = curY - lastY;
                        if (Math.abs(curX - downX) > touchSlop && Math.abs(dx) > Math.abs(dy)) { // 区分意图
                            hasMoved = true;
                        } else {
                            break;
                        }

                    }
                    scrollX -= dx; // 水平方向滑动时scrollX与手指的移动情况相反
                    updateScroll();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (null != stateChangeListener) {
                    stateChangeListener.onStateChanged(false);
                }
                // Only a confirmed drag without a second pointer can fling; velocity is measured
                // in px per second, capped at maxFlingVelocity and negated because scrollX moves
                // opposite to the finger, and the fling is bounded by 0 and maxScrollX().
                if (!isScaling && hasMoved) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int vX = (int) velocityTracker.getXVelocity();
                    if (Math.abs(vX) >= minFlingVelocity) {
                        int maxX = (int) maxScrollX();
                        scroller.fling((int) scrollX, 0, -vX, 0, 0, maxX, 0, 0);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isScaling = false;
                if (null != stateChangeListener) {
                    stateChangeListener.onStateChanged(false);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                isScaling = false;
                // If pointer 0 lifts, pointer 1's X becomes the new origin, otherwise pointer 0's,
                // so the slop test measures from the finger that stays.
                downX = (int) event.getX(index == 0 ? 1 : 0); // 避免跳变，重置起点

                break;
            default:
                break;
        }

        // Recorded after every event, including ignored moves, so the next dx is measured from the
        // latest position.
        lastX = curX;
        lastY = curY;

        // Consuming every event keeps the whole gesture, including later moves, coming to this
        // view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the tracker to its pool; the next touch obtains a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Converts currentTime to scrollX without the gap term: 2500 ms at 180 px per 1 s cell gives
     * 2.5 * 180 = 450 px. Callers that need part gaps add them afterwards, as setCurrentTime does.
     */
    private void updateScale() {
        frameWidthPx = viewWidth / screenFrameCount;
        scrollX = currentTime / 1000F / tickInterval * frameWidthPx;
    }

    /**
     * Relies on isCurrentVisible and selectedIndex from the last draw. When the centre is outside
     * every part, scrollX is not clamped, currentTime is unchanged, and the listener gets
     * currentTime minus the end of the part before selectedIndex with isInPartList false.
     */
    public void updateScroll() {
        if (!isCurrentVisible) {
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged(currentTime - getPartEndTime(selectedIndex), selectedIndex, isCurrentVisible);
            }
            invalidate();
            return;
        }
        scrollX = Math.min(maxScrollX(), Math.max(0, scrollX)); // 限定范围
        // The selected part's gaps are removed before converting: scrollX 462, index 1, a 12 px
        // gap and 180 px per second give (462 - 12) / 180 * 1000 = 2500 ms.
        currentTime = (int) ((scrollX - selectedIndex * partGap) / frameWidthPx * tickInterval * 1000F);
        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(currentTime, selectedIndex, true);
        }
        invalidate();
    }

    private float maxScrollX() {
        // maxTimeValue / tickInterval is long integer division done first, then scaled to pixels:
        // 30000 ms at 180 px per second gives 5400 px, plus one partGap per space between parts,
        // two for three parts.
        return maxTimeValue / tickInterval * frameWidthPx / 1000F
                + (timePartList == null ? 0 : partGap * getSpaceCount()); // 最大偏移量
    }

    private int getSpaceCount() {
        int spaceCount = timePartList.size() - 1;
        return spaceCount;
    }

    public long getPartEndTime(int index) {
        // Offset-adjusted end of the part before index, or 0 for the first part; index - 1 must be
        // a valid position in timePartList.
        return index == 0 ? 0 : timePartList.get(index - 1).endTime - offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A failure while drawing parts is printed and swallowed so the indicator line is still
        // drawn.
        try {
            drawTimeParts(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawIndicator(canvas);
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each pass moves scrollX to the scroller's position; updateScroll
        // clamps it, reports the time and invalidates, which leads to the next computeScroll.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            LogUtils.debugFormat("computeScroll " + scroller.isFinished());
            updateScroll();
        }
    }

    private void drawIndicator(Canvas canvas) {
        // 画当前刻度指示线
        indicatorPaint.setColor(indicatorLineColor);
        indicatorPaint.setStrokeWidth(indicatorLineWidth);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        // Drawn after the parts so it sits on top of the thumbnails.
        canvas.drawLine(centerX, 4, centerX, viewHeight - 4, indicatorPaint);
    }

    /**
     * 绘制片段
     */
    private void drawTimeParts(Canvas canvas) {
        // Without a list nothing is drawn and no hit test runs, so selectedIndex and
        // isCurrentVisible keep their previous values.
        if (timePartList == null) {
            return;
        }
        // Cleared first so the hit test reflects only this draw.
        isCurrentVisible = false;
        // 画视频片段
        float pxPerMs = frameWidthPx / tickInterval / 1000F;
        // pxPerMs is frameWidthPx pixels per tickInterval seconds; at 180 px per second it is
        // 0.18.
        int count = timePartList.size();
        int l;

        for (int i = 0; i < count; i++) {
            TimePart tp = timePartList.get(i);
            // For example centerX 540, scrollX 450, a part starting 3000 ms after offset at 0.18
            // px/ms, and index 1 with a 12 px gap start at 540 - 450 + 540 + 12 = 642.
            float start = centerX - scrollX + (tp.startTime - offset) * pxPerMs + partGap * i; // 片段起点
            float end = centerX - scrollX + (tp.endTime - offset) * pxPerMs + partGap * i; // 片段终点

            // The first part whose span plus trailing gap contains the centre is selected; a
            // centre in the gap still selects that part but leaves isCurrentVisible false, which
            // lets a later part match as well.
            if (!isCurrentVisible && centerX >= start && centerX <= end + partGap) { // 判定中线是否落在片段中
                selectedIndex = i;
                isCurrentVisible = centerX <= end;
            }

            if (end < 0) {
                continue;
            }
            if (start > viewWidth) {
                continue;
            }

            //宽度除以缩略图的宽度就是需要抓取的帧数
            float timeRatio = (end - start) / frameWidth;
            // Splits the part width in thumbnail slots into whole and fractional parts; building
            // BigDecimal from the float's decimal string keeps binary noise out of the fraction,
            // so 200 px over 85 px slots gives intTime 2 and floatTime about 0.35.
            int intTime = (int) timeRatio;
            BigDecimal b1 = new BigDecimal(Float.toString(timeRatio));
            BigDecimal b2 = new BigDecimal(Integer.toString(intTime));
            float floatTime = b1.subtract(b2).floatValue();//小数部分

            int frameNo = intTime;
            l = (int) start;
            // Stays 0 when no whole slot is drawn, so with frameNo 0 the later tests against
            // frameNo - 1 pass.
            int partFrameCnt = 0; //最后绘制的帧序号
            for (int i1 = 0; i1 < frameNo; i1++) {
                // Slots are one getFrameDuration apart, counted from the part's own startTime
                // without offset.
                float srcTime = tp.startTime + i1 * getFrameDuration();
                // Off-screen slots release their frame; the first slot past the right edge ends
                // the loop, and the slot before it was drawn, so partFrameCnt stays below frameNo
                // - 1 and no tail is drawn.
                if ((l + frameWidth) < 0 || l > viewWidth) {
                    if (splitFrameProvider != null) {
                        splitFrameProvider.releaseFrame((long) srcTime);
                    }
                    if (l > viewWidth) {
                        break;
                    }
                    l += frameWidth;
                    continue;
                }
                Log.d("draw  ", "draw =" + i1);
                Bitmap bitmap = null;
                if (splitFrameProvider != null) {
                    // The float time is truncated to int before it reaches the provider.
                    bitmap = splitFrameProvider.getFrameBitmap((int) srcTime);
                    if (bitmap != null) {
                        int realBitmapW = bitmap.getWidth();
                        int realBitmapH = bitmap.getHeight();

                        int retX = 0;
                        int retY = 0;
                        int nw = realBitmapW;
                        // With frameRatio 0.6, a 1280x720 bitmap gives nw 432 and retX 424, a
                        // centred strip matching the slot's aspect.
                        if (realBitmapW > realBitmapH) {
                            nw = (int) (realBitmapH * frameRatio);
                            retX = (realBitmapW - nw) / 2;

                        }


                        // Only a part's first slot is blurred; a landscape bitmap is first cropped
                        // into a new bitmap, so srcRect then covers all of it.
                        if (i1 == 0) {
                            if (realBitmapW > realBitmapH) {
                                bitmap = Bitmap.createBitmap(bitmap, retX, retY, nw, realBitmapH, null, false);
                                if (bitmap != null) {
                                    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                }
                            } else {
                                srcRect.set(retX, retY, nw + retX, realBitmapH);
                            }
                            bitmap = ImageUtils.blur(bitmap, blurRadius, 5);
                        } else {
                            srcRect.set(retX, retY, nw + retX, realBitmapH);
                        }

                        // frameRect is updated only when a bitmap is obtained; with a null bitmap
                        // this slot stays blank.
                        frameRect.set(l, verticalPadding, l + frameWidth, viewHeight - verticalPadding);
                    }
                }
                partFrameCnt = i1;
                // The last whole slot absorbs a remainder under half a slot: a slice floatTime
                // wide of the same frame (lastTime equals this slot's srcTime) is joined to it,
                // blurred and stretched from l to the part's end.
                if (partFrameCnt >= frameNo - 1 && floatTime < 0.5f) {
                    // 最后不足半帧宽的部分与当前帧拼接后绘制
                    float lastTime = tp.startTime + partFrameCnt * getFrameDuration();
                    Bitmap lastBitmap = splitFrameProvider != null ? splitFrameProvider.getFrameBitmap((int) lastTime) : null;
                    if (lastBitmap != null) {
                        int lastBitmapW = lastBitmap.getWidth();
                        int lastBitmapH = lastBitmap.getHeight();
                        int nw = lastBitmapW;
                        int retX = 0;
                        int retY = 0;
                        if (lastBitmapW > lastBitmapH) {
                            nw = (int) (lastBitmapH * frameRatio);
                            retX = (lastBitmapW - nw) / 2;
                            retY = 0;
                            if (bitmap != null && nw > 0) {
                                // Falls back to the left edge when the centred crop would run past
                                // a bitmap that was already narrowed above.
                                if (retX + nw > bitmap.getWidth()) {
                                    retX = 0;
                                }
                                try {
                                    bitmap = Bitmap.createBitmap(bitmap, retX, retY, nw, lastBitmapH, null, false);
                                } catch (Exception e) {
                                    LogUtils.error("VideoSplitView",
                                            " createBitmap  retX = " + retX + " nw = " + nw
                                            + " secondFrameW = " + lastBitmapW + " frame = " + bitmap.getWidth());
                                    e.printStackTrace();
                                }
                            }
                        }
                        // With nw 432 and floatTime 0.35 the slice is 151 px wide; a zero width
                        // drops the slice and only the current frame is drawn.
                        int width = (int) (nw * floatTime);
                        if (width > 0) {
                            lastBitmap = Bitmap.createBitmap(lastBitmap, retX, retY, width, lastBitmapH, null, false);
                        } else {
                            lastBitmap = null;
                        }
                    }
                    if (bitmap != null && lastBitmap != null) {
                        Bitmap mergedBitmap = ImageUtils.joinHorizontally(bitmap, lastBitmap);
                        Bitmap newBitmap = ImageUtils.blur(mergedBitmap, blurRadius, 10);
                        frameRect.set(l, verticalPadding, (int) end, viewHeight - verticalPadding);
                        srcRect.set(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                        canvas.drawBitmap(newBitmap, srcRect, frameRect, bitmapPaint);
                    } else if (bitmap != null) {
                        canvas.drawBitmap(bitmap, srcRect, frameRect, bitmapPaint);
                    }
                } else if (bitmap != null) {
                    canvas.drawBitmap(bitmap, srcRect, frameRect, bitmapPaint);
                }
                // Advances by the slot width in pixels whether or not a bitmap was drawn.
                l += frameWidth;
            }

            // A remainder of at least half a slot gets its own tile after the last whole slot, cut
            // from that slot's frame to nw * floatTime wide, blurred and stretched from l to end.
            // With frameNo 0 this draws alone a part between half a slot and one slot wide.
            if (partFrameCnt >= frameNo - 1 && floatTime >= 0.5f) {
                //绘制半帧缓存
                Bitmap backBitmap = null;
                float srcTime = tp.startTime + partFrameCnt * getFrameDuration();
                if (splitFrameProvider != null) {
                    backBitmap = splitFrameProvider.getFrameBitmap((int) srcTime);
                    if (backBitmap != null) {
                        frameRect.set(l, verticalPadding, (int) end, viewHeight - verticalPadding);
                        int realBitmapW = backBitmap.getWidth();
                        int realBitmapH = backBitmap.getHeight();
                        int nw = realBitmapW;
                        if (realBitmapW > realBitmapH) {
                            nw = (int) (realBitmapH * frameRatio);
                            int retX = (realBitmapW - nw) / 2;
                            int retY = 0;

                            backBitmap = Bitmap.createBitmap(backBitmap, retX, retY, (int)(nw * floatTime), realBitmapH, null, false);
                        } else {
                            backBitmap = Bitmap.createBitmap(backBitmap, 0, 0, (int)(nw * floatTime), realBitmapH, null, false);
                        }

                        if (((int)(nw * floatTime) > 0) && backBitmap != null) {

                            backBitmap = ImageUtils.blur(backBitmap, blurRadius, 10);
                            srcRect.set(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
                            canvas.drawBitmap(backBitmap, srcRect, frameRect, bitmapPaint);
                        }
                    }
                }
            }

            // Only a part with the centre inside it gets the outline, drawn over its full
            // start-to-end span.
            if (i == selectedIndex && isCurrentVisible) {
                highlightPaint.setColor(Color.parseColor("#FFDD22"));
                highlightPaint.setStrokeWidth(highlightStrokeWidth);
                highlightPaint.setStyle(Paint.Style.STROKE);
                highlightRect.set((int) start, verticalPadding, (int) end, viewHeight - verticalPadding);
                canvas.drawRoundRect(highlightRect, dpToPx(5), dpToPx(5), highlightPaint);
            }

        }
    }


    /**
     * 获取一帧时间
     */
    public float getFrameDuration() {
        // Milliseconds covered by one thumbnail slot: 85 px slots at 180 px per second give 85 /
        // 180 * 1000 ≈ 472 ms. tickInterval is not in this formula; with its value of 1 s it
        // agrees with pxPerMs in drawTimeParts.
        return (float) frameWidth / frameWidthPx * 1000F;
    }

    private int dpToPx(float dpValue) {
        // Truncates to int; field initializers can call it because they run after the View
        // constructor has set up resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    // 调试 touchEvent 用的
    private void logTouch(String format, Object... args) {
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public void setTimePartList(List<TimePart> timePartList) {
        // The list is kept by reference, so reset() clears the caller's own list.
        this.timePartList = timePartList;
        // Reports and redraws; that redraw performs the first hit test for the new parts.
        updateScroll();
    }

    public void setCurrentTime(long currentTime) {
        // Equal values are skipped. updateScale rebuilds scrollX from the time, the selected
        // part's gaps are added back, and updateScroll clamps and recomputes: 2500 ms with index 1
        // and 12 px gaps gives scrollX 462 and, with the centre inside a part, 2500 ms again.
        if(this.currentTime != currentTime) {
            this.currentTime = currentTime;
            updateScale();
            scrollX += selectedIndex * partGap;
            updateScroll();
            postInvalidate();
        }
    }

    public void setScreenFrameCount(int screenFrameCount) {
        // Takes effect at the next onMeasure or updateScale; nothing is redrawn here.
        this.screenFrameCount = screenFrameCount;
    }

    public void setSplitFrameProvide(SplitFrameProvider splitFrameProvide) {
        this.splitFrameProvider = splitFrameProvide;
    }

    /**
     * Times are in ms; drawing shifts both by offset, while thumbnail times are counted from
     * startTime as stored.
     */
    public static class TimePart {
        public long startTime; // 毫秒
        public long endTime; // 毫秒

        public long getDuration() {
            return endTime - startTime;
        }
    }

    /**
     * With isInPartList false, time is relative to the end of the part before partIndex, or is the
     * plain current time for index 0.
     */
    public interface OnTimeChangedListener {
        /**
         * 总时长范围（0~totalTime）
         *
         * @param time
         */
        void onTimeChanged(long time, int partIndex, boolean isInPartList);
    }

    /**
     * Called with true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL, not on pointer
     * changes.
     */
    public interface OnStateChangeListener {
        /**
         * 状态改变
         * true: 开始拖动
         * false: 结束拖动
         */
        void onStateChanged(boolean isStart);

    }

    /**
     * getFrameBitmap may return null, leaving that slot blank; releaseFrame is called for slots
     * scrolled off either edge.
     */
    public interface SplitFrameProvider {
        Bitmap getFrameBitmap(long playTime);

        void releaseFrame(long playTime);
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Neither redraws nor notifies listeners; isCurrentVisible keeps its last value until the next
     * draw.
     */
    public void reset() {
        if (timePartList != null) {
            timePartList.clear();
        }
        offset = 0;
        selectedIndex = 0; // 记录当前被命中的index
        currentTime = 0;
        scrollX = 0;
    }
}
