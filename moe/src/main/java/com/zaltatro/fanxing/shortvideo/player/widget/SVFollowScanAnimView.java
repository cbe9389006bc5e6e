/*
 * Light-sweep effect over a rounded button: an image strip slides in from the left, holds, then
 * fades out, and the cycle repeats. Each time the AnimatorSet ends, its listener restarts it while
 * loopCount stays at 3 or below, then reports to the ScanAnimEndListener. dispatchDraw clips the
 * children to an outline with 15 dp rounded ends, so the strip only draws inside the button shape.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SVFollowScanAnimView extends FrameLayout {

    private int viewWidth;
    private int viewHeight;
    /**
     * Cached outline, rebuilt only when the view size differs from viewWidth and viewHeight.
     */
    private Path clipPath;

    private ImageView scanImage;

    private AnimatorSet animatorSet;

    private int loopCount;

    private ScanAnimEndListener animListener;

    public SVFollowScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public SVFollowScanAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    final long duration = 500;
    final long startDelay = 1000;
    boolean cancelled = false;



    private void initAnimation() {
        scanImage = new ImageView(getContext());
        clipPath = new Path();
        scanImage.setImageResource(AppResources.Drawable2.fx_svp_unfollow_light);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        // Fixed at 151.5 dp wide and full height; FIT_XY stretches the drawable to fill that box.
        layoutParams.width = DisplayUtils.dip2px(getContext(), 151.5f);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        scanImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(scanImage,layoutParams);



        // The slide distance is the drawable's intrinsic width in px, not the 151.5 dp layout
        // width, so the start offset follows the image asset.
        int imageWidth = scanImage.getDrawable().getIntrinsicWidth();
        Animator translateAnim = ObjectAnimator.ofFloat(scanImage, "translationX",-imageWidth,0f).setDuration(duration);
        Animator alphaAnim = ObjectAnimator.ofFloat(scanImage, "alpha",1f,0f).setDuration(duration);
        // Inside the set this delay counts from the end of the slide: 500 ms slide, 1000 ms hold
        // and 500 ms fade make 2000 ms per pass.
        alphaAnim.setStartDelay(startDelay);

        animatorSet = new AnimatorSet();
        animatorSet.play(translateAnim).before(alphaAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each end increments loopCount: ends 1 to 3 restart the set and the 4th calls the
                // listener, giving four passes starting from a loopCount of 0. While cancelled is
                // true, nothing is restarted or reported.
                if (!cancelled) {
                    loopCount++;
                    if (loopCount <= 3) {
                        // Restores full opacity before the slide replays, since the previous fade
                        // ended at alpha 0.
                        scanImage.setAlpha(1f);
                        animatorSet.start();
                    } else {
                        if (animListener != null) {
                            animListener.onScanAnimEnd();
                        }
                        animatorSet.end();
                    }
                }
            }
        });

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save and restore pair limits the clip to the children drawn in this call.
        canvas.save();
        // The cached sizes start at 0, so the first draw with a non-zero size builds the path; a
        // view that stays 0 x 0 keeps an empty path.
        if (getWidth() != viewWidth || getHeight() != viewHeight) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            float radius = DisplayUtils.dip2px(getContext(), 15f);
            clipPath.reset();
            // Each side is two quadratic curves meeting at y = radius, with control points at the
            // corners; for a view 30 dp tall, twice the radius, both ends become symmetric rounded
            // caps.
            clipPath.moveTo(radius, 0);
            clipPath.lineTo(viewWidth - radius, 0);
            clipPath.quadTo(viewWidth, 0, viewWidth, radius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            clipPath.lineTo(radius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, radius);
            clipPath.quadTo(0, 0, radius, 0);
            clipPath.close();
        }
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }


    public void setAnimListener(ScanAnimEndListener animListener) {
        this.animListener = animListener;
    }

    public interface ScanAnimEndListener {
        void onScanAnimEnd();
    }
}
