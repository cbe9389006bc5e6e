/*
 * Follow button animation: a followed label stacked over a follow label, both filling the
 * FrameLayout. The followed label starts 34 dp to the left, and show makes the view visible and
 * slides the label to 0 over 500 ms. The text is gray during the slide; at the end the listener is
 * notified and the color switches. fadeOut then fades the whole view over 500 ms and sets it GONE,
 * and resetTranslation returns the label to its start offset for another run.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SVFollowAnimView extends FrameLayout {

    private boolean laidOut;

    private TextView followText;
    private TextView followedText;

    /**
     * View animation started by fadeOut; its end callback hides the view.
     */
    private Animation fadeAnimation;
    /**
     * Animates followedText's translationX from -34 dp to 0; because both values are explicit,
     * every start begins at -34 dp whatever the current translation.
     */
    private Animator slideAnimator;

    private FollowAnimationEndListener endListener;

    public SVFollowAnimView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SVFollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SVFollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        followText = new TextView(getContext());
        followText.setText("关注");
        followText.setGravity(Gravity.CENTER);
        followText.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
        followText.setBackgroundResource(AppResources.Drawable2.fx_red_solid_btn_radius_15);
        followText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 10));
        addView(followText, layoutParams);

        followedText = new TextView(getContext());
        followedText.setText("已关注");
        followedText.setGravity(Gravity.CENTER);
        followedText.setBackgroundResource(AppResources.Drawable2.fx_white_solid_btn_radius_15);
        followedText.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
        followedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 10));
        addView(followedText, layoutParams);


        fadeAnimation = new AlphaAnimation(1, 0);

        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideAnimator = ObjectAnimator.ofFloat(followedText, "translationX", -DisplayUtils.dip2px(getContext(), 34f), 0f);
        slideAnimator.setDuration(500);
        slideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Gray while sliding; the end callback replaces it.
                followedText.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.fx3_default_gray3));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs before the final text color is applied.
                if (endListener != null) {
                    endListener.onFollowAnimationEnd();
                }
                followedText.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            // Applies the slide animator's 34 dp start offset once, so before show is called the
            // label already sits at the animation's first frame.
            followedText.setTranslationX(-DisplayUtils.dip2px(getContext(), 34f));
            laidOut = true;
        }
    }

    /**
     * Returns the label to the start offset; after a finished slide it otherwise stays at 0 until
     * show starts the animator again.
     */
    public void resetTranslation() {
        followedText.setTranslationX(-DisplayUtils.dip2px(getContext(), 34f));
    }

    public void show() {
        // Visibility is set first, so a view hidden by fadeOut's GONE is visible again while the
        // slide runs.
        setVisibility(VISIBLE);
        slideAnimator.start();
    }

    public void fadeOut() {
        // Runs on the whole view, fading both labels; its end sets GONE, which show undoes.
        startAnimation(fadeAnimation);
    }


    public FollowAnimationEndListener getFollowAnimationEndListener() {
        return endListener;
    }

    public void setFollowAnimationEndListener(FollowAnimationEndListener followAnimationEndListener) {
        this.endListener = followAnimationEndListener;
    }

    public interface FollowAnimationEndListener {
        void onFollowAnimationEnd();
    }
}
