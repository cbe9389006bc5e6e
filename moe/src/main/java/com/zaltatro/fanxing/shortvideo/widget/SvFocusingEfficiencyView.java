/*
 * Tap-to-focus overlay that animates a focus image where the user taps. A tap is a down and up
 * without moving past the touch slop. On a tap, the view-local point goes to drawPoint for drawing
 * and the raw screen point goes to touchPoint. A square of endSize around the raw point is then
 * passed to FocusListener. If the listener returns true, a lazily built AnimatorSet shrinks the
 * image, bounces it, and fades it out. The animator callbacks write drawSize, alpha and hidden,
 * and onDraw reads them. Every event is also forwarded to otherView before this view handles it.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SvFocusingEfficiencyView extends View {
    private Bitmap focusBitmap;//对焦效果的图片
    private Rect focusRect;//对焦框的大小（触摸的位置）
    private RectF drawRect;
    private Paint paint;
    private AnimatorSet animatorSet;//所有动画的集合
    private PointF touchPoint;//触摸点的位置
    private PointF drawPoint;//绘制的位置一般和触摸点位置相同
    /**
     * Starts true, so nothing is drawn until the first animation starts.
     */
    private boolean hidden = true;//是否隐藏
    private boolean moved = false;//触点是否滑动过
    private boolean canFocus = true;//是否可以对焦
    private int width, height;//View的宽和高
    private float alpha;//透明度
    private float touchSlop;//如果距离超过这个值则认为是滑动
    private float drawSize;//绘制的大小
    /**
     * These are set to 200, 90 and 75 dp in initView. drawSize starts at endSize.
     */
    private float startSize, midSize, endSize;//动画中开始、中间、最终的大小（由 dp 换算）
    private FocusListener focusListener;//点击对焦的回调
    private View otherView;//同时处理触摸消息的 View

    public SvFocusingEfficiencyView(Context context) {
        super(context);
        initView();
    }

    public SvFocusingEfficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SvFocusingEfficiencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SvFocusingEfficiencyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The system touch slop in pixels. Finger movement beyond it on either axis stops a
        // release from counting as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        startSize = DisplayUtils.dipToPx(getContext(),200);
        midSize = DisplayUtils.dipToPx(getContext(),90);
        endSize = DisplayUtils.dipToPx(getContext(),75);
        drawSize = endSize;

        //对焦效果图片
        focusBitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.fx_svideo_video_tool_img_focusing_154x154);
        drawRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        drawPoint = new PointF();
        focusRect = new Rect();
        touchPoint = new PointF();
    }
    private void performFocus() {
        // With focusing disabled, the listener still hears about the tap, but with null rect and
        // point, and no animation runs.
        if (isCanFocus()) {
            if (focusListener != null) {
                // Built from raw screen coordinates. Example: touchPoint.x 500, endSize 150 gives
                // l = 425, r = 575.
                int l = (int) (touchPoint.x - endSize / 2);
                int t = (int) (touchPoint.y - endSize / 2);
                int r = (int) (touchPoint.x + endSize / 2);
                int b = (int) (touchPoint.y + endSize / 2);
                focusRect.set(l, t, r, b);
                boolean isStartAnim = focusListener.onFocusTouch(focusRect, touchPoint);
                //由回调结果决定是否开启对焦动画
                if (isStartAnim) {
                    startFocusAnimation();
                }
            }
        } else if (focusListener != null) {
            focusListener.onFocusTouch(null, null);
        }
    }
    /**
     * Returns the live field in raw screen coordinates, so callers see later taps overwrite it.
     */
    public PointF getPoint() {
        return touchPoint;
    }

    public PointF getDrawPoint() {
        return drawPoint;
    }
    /**
     * Stores both values together; otherView may be null, in which case dispatchTouchEvent
     * forwards nothing.
     */
    public void setFocusListener(View otherView, FocusListener mFocusListener) {
        this.otherView = otherView;
        this.focusListener = mFocusListener;
    }

    public boolean isCanFocus() {
        return canFocus;
    }

    /**
     * Any call, enabling or disabling, stops a running animation and hides the image immediately.
     */
    public void setCanFocus(boolean mCanFocus) {
        this.canFocus = mCanFocus;
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        hidden = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的位置
                moved = false;
                // The down point is the reference for the slop checks in ACTION_MOVE.
                drawPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                //如果移动超出一定距离则认为已经滑动
                float curX = event.getX();
                float curY = event.getY();
                if (!moved && Math.abs(curX - drawPoint.x) > touchSlop || Math.abs(curY - drawPoint.y) > touchSlop) {
                    // Once set, moved stays true until the next ACTION_DOWN, so the release of a
                    // drag never focuses.
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // drawPoint is re-taken from the release position, so the image is drawn where the
                // finger lifted, not where it went down.
                if (!moved) {
                    drawPoint.set(event.getX(), event.getY());
                    touchPoint.set(event.getRawX(), event.getRawY());
                    performFocus();
                }
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas state is saved and then restored to this count, so nothing done while drawing
        // carries over to later drawing.
        int layer = canvas.save();
        if(LogUtils.enableLog) {
            LogUtils.debug("SvFocusingEfficiencyVie", "layer: " + layer);
        }
        if (!hidden) {
            // drawRect is a square of side drawSize centred on drawPoint. The animators change
            // drawSize, and the image grows or shrinks around the tap point.
            drawRect.set(drawPoint.x - drawSize / 2, drawPoint.y - drawSize / 2, drawPoint.x + drawSize / 2, drawPoint.y + drawSize / 2);
            // alpha runs from 0 to 1 in the animators and is scaled to the 0-255 paint range. For
            // example, 0.5 becomes 127.
            paint.setAlpha((int) (alpha * 255));
            // A null source rect draws the whole bitmap scaled into drawRect.
            canvas.drawBitmap(focusBitmap, null, drawRect, paint);
        }
        canvas.restoreToCount(layer);
    }
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the update listeners from calling invalidate on a detached view.
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != otherView) {
            // otherView gets each event first, and its return value is ignored. This view still
            // runs its own dispatch and reports that result.
            otherView.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void startFocusAnimation() {
        // The set and its five animators are built on the first successful focus and reused
        // afterwards.
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();
            ValueAnimator mAlphaAnim1 = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
            // The image starts large (200 dp) and shrinks to its resting size (75 dp) while fading
            // in.
            ValueAnimator mScaleAnim1 = ValueAnimator.ofFloat(startSize, endSize).setDuration(400);
            ValueAnimator mScaleAnim2 = ValueAnimator.ofFloat(endSize, midSize).setDuration(200);
            ValueAnimator mScaleAnim3 = ValueAnimator.ofFloat(midSize, endSize).setDuration(400);
            ValueAnimator mAlphaAnim2 = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
            mScaleAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawSize = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mScaleAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawSize = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mScaleAnim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawSize = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAlphaAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // No invalidate here, because mScaleAnim1 runs at the same time and redraws on
                    // each of its frames.
                    alpha = (float) animation.getAnimatedValue();
                }
            });
            mAlphaAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alpha = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAlphaAnim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The image becomes visible as soon as the fade-in begins.
                    hidden = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            mAlphaAnim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Whether alpha2 ends or is cancelled, the image is hidden and redrawn, so it
                    // does not linger at partial alpha.
                    hidden = true;
                    invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hidden = true;
                    invalidate();
                }
            });
            // The interpolator set on the AnimatorSet is applied to every child animator.
            animatorSet.setInterpolator(new DecelerateInterpolator(1.75f));
            // Together with the next line, this orders the set. mScaleAnim1 and mAlphaAnim1 run
            // together for 400 ms, then mScaleAnim2 (200 ms), mScaleAnim3 (400 ms) and mAlphaAnim2
            // (300 ms) run one after another, about 1300 ms in all.
            animatorSet.playTogether(mScaleAnim1, mAlphaAnim1);
            animatorSet.playSequentially(mScaleAnim1, mScaleAnim2, mScaleAnim3, mAlphaAnim2);
        }
        // A tap during a running animation restarts the sequence from the beginning rather than
        // queuing it.
        if(animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Resets the size so no frame shows a leftover size from a cancelled run before the first
        // update arrives.
        drawSize = endSize;
        animatorSet.start();
    }

    /**
     * Receives the focus square and raw point, or two nulls when focusing is disabled. Returning
     * true starts the focus animation.
     */
    public interface FocusListener {
        public boolean onFocusTouch(Rect touchRect, PointF touchPoint);
    }
}
