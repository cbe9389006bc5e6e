/*
 * Video clip-range selector drawn as a bar of scale marks, with a clip frame between two draggable
 * handles. Durations in ms are converted into mark counts (scaleCount, minScaleCount), and once
 * the view is measured, updateLayout turns them into pixel widths and into the bar, frame, handle
 * and touch rectangles; refreshLayout reruns it only once a width is known. onTouchEvent sends a
 * press to the left handle, the right handle or the frame. Handle drags pull the bar's ends in
 * through leftOffset and rightOffset, while drags and flings inside the frame pass through the
 * GestureDetector and Scroller into scrollOffset, which shifts the marks drawn beneath.
 * getStartPosition and getClippingDuration turn the geometry back into time.
 */
package com.zaltatro.fanxing.shortvideo.widget.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class ClipView extends View {
    private static final String TAG = ClipView.class.getName();

    //最大时长（ms）
    private int maxDuration = 60 * 1000;
    //视频时长
    private int videoDuration;
    //起始时间（ms）
    private int startValue = 0;
    //结束时间（ms）
    private int endValue = maxDuration;

    //刻度代表的时长（秒）0.001代表刻度宽度为1ms
    private float scaleDuration = 0.001f;
    //刻度条个数（算法自己计算）（*）
    private int scaleCount;
    //可剪辑的最小片段时长（转化为刻度条个数）
    private int minScaleCount = 5 * 1000;
    //控件高度px（*）
    private int viewHeight;
    //控件宽度px（*）
    private int viewWidth;

    //单个刻度单位对应的宽度px（*）
    private float scaleWidth;

    //氧气条宽度（*）
    private float maxInnerRectWidth;

    //氧气条两边padding
    private float paddingLeft;
    //裁剪框内刻度及底色颜色
    private int clippedColor;
    //裁剪框外刻度颜色
    private int normalColor;
    //空白部分宽度，总长减去间隔条长度（*）
    private float blankWidth;
    //最小裁剪片段宽度（*）
    private float minClipWidth;

    //矩形边角弧度
    private float cornerRadius;
    //裁剪边框边角弧度
    private float clipCornerRadius;

    //把手宽度
    private float handleWidth;
    //相邻刻度条间隔
    private float scaleGap;
    //裁剪block边框宽度，同时为刻度条宽度（*）
    private float lineWidth;
    //最高刻度条高度
    private float bigScaleHeight;
    //刻度条圆角
    private float scaleRadius;
    //描绘rect的辅助矩形
    private RectF scaleRect;

    //裁剪框高度（*）
    private float clipHeight;
    //选中(白色)部分宽度,在最大视频片段的限制下（*）
    private float selectedWidth;

    /**
     * Color of the playback line drawn through the frame when needDrawProgress is set.
     */
    private int progressColor;
    //原始进度
    private float progress;
    //原始进度的progressX（*）
    private float progressX;
    // 视频进度线是否显示（*）
    private boolean needDrawProgress;
    //画笔
    private Paint paint;

    //画刻度条的矩形（可以认为是控件区域）
    private RectF barRect;

    //裁剪框，播放进度提示
    private RectF clipRect;
    //裁剪左把手矩形（*）
    private RectF leftHandleRect;
    //裁剪右把手矩形（*）
    private RectF rightHandleRect;
    //左端裁剪触摸区域
    private RectF leftTouchRect;
    //右端裁剪触摸区域
    private RectF rightTouchRect;
    private RectF bitmapRect;
    //修改后的左区偏移量，而非起始位置，每次加上手指偏移量
    private float leftOffset;
    //修改后的右偏移量，而非终止位置，每次加上手指偏移量
    private float rightOffset;
    //滑动偏移量
    private float scrollOffset;

    /**
     * Left-handle image; the right handle draws the same bitmap under a 180 degree canvas
     * rotation.
     */
    private Bitmap handleBitmap;

    //手势监听器
    private GestureDetector gestureDetector;
    //滑动器
    private Scroller scroller;
    //是否允许拖动两端裁剪
    private boolean enableBoardClip;

    public ClipView(Context context) {
        super(context);
        initialize(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // scroller runs flings started from the frame; gestureDetector only receives gestures that
        // began inside the frame.
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        handleWidth = DisplayUtils.dpToPx(context, 15f);
        scaleGap = DisplayUtils.dpToPx(context, 7.5f);
        lineWidth = DisplayUtils.dpToPx(context, 2f);
        //刻度条最大高度23dp
        bigScaleHeight = DisplayUtils.dpToPx(context, 23f);
        scaleRadius = DisplayUtils.dpToPx(context, 2f);
        clipHeight = DisplayUtils.dpToPx(context, 35f);
        cornerRadius = DisplayUtils.dpToPx(context, 2.5f);
        clipCornerRadius = DisplayUtils.dpToPx(context, 4f);
        paddingLeft = DisplayUtils.dpToPx(context, 15f);
        paint = new Paint();
        paint.setAntiAlias(true);
        /** 裁剪框内刻度及底色颜色 */
        clippedColor = getResources().getColor(AppResources.ColorRes2.skin_common_widget);
        /** 裁剪框外刻度颜色 */
        normalColor = getResources().getColor(AppResources.ColorRes2.skin_secondary_text);
        progressColor = Color.parseColor("#FFFF4D77");
        barRect = new RectF();
        clipRect = new RectF();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        leftTouchRect = new RectF();
        rightTouchRect = new RectF();
        // Decoded once; onDraw centers it in each handle column using its pixel size.
        handleBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.dk_uploadingvideo_selection_icon_left);
        bitmapRect = new RectF();
        enableBoardClip = true;
    }

    public void setEnableBoardClip(boolean enable) {
        enableBoardClip = enable;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int mMaxDuration) {
        this.maxDuration = mMaxDuration;
        // Changes the pixel width of each mark, since updateLayout always fits maxDuration across
        // the inner bar.
        refreshLayout();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(@ColorRes int colorRes) {
        this.normalColor = getResources().getColor(colorRes);
    }

    public int getStartValue() {
        return startValue;
    }

    public void setStartValue(int mStartValue) {
        this.startValue = mStartValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int mEndValue) {
        this.endValue = mEndValue;
    }

    public float getScaleDuration() {
        return scaleDuration;
    }

    public void setScaleDuration(int mScaleDuration) {
        this.scaleDuration = mScaleDuration;
        refreshLayout();
    }

    public int getScaleCounts() {
        return this.scaleCount;
    }

    public void setScaleCounts(int mScaleCounts) {
        // Sets the mark count directly, bypassing the duration conversion in setVideoDuration.
        this.scaleCount = mScaleCounts;
        refreshLayout();
    }

    public void setVideoDuration(long videoDuration) {
        // Example: at 0.001 s per mark each mark is 1 ms, so a 30000 ms video gives scaleCount
        // 30000.
        this.videoDuration = (int) videoDuration;
        this.scaleCount = (int) (videoDuration / (scaleDuration * 1000));
        refreshLayout();
    }

    public void setMinClippingDuration(long minClippingDuration) {
        // Same conversion as setVideoDuration: 3000 ms at 1 ms per mark gives 3000 marks, then
        // setMinScaleCounts clamps and relays out.
        this.minScaleCount = (int) (minClippingDuration / (scaleDuration * 1000));
        setMinScaleCounts(minScaleCount);
    }

    public int getMinScaleCounts() {
        return minScaleCount;
    }

    public void setMinScaleCounts(int minScaleCounts) {
        minScaleCount = minScaleCounts;
        // Negative counts clamp to 0, which gives a zero minimum clip width.
        if (minScaleCount < 0) {
            minScaleCount = 0;
        }
        refreshLayout();
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    /**
     * 获取1s所对应的刻度条长度
     */
    public float getScaleDurationRatio() {
        // Pixels per second: scaleWidth is pixels per mark, and scaleDuration is seconds per mark.
        return scaleWidth / scaleDuration;
    }

    /**
     * 氧气条单侧偏移量（padding加把手宽度）
     */
    public float getPaddingWidth() {
        return paddingLeft + handleWidth;
    }

    private void updateLayout() {
        // The inner bar is the view width minus the padding and a handle on each side, e.g. a 1080
        // px view with 45 px padding and 45 px handles gives 900 px.
        maxInnerRectWidth = viewWidth - (paddingLeft + handleWidth) * 2;
        // maxDuration always spans the full inner width: 60000 ms at 1 ms per mark is 60000 marks,
        // so a 900 px bar gives 0.015 px per mark.
        int maxScaleCount = (int) (maxDuration / (scaleDuration * 1000));
        scaleWidth = maxInnerRectWidth / maxScaleCount;

        // A video shorter than maxDuration gives a narrower selection, a longer one is capped at
        // the inner width, and minClipWidth then acts as a floor.
        selectedWidth = scaleWidth * scaleCount;

        if (selectedWidth > maxInnerRectWidth) {
            selectedWidth = maxInnerRectWidth;
        }

        minClipWidth = minScaleCount * scaleWidth;

        if (minClipWidth > maxInnerRectWidth) {
            minClipWidth = maxInnerRectWidth;
        }

        if (selectedWidth < minClipWidth) {
            selectedWidth = minClipWidth;
        }

        // blankWidth is the unused inner width on the right, and barRect's right edge is pulled in
        // by it.
        blankWidth = maxInnerRectWidth - selectedWidth;

        // leftOffset and rightOffset, changed by handle drags, move the bar's ends inward. The
        // frame sits one handle width inside each end, clipHeight tall and centered vertically.
        barRect.set(paddingLeft + leftOffset, 0, viewWidth - blankWidth - paddingLeft - rightOffset, viewHeight);
        clipRect.set(barRect.left + handleWidth, (viewHeight - clipHeight) / 2, barRect.right - handleWidth, (viewHeight + clipHeight) / 2);
        leftHandleRect.set(barRect.left, 0, barRect.left + handleWidth, viewHeight);
        rightHandleRect.set(barRect.right - handleWidth, 0, barRect.right, viewHeight);
        // Touch areas reach 10 px past each handle on every side; where they overlap, the left one
        // is tested first.
        leftTouchRect.set(barRect.left - 10, -10, barRect.left + handleWidth + 10, viewHeight + 10);
        rightTouchRect.set(barRect.right - handleWidth - 10, -10, barRect.right + 10, viewHeight + 10);
        computeProgressX(progress);
    }

    /**
     * 刷新view，更新屏幕白色条长度变化
     */
    private void refreshLayout() {
        // Before the first measure viewWidth is 0, so setters only store values, and onMeasure
        // lays them out later.
        if (viewWidth > 0) {
            updateLayout();
            invalidate();
        }
    }

    public void setNeedDrawProgress(boolean needDrawProgress) {
        this.needDrawProgress = needDrawProgress;
    }

    public void setProgress(float mProgress) {
        // Clamped to 0..100, but computeProgressX multiplies the frame width by the value
        // directly, so 0.5 puts the line at the frame's middle.
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        progress = mProgress;
        refreshLayout();
    }

    private void computeProgressX(float outProgress) {
        float clipWidth = clipRect.right - clipRect.left;
        // Example: a frame from 60 to 560 px with progress 0.25 gives progressX 185.
        progressX = clipRect.left + clipWidth * outProgress;
    }


    public void setStartMs(int startMs) {
        // Negative times are ignored, and so is a bar with no marks width yet.
        if (startMs < 0) {
            return;
        }
        float maxScaleWidth = getMaxScaleWidth();
        if (maxScaleWidth <= 0) {
            return;
        }
        // Maps time onto the full marks width, e.g. 450 px of marks for a 30000 ms video and
        // startMs 10000 give 150 px.
        float scrollX = (maxScaleWidth / videoDuration) * startMs;
        LogUtils.debug(TAG, "setStartMs: scrollX=" + scrollX);
        // A zero-length scroll from 0; computeScroll then applies the end position through
        // updateScrollOffset, with its clamping, when the view next draws.
        scroller.startScroll(0, 0, Math.round(scrollX), 0, 0);
        refreshLayout();
    }

    public float getStartPosition() {
        // Pixels from the inner bar's start to the frame's left edge, plus the marks scrolled
        // past; dividing by getScaleDurationRatio gives seconds.
        return clipRect != null ? clipRect.left - paddingLeft - handleWidth + scrollOffset : 0;
    }

    /**
     * 获取已选择的视频片段时长，单位秒
     */
    public float getClippingDuration() {
        float duration = 0;
        if (clipRect != null) {
            float clipWidth = clipRect.right - clipRect.left;
            // Frame width in marks times seconds per mark, e.g. 450 px at 0.015 px per mark is
            // 30000 marks, which is 30 s.
            duration = scaleDuration * clipWidth / scaleWidth;
        }
        return duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        // The frame height is capped at the measured height so the frame fits inside the view.
        if (clipHeight > viewHeight) {
            clipHeight = viewHeight;
        }
        viewWidth = getMeasuredWidth();
        // This is the first point where viewWidth is known, so the geometry is built here and
        // again on every remeasure.
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        resetPaint();
        // Marks are drawn first; the bar fill drawn next covers the bar everywhere except the
        // frame hole.
        drawScales(canvas);
        //画氧气槽，裁剪区屏外底色
        setPaintColor(clippedColor);
        canvas.save();
        float startY = (viewHeight - clipHeight) / 2;
        //纵向扩大裁剪框
        clipRect.inset(0, -startY / 2);
        canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
        canvas.drawRoundRect(this.barRect, cornerRadius, cornerRadius, paint);
        canvas.restore();
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        // Clipping to the frame keeps the border stroke from spilling outside it.
        canvas.clipRect(clipRect);
        canvas.drawRect(clipRect, paint);
        canvas.drawRoundRect(clipRect, clipCornerRadius, clipCornerRadius, paint);
        canvas.restore();
        clipRect.inset(0, startY / 2);


        resetPaint();
        if (needDrawProgress) {
            paint.setColor(progressColor);
            paint.setStrokeWidth(lineWidth);
            // The line spans the frame's normal height, from startY to viewHeight - startY.
            canvas.drawLine(progressX, startY, progressX, viewHeight - startY, paint);
        }


        resetPaint();
        //把手
        canvas.save();
        // Centers the bitmap in the left handle column both horizontally and vertically.
        bitmapRect.set(leftHandleRect.left + (handleWidth - handleBitmap.getWidth()) / 2, (viewHeight - handleBitmap.getHeight()) / 2,
                leftHandleRect.right - (handleWidth - handleBitmap.getWidth()) / 2, (viewHeight + handleBitmap.getHeight()) / 2);
        canvas.clipRect(bitmapRect);
        canvas.drawBitmap(handleBitmap, null, bitmapRect, paint);
        canvas.restore();
        canvas.save();
        // The 180 degree rotation about the view center mirrors the bitmap for the right handle,
        // so its rect is given as a distance from the right edge.
        canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
        bitmapRect.set(viewWidth - rightHandleRect.right + (handleWidth - handleBitmap.getWidth()) / 2, (viewHeight - handleBitmap.getHeight()) / 2,
                viewWidth - rightHandleRect.right + (handleWidth + handleBitmap.getWidth()) / 2, (viewHeight + handleBitmap.getHeight()) / 2);
        canvas.clipRect(bitmapRect);
        canvas.drawBitmap(handleBitmap, null, bitmapRect, paint);
        canvas.restore();

    }

    private float lastTouchX;
    private float lastTouchY;
    private int touchArea = 0;    //0 暂不操作;1 左区；2 右区；3 滑动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Checked in order left, right, frame, so where areas overlap the handles win over
                // the frame.
                if (leftTouchRect.contains(lastTouchX, lastTouchY)) {
                    touchArea = 1;
                } else if (rightTouchRect.contains(lastTouchX, lastTouchY)) {
                    touchArea = 2;
                } else if (clipRect.contains(lastTouchX, lastTouchY)) {
                    touchArea = 3;
                    // Only gestures that start inside the frame reach the detector, so onScroll
                    // and onFling never fire for handle drags.
                    gestureDetector.onTouchEvent(event);
                } else {
                    touchArea = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchArea == 3) {
                    gestureDetector.onTouchEvent(event);
                }
                if (touchArea != 0) {
                    // IDLE is reported on release for any gesture that hit a handle or the frame,
                    // even one that never moved.
                    setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                if (touchArea == 1 && enableBoardClip) {
                    leftOffset += currentX - lastTouchX;
                    // Caps the left offset so the frame stays at least minClipWidth wide: selected
                    // width minus rightOffset minus minClipWidth, e.g. 900 - 100 - 75 = 725.
                    float lastMaxSize = viewWidth - blankWidth - (paddingLeft + handleWidth) * 2 - rightOffset - minClipWidth;
                    if (leftOffset > lastMaxSize) {
                        leftOffset = lastMaxSize;
                    }
                    if (leftOffset < 0) {
                        leftOffset = 0;
                    }
                } else if (touchArea == 2 && enableBoardClip) {
                    // Right drags are mirrored: moving the finger left increases rightOffset.
                    rightOffset += lastTouchX - currentX;
                    float lastMaxSize = viewWidth - blankWidth - (paddingLeft + handleWidth) * 2 - leftOffset - minClipWidth;
                    if (rightOffset > lastMaxSize) {
                        rightOffset = lastMaxSize;
                    }
                    if (rightOffset < 0) {
                        rightOffset = 0;
                    }
                } else if (touchArea == 3) {
                    gestureDetector.onTouchEvent(event);
                }
                // lastTouchX is updated on every move, so the offsets build up from per-event
                // deltas.
                lastTouchX = currentX;
                refreshLayout();
                if (touchArea != 0) {
                    setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
        }
        // Returning true for a hit area keeps the rest of the gesture coming to this view; presses
        // anywhere else are declined.
        return touchArea != 0 || result;
    }

    public static interface OnScrollStateChangedListener {
        /**
         * Plain int scroll states: touches report only IDLE and TOUCH_SCROLL, and FLING tags
         * Scroller updates.
         */
        public static @interface ScrollState {
            public static final int SCROLL_STATE_IDLE = 0;
            public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
            public static final int SCROLL_STATE_FLING = 2;
        }

        public void onScrollStateChanged(@ScrollState int scrollState);
    }

    private OnScrollStateChangedListener scrollStateListener = null;
    //控件上次滑动状态
    private @OnScrollStateChangedListener.ScrollState
    int scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    /**
     * The listener is called on every move event, not only when the state changes.
     */
    private void setCurrentScrollState(@OnScrollStateChangedListener.ScrollState int newScrollState) {
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(newScrollState);
        }
        scrollState = newScrollState;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so dragging left raises
            // scrollOffset and moves the marks left.
            updateScrollOffset(scrollOffset + distanceX, OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated and damped by 1.5, so a leftward fling scrolls forward; Scroller
            // limits x to the marks width, and updateScrollOffset clamps it further.
            scroller.fling((int) scrollOffset, 0, (int) (-velocityX / 1.5), 0,
                    0, (int) (scaleCount * scaleWidth), 0, 0);
            return true;
        }
    };

    @Override
    public void computeScroll() {
        // While the Scroller runs, each step becomes a FLING update, and its invalidate requests
        // the next step.
        if (scroller.computeScrollOffset()) {
            updateScrollOffset((float) scroller.getCurrX(), OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        }
    }

    public void updateScrollOffset(float scrollWidth, @OnScrollStateChangedListener.ScrollState int state) {
        switch (state) {
            case OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL:
                scrollOffset = scrollWidth;
                break;
            case OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING:
                scrollOffset = scrollWidth;
                break;
        }
        float maxScaleWidth = getMaxScaleWidth();
        LogUtils.debug(TAG, "updateView: mCenterMove=" + scrollOffset + ",maxScaleWidth=" + maxScaleWidth + ",mMaxInnerRectWidth=" + maxInnerRectWidth);

        // Clamps to 0..(marks width - selected width), e.g. 450 px of marks with a 300 px
        // selection allow 0..150.
        float cur = scrollOffset;
        if (cur < 0) {
            scrollOffset = 0;
        }
        if (cur > maxScaleWidth - selectedWidth) {
            scrollOffset = maxScaleWidth - selectedWidth;
        }
        invalidate();
    }

    private void drawScales(Canvas canvas) {
        // Mark i sits scaleGap*i from the inner bar's start, shifted left by scrollOffset.
        float startCursor = paddingLeft + handleWidth - scrollOffset;

        float baseTop = (viewHeight - bigScaleHeight) / 2;
        float minH = bigScaleHeight / 2;
        // Heights repeat every 7 marks as 0.5, 0.75, 1, 0.875, 0.75, 0.875 and 0.5 of
        // bigScaleHeight.
        int mode = 7;
        int scaleColor = clippedColor;
        int alphaColor = normalColor;
        if (scaleRect == null) {
            scaleRect = new RectF();
        }
        float left, top, curH;
        canvas.save();
        for (int i = 0; i < getScaleMarkCount() + 1; i++) {
            left = startCursor + scaleGap * i;
            switch (i % mode) {
                case 1:
                case 4:
                    curH = bigScaleHeight - minH / 2;
                    break;
                case 3:
                case 5:
                    curH = bigScaleHeight - minH / 4;
                    break;
                case 2:
                    curH = bigScaleHeight;
                    break;
                case 0:
                default:
                    curH = minH;
                    break;
            }
            top = (viewHeight - curH) / 2;
            scaleRect.set(left, top, left + lineWidth, top + curH);
            // Marks wholly inside the frame take clippedColor, and any mark even partly outside
            // takes normalColor.
            boolean inside = clipRect.contains(scaleRect);
            LogUtils.debug(TAG, "drawLines: mInnerRect inside=" + inside);
            paint.setColor(inside ? scaleColor : alphaColor);
            canvas.drawRoundRect(scaleRect, scaleRadius, scaleRadius, paint);
        }
        canvas.restore();
    }

    private void setPaintColor(int color) {
        resetPaint();
        paint.setColor(color);
    }

    private void resetPaint() {
        // reset clears the stroke width and style left by earlier steps, so each drawing step
        // starts from a plain fill paint.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public float getMaxScaleWidth() {
        return scaleCount * scaleWidth;
    }

    public int getScaleMarkCount() {
        // Number of visual ticks, scaleGap apart, across the marks width, e.g. 450 px at a 22.5 px
        // gap gives 20; this is separate from scaleCount.
        return (int) (getMaxScaleWidth() / scaleGap);
    }

}
