/*
 * Follow button made of two full-size, centered labels in a FrameLayout, with the followed label
 * stacked over the follow label. On the first layout the followed label is shifted left by the
 * view's width, placing it wholly outside the bounds so the follow label shows. A 500 ms fade from
 * opaque to clear is set up, and its end hides the view with GONE.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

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

public class FollowAnimView extends FrameLayout {

    private boolean laidOut;

    /**
     * Both labels share one LayoutParams (match parent, centered), a 10 dp text size converted to
     * px and the same text color; only their text and background differ.
     */
    private TextView followText;
    private TextView followedText;

    private Animation fadeAnimation;

    private int viewWidth;

    private FollowAnimationEndListener followAnimationEndListener;

    public FollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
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

        // Added second, so it draws above followText wherever they overlap.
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
                // GONE rather than INVISIBLE, so the view also stops taking layout space.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once: the width from the first layout is kept in viewWidth, and later layouts, even
        // after a size change, do not move the label again.
        if (!laidOut) {
            viewWidth = getWidth();
            followedText.setTranslationX(-viewWidth);
            laidOut = true;
        }
    }


    public FollowAnimationEndListener getFollowAnimationEndListener() {
        return followAnimationEndListener;
    }

    public void setFollowAnimationEndListener(FollowAnimationEndListener followAnimationEndListener) {
        this.followAnimationEndListener = followAnimationEndListener;
    }

    /**
     * Stored and returned through the getter and setter; it declares no callbacks.
     */
    public interface FollowAnimationEndListener {

    }
}
