package com.zaltatro.moe.plan.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * Image button that plays a 600 ms bounce when clicked and ignores clicks while the bounce runs.
 * All three constructors build the same animator, and performClick uses its running state as a
 * gate.
 */
public class PickButton extends AppCompatImageView {
    private Animator animator;

    public PickButton(@NonNull Context context) {
        super(context);
        initAnimation(context);
    }

    public PickButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public PickButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    private void initAnimation(Context context){
        // Scale keyframes over linear time: 1 at the start, 1.15 at a quarter, 0.9 at half, 1.05
        // at three quarters and back to 1 at the end, so the view finishes at its normal size.
        Keyframe size0 = Keyframe.ofFloat(0, 1f);
        Keyframe size1 = Keyframe.ofFloat(0.25f, 1.15f);
        Keyframe size2 = Keyframe.ofFloat(0.5f, 0.9f);
        Keyframe size3 = Keyframe.ofFloat(0.75f, 1.05f);
        Keyframe size4 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder sizeHolder = PropertyValuesHolder.ofKeyframe("size", size0, size1, size2, size3, size4);
        // A ValueAnimator calls no setter, so the "size" name is only a label. The listener below
        // applies each value to both scale axes.
        final ValueAnimator sizeAnimator = ValueAnimator.ofPropertyValuesHolder(sizeHolder);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newValue = (float) animation.getAnimatedValue();
                setScaleX(newValue);
                setScaleY(newValue);
            }
        });
        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.setDuration(600);
        animator=sizeAnimator;
    }

    @Override
    public boolean performClick() {
        // A click during the bounce returns false and skips super.performClick, so no click
        // listener runs and the animation is not restarted.
        if (!animator.isRunning()) {
            animator.start();
            return super.performClick();
        }
        return false;
    }
}
