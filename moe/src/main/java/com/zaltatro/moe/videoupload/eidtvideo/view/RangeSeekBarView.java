package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pixiv.dfghsa.R;

import java.text.DecimalFormat;

/**
 * Two thumbs select a sub-range of rangeMin..rangeMax. normalizedMin and normalizedMax (0..1 of
 * the width) drive drawing. minTimeRatio and maxTimeRatio, which are measured on a different track
 * width, drive the reported values.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX
    }

    private static final String TAG = RangeSeekBarView.class.getSimpleName();
    private double normalizedMin = 0;
    private double normalizedMax = 1;

    private final float minOffset = 0;
    private float thumbTop = 0, pressedTop = 0;

    private Paint paint;
    private int activePointerId = 255;

    private long minCutTime = 3000;// 允许截取的最小时间（默认3秒）

    private double rangeMin; // 可选范围的最小值
    private double rangeMax; // 可选范围的最大值

    private Bitmap leftThumbBitmap;
    private Bitmap rightThumbBitmap;

    private double minTimeRatio = 0d;
    private double maxTimeRatio = 1.0;
    private double segmentWidth = 1;

    private boolean limitReached;

    private Drawable progressDrawable;

    private Drawable leftBackground;
    private Drawable rightBackground;

    private int thumbWidth;
    private int thumbHeight;
    private float thumbHalfWidth;

    private int touchSlop;
    private float touchX;
    private Thumb pressedThumb;

    private boolean notifyWhileDragging = false; // 默认为false 是否通知Listener MotionEvent.ACTION_MOVE

    private boolean dragging; // 是否正在拖动

    private OnRangeSeekBarChangeListener listener;

    private int whiteColor = getContext().getResources().getColor(android.R.color.white);
    private boolean touchDown;

    /**
     * Only this constructor sets the range and calls init(). The attribute constructors leave the
     * range at 0 and leave the paint, bitmaps and drawables unset.
     */
    public RangeSeekBarView(Context context, long absoluteMinValuePrim, long absoluteMaxValuePrim) {
        super(context);

        rangeMin = absoluteMinValuePrim;
        rangeMax = absoluteMaxValuePrim;

        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        int padding_midd_left_right = dpToPx(20);
        int middle_height = dpToPx(56);
        thumbWidth = padding_midd_left_right;
        thumbHeight = middle_height;
        // Integer division: an odd thumbWidth loses half a pixel here.
        thumbHalfWidth = thumbWidth / 2;

        // The thumbs must be loaded after thumbWidth and thumbHeight are set, because setThumbLeft
        // and setThumbRight scale the bitmaps to those sizes.
        setThumbLeft(BitmapFactory.decodeResource(getResources(), R.drawable.mveditor_left_pic));
        setThumbRight(BitmapFactory.decodeResource(getResources(), R.drawable.mveditor_right_pic));

        setDrawablBlack(R.color.coolshot_back_40_color);

        setDrawablePro(R.drawable.mveditor_middle_pic);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // The 300 x 120 px defaults apply only to UNSPECIFIED. AT_MOST and EXACTLY both take the
        // full offered size.
        int width = 300;
        if (mode != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = 120;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float bg_middle_left = 0;
        final float bg_middle_right = (getWidth() - getPaddingRight());

        final float rangeL = normalizedToScreen(normalizedMin);
        final float rangeR = normalizedToScreen(normalizedMax);

        // Any exception while drawing, such as from drawables left unset, is swallowed and leaves
        // the frame partly drawn.
        try {
            // The selected band runs from the middle of the left thumb to the middle of the right
            // thumb, so its ends sit under the thumbs.
            progressDrawable.getBounds().set((int) rangeL + thumbWidth / 2, (int) thumbTop,
                    (int) rangeR - thumbWidth / 2, getBottom());
            progressDrawable.draw(canvas);

            // The shaded areas reach half a thumb under each thumb. They are drawn before the
            // thumbs so the thumbs cover the overlap.
            leftBackground.setBounds((int) bg_middle_left, (int) thumbTop,
                    (int) ((int) (rangeL - bg_middle_left) + bg_middle_left + thumbWidth / 2), getBottom());
            leftBackground.draw(canvas);
            rightBackground.setBounds((int) (rangeR - thumbWidth / 2), (int) thumbTop, (int) bg_middle_right,
                    getBottom());
            rightBackground.draw(canvas);

            drawThumb(normalizedToScreen(normalizedMin), false, canvas, true);
            drawThumb(normalizedToScreen(normalizedMax), false, canvas, false);

        } catch (Exception e) {
        }
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean isLeft) {
        // The left thumb's left edge sits on its coordinate and the right thumb's right edge sits
        // on its coordinate, so the two never cover the same pixel while min < max.
        canvas.drawBitmap(isLeft ? leftThumbBitmap : rightThumbBitmap, screenCoord - (isLeft ? 0 : thumbWidth),
                pressed ? pressedTop : thumbTop, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // While setTouchDown(true) is in effect, every event goes to default View handling and the
        // thumbs cannot move.
        if (touchDown) {
            handled = super.onTouchEvent(event);
            return handled;
        }
        if (event.getPointerCount() > 1) {
            handled = super.onTouchEvent(event);
            return handled;
        }
        if (!isEnabled()) {
            return handled;
        }

        // 总时间不超过最小截取时长的时候不允许拖动
        if (rangeMax <= minCutTime) {
            handled = super.onTouchEvent(event);
            return handled;
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

        // 点击按下
        case MotionEvent.ACTION_DOWN:
            // Remember where the motion event started
            activePointerId = event.getPointerId(event.getPointerCount() - 1);
            final int pointerIndex = event.findPointerIndex(activePointerId);
            touchX = event.getX(pointerIndex);

            // A press outside both thumbs' hit zones is left to default handling.
            pressedThumb = getPressedThumb(touchX);

            // Only handle thumb presses.
            if (pressedThumb == null) {
                return super.onTouchEvent(event);
            }
            setPressed(true);

            startDrag();
            trackTouchEvent(event);
            attemptClaimDrag();

            if (listener != null) {
                // Status passed to the listener: 0 on down, 1 on up, 2 on move (only when
                // notifyWhileDragging is set).
                listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 0, limitReached,
                        pressedThumb);
            }
            break;

        case MotionEvent.ACTION_UP:
            if (dragging) {
                trackTouchEvent(event);
                stopDrag();
                setPressed(false);
            } else {
                // Touch up when we never crossed the touch
                // slop
                // threshold
                // should be interpreted as a tap-seek to that
                // location.
                startDrag();
                // An up without a drag past the touch slop still moves the pressed thumb to the
                // release position.
                trackTouchEvent(event);
                stopDrag();
            }

            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 1, limitReached,
                        pressedThumb);
            }
            // Cleared only after the listener has received the released thumb.
            pressedThumb = null;
            break;

        case MotionEvent.ACTION_MOVE:
            if (pressedThumb != null) {
                if (dragging) {
                    trackTouchEvent(event);
                } else {
                    // Scroll to follow the motion event
                    final int pointerIndex2 = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex2);
                    // Movement within the touch slop is ignored, so a slightly shaky press does
                    // not start a drag.
                    if (Math.abs(x - touchX) > touchSlop) {
                        setPressed(true);
                        Log.e(TAG, "\u6ca1\u6709\u62d6\u4f4f\u6700\u5927\u6700\u5c0f\u503c");
                        invalidate();
                        startDrag();
                        trackTouchEvent(event);
                        attemptClaimDrag();
                    }
                }
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 2, limitReached,
                            pressedThumb);
                }
            }

            break;

        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                stopDrag();
                setPressed(false);
            }
            invalidate();
            break;

        // 多个按下事件 一个手指放下了，另一个手指还在下面
        case MotionEvent.ACTION_POINTER_DOWN: {
            final int index = event.getPointerCount() - 1;
            touchX = event.getX(index);
            activePointerId = event.getPointerId(index);
            invalidate();
        }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(event);
            invalidate();
            break;
        }
        return true;
    }

    private void onSecondaryPointerUp(final MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Tracks touch events for thumbs and handles setting the value
     *
     * @param event
     *            the touch event
     */
    private void trackTouchEvent(MotionEvent event) {
        if (event.getPointerCount() <= 1) {
            Log.e(TAG, "trackTouchEvent: " + event.getAction() + " x: " + event.getX());
            // Finds the index of the pointer
            int pointerIndex = event.findPointerIndex(activePointerId);

            final float x;
            try {
                // findPointerIndex returns -1 for an unknown pointer id, and getX(-1) throws. Such
                // events are dropped.
                x = event.getX(pointerIndex);
            } catch (Exception e) {
                return;
            }

            if (Thumb.MIN.equals(pressedThumb)) {
                setNormalizedMinValue(getNormalizedValue(x, 0));
            } else if (Thumb.MAX.equals(pressedThumb)) {
                setNormalizedMaxValue(getNormalizedValue(x, 1));
            }
        }
    }

    /**
     * 根据屏幕上的X值返回一个标准范围是0-1 如果X在范围内，则返回0-1, 如果是<= 0返回0 如果X > = getWidth ，返回1
     *
     * @param screenCoord
     *            屏幕坐标
     * @return 标准化值
     */
    private double getNormalizedValue(float screenCoord, int position) {
        final int width = getWidth();
        // With no layout yet, this returns 0 without touching limitReached or the time ratios.
        if (width <= 0) {
            return 0;
        }
        limitReached = false;
        double touchXLocation = screenCoord;// 相对于整个视图的X点击定位
        final float rangeL = normalizedToScreen(normalizedMin);
        final float rangeR = normalizedToScreen(normalizedMax);

        double min_time_mill = minCutTime;// 规定最小截取时长，比如3秒
        double length = rangeMax - rangeMin;// 绘制的这一段视频的总长度
        // Pixel distance matching the minimum cut length. Example: track 880 px (width 1000,
        // thumbs 60), clip 60000, minCutTime 3000 gives 44 px. Math.round(44.5) makes segmentWidth
        // 45.
        double min_time_distance = min_time_mill / length * (width - 2 * thumbWidth);
        // Above 300000 the distance keeps four decimals instead of being rounded up to a whole
        // pixel.
        if (rangeMax > 300000) {
            DecimalFormat df = new DecimalFormat("0.0000");
            segmentWidth = Double.parseDouble(df.format(min_time_distance));
        } else {
            segmentWidth = Math.round(0.5 + min_time_distance);
        }

        double start, end, left_length, touchX, right_length, posX;
        switch (position) {
        case 0:
            start = 0;
            end = width - 2 * thumbWidth;
            touchX = screenCoord - thumbWidth / 2;

            // posX is the space right of the max thumb. left_length is the furthest the min thumb
            // may go while still leaving segmentWidth before the max thumb.
            posX = ((getWidth() - rangeR) >= 0 ? (getWidth() - rangeR) : 0);
            left_length = getValueLength() - (posX + segmentWidth);

            if (touchX > rangeL) {
                // 右拖动
                touchX = rangeL + (touchX - rangeL);
            } else if (touchX <= rangeL) {
                // 左拖动
                touchX = rangeL - (rangeL - touchX);
            }

            if (touchX > left_length) {
                touchX = left_length;
                // limitReached is true only when this call clamped the thumb. It is reset at the
                // start of each call.
                limitReached = true;
            }
            if (touchX < thumbWidth * 2 / 3) {
            }

            touchXLocation = touchX;

            // The time ratio is measured on the track without both thumbs (width - 2 *
            // thumbWidth), but the drawing position is measured on the full width. Example: x 220
            // on width 1000 with thumbs 60 gives time ratio 0.25 and position 0.22.
            minTimeRatio = Math.min(1d, Math.max(0d, (touchX - start) / (end - start)));
            return Math.min(1d, Math.max(0d, (touchXLocation - 0) / (width - 0)));
        default:

            start = 0;
            end = width - 2 * thumbWidth;

            touchX = screenCoord + thumbWidth / 2;

            // right_length is the largest allowed gap between the max thumb and the right edge,
            // leaving segmentWidth after the min thumb.
            right_length = getValueLength() - (rangeL + segmentWidth);
            if (touchX > rangeR) {
                touchX = rangeR + (touchX - rangeR);
            } else if (touchX <= rangeR) {
                touchX = rangeR - (rangeR - touchX);
            }

            posX = getWidth() - touchX;
            if (posX > right_length) {
                posX = right_length;
                touchX = (getWidth() - posX);
                limitReached = true;
            }

            if (posX < thumbWidth * 2 / 3) {
            }

            touchXLocation = touchX;

            // Measured from the right edge: a gap of 220 on an 880 px track gives maxTimeRatio
            // 0.75.
            maxTimeRatio = Math.min(1d, Math.max(0d, 1 - (posX - start) / (end - start)));// 得到当前移的坐标相对于总长度的比例
            return Math.min(1d, Math.max(0d, (touchXLocation - 0) / (width - 0)));
        }
    }

    private int getValueLength() {
        return getWidth() - 2 * thumbWidth;
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX
     *            The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb getPressedThumb(float touchX) {
        Thumb pressedThumb = null;
        boolean minThumbPressed = isThumbPressed(touchX, normalizedMin, 2);
        // Each hit zone reaches one full thumb width either side of the thumb coordinate.
        boolean maxThumbPressed = isThumbPressed(touchX, normalizedMax, 2);
        if (minThumbPressed && maxThumbPressed) {//两圆交接处
            // When the zones overlap, a touch in the right half picks MIN and one in the left half
            // picks MAX, giving the thumb that has room to move away from the nearer edge.
            if ((touchX / getWidth()) > 0.5f) {
                pressedThumb = Thumb.MIN;
            } else {
                pressedThumb = Thumb.MAX;
            }
        } else if (minThumbPressed) {
            pressedThumb = Thumb.MIN;
        } else if (maxThumbPressed) {
            pressedThumb = Thumb.MAX;
        }
        return pressedThumb;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX
     *            The x-coordinate in screen space to check.
     * @param normalizedThumbValue
     *            The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isThumbPressed(float touchX, double normalizedThumbValue, double multiple) {
        // 按倍数放大判定范围，否则点有时候响应不了
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth * multiple;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the gesture once a thumb is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        dragging = true;
    }

    void stopDrag() {
        dragging = false;

    }

    public void setMin_cut_time(long min_cut_time) {
        // No redraw: this takes effect on the next drag and on the touch gate in onTouchEvent.
        minCutTime = min_cut_time;
    }

    /**
     * Converts a normalized value to a screen x-coordinate.
     *
     * @param normalizedCoord
     *            min-max标准化后的位置（0-1）
     * @return The x-coordinate in screen space
     */
    private float normalizedToScreen(double normalizedCoord) {
        // Includes horizontal padding, while getNormalizedValue divides by the full width, so the
        // two are exact inverses only with zero padding.
        return (float) (getPaddingLeft() + normalizedCoord * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Converts the given Value to a normalized double.
     *
     * @param value
     *            The value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(long value) {
        // A zero-length range maps every value to 0 instead of dividing by zero.
        if (0 == (rangeMax - rangeMin)) {
            return 0d;
        }
        double value_v = value;
        return (value_v - rangeMin) / (rangeMax - rangeMin);
    }

    /**
     * 设置进度条表示的最小的值 Sets the currently selected minimum value. The widget will be invalidated and redrawn.
     *
     * @param value
     *            The Number value to set the minimum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMinValue(long value) {
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMinValue(0d);
        } else {
            // Only the drawn position changes. getSelectedMinValue still reports minTimeRatio
            // until the next drag.
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * 设置进度条表示的最大的值 Sets the currently selected maximum value. The widget will be invalidated and redrawn.
     *
     * @param value
     *            The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMaxValue(long value) {
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value
     *            The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {

        // Clamped to [0, normalizedMax]. To shift both ends right, set the max first; otherwise
        // the new min is cut down to the old max.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value
     *            The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {

        // Clamped to [normalizedMin, 1]. To shift both ends left, set the min first.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));

        invalidate();

    }

    /**
     * seekbar最小值 Returns the minimum selected value. It will be in the range of absoluteMinValue and absoluteMaxValue.
     *
     */
    public long getSelectedMinValue() {
        return normalizedToValue(minTimeRatio);
    }

    /**
     * seekbar最大值 Returns the maximum selected value. It will be in the range of absoluteMinValue and absoluteMaxValue.
     *
     */
    public long getSelectedMaxValue() {
        return normalizedToValue(maxTimeRatio);
    }

    /**
     * Converts the given normalized value to a Value in the range of [defaultMinimum..defaultMaximum].
     *
     * @param normalized
     *            The normalized value to convert.
     * @return The Value in the given range.
     */
    private long normalizedToValue(double normalized) {
        // Truncates toward zero. Example: range 0..60000 at ratio 0.5 gives 30000.
        return (long) (rangeMin + normalized * (rangeMax - rangeMin));
    }

    /**
     * Set the value of this flag to true if you want the
     * {@link OnRangeSeekBarChangeListener#onRangeChanged(RangeSeekBarView, long, long,int, boolean, Thumb)} method to be called while dragging the thumbs.
     * On default, this value is set to false.
     *
     * @param flag
     *            The new value of the flag.
     */
    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(RangeSeekBarView view, long minValue, long maxValue, int status, boolean limitReached,
                Thumb pressedThumb);
    }

    public int dpToPx(int dp) {

        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 3 gives 60.5, then 60.
        return (int) (dp * scale + 0.5f);
    }

    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }

    public void setDrawablBlack(int drawableId) {
        // Context.getDrawable(int) exists only from API 21. Earlier versions load through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Two separate instances are loaded so the left and right areas can hold different
            // bounds.
            leftBackground = getContext().getDrawable(drawableId);
            rightBackground = getContext().getDrawable(drawableId);
        } else {
            leftBackground = getContext().getResources().getDrawable(drawableId);
            rightBackground = getContext().getResources().getDrawable(drawableId);
        }
        leftBackground.setBounds(0, 0, leftBackground.getIntrinsicWidth(), leftBackground.getIntrinsicHeight());
        rightBackground.setBounds(0, 0, rightBackground.getIntrinsicWidth(), rightBackground.getIntrinsicHeight());
    }

    public void setDrawablePro(int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDrawable = getContext().getDrawable(drawableId);
        } else {
            progressDrawable = getContext().getResources().getDrawable(drawableId);
        }

        Rect bounds = progressDrawable.getBounds();
        bounds.set(0, 0, progressDrawable.getIntrinsicWidth(), progressDrawable.getIntrinsicHeight());

    }

    public void setThumbLeft(Bitmap leftIcon) {
        leftThumbBitmap = leftIcon;

        int height = leftThumbBitmap.getHeight();
        int width = leftThumbBitmap.getWidth();
        float scaleW = thumbWidth * 1.0f / width;
        float scaleH = thumbHeight * 1.0f / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // Rescales the bitmap to exactly thumbWidth x thumbHeight, ignoring its aspect ratio. The
        // true flag filters while scaling.
        leftThumbBitmap = Bitmap.createBitmap(leftThumbBitmap, 0, 0, width, height, matrix, true);
    }

    public void setThumbRight(Bitmap rightIcon) {
        rightThumbBitmap = rightIcon;
        int height = rightThumbBitmap.getHeight();
        int width = rightThumbBitmap.getWidth();
        float scaleW = thumbWidth * 1.0f / width;
        float scaleH = thumbHeight * 1.0f / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        rightThumbBitmap = Bitmap.createBitmap(rightThumbBitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", superState);
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        // The time ratios are saved separately because they do not follow from the drawn
        // positions.
        bundle.putDouble("MIN_TIME", minTimeRatio);
        bundle.putDouble("MAX_TIME", maxTimeRatio);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Assumes the parcelable is the Bundle written by onSaveInstanceState. Any other state
        // type fails this cast.
        final Bundle bundle = (Bundle) parcelable;
        final Parcelable superState = bundle.getParcelable("SUPER");
        super.onRestoreInstanceState(superState);
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
        minTimeRatio = bundle.getDouble("MIN_TIME");
        maxTimeRatio = bundle.getDouble("MAX_TIME");

    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }
}
