/*
 * Stacks rippleAmount copies of a ripple drawable at the center of this RelativeLayout and
 * animates each copy growing and fading, staggered in time so they read as successive ripples.
 * initAttributes builds all views and animators once from XML attributes. onAttachedToWindow shows
 * the views and starts the set, and onDetachedFromWindow ends it. The animating flag, cleared by
 * the set's end listener, keeps a running set from being started twice.
 */
package com.zaltatro.fanxing.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;

/**
 * A layout for create ripple effects.
 */
public class RippleLayout extends RelativeLayout {
	private static final int defaultRippleRes = AppResources.Drawable2.fx_ripple_default_bg;

	private int rippleColor;
	private float strokeWidth;
	private float radius;
	private int duration;
	private int rippleAmount;
	private int rippleDelay;
	private float scale;
	private int type;
	private int rippleResId;

	private Paint paint;
	private boolean animating = false;
	private AnimatorSet animatorSet;
	private ArrayList<Animator> animators;
	private ArrayList<ImageView> rippleViews = new ArrayList<ImageView>();
	private LayoutParams layoutParams;

	public RippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// In the layout editor nothing is built, so animatorSet stays null and the attach and
		// detach hooks do nothing.
		if (isInEditMode()) {
			return;
		}
		// Outside the editor, creating this view without attributes throws.
		if (attrs == null) {
			throw new IllegalArgumentException("Attributes should be provided to this view,");
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.RippleLayout);

		rippleColor = typedArray.getColor(AppResources.styleable.RippleLayout_rb_color, getResources().getColor(AppResources.ColorRes2.fx3_default_blue));
		strokeWidth =  typedArray.getDimension(AppResources.styleable.RippleLayout_rb_strokeWidth, getResources().getDimension(AppResources.DimenRes.fx_common_10dp));
		radius = typedArray.getDimension(AppResources.styleable.RippleLayout_rb_radius, getResources().getDimension(AppResources.DimenRes.fx_common_10dp));
		duration = typedArray.getInt(AppResources.styleable.RippleLayout_rb_duration, 3000);
		rippleAmount = typedArray.getInt(AppResources.styleable.RippleLayout_rb_rippleAmount, 6);
		scale = typedArray.getFloat(AppResources.styleable.RippleLayout_rb_scale, 6.0f);
		type = typedArray.getInt(AppResources.styleable.RippleLayout_rb_type, 0);
		rippleResId = typedArray.getResourceId(AppResources.styleable.RippleLayout_rb_ripple_resource_id, defaultRippleRes);
		typedArray.recycle();
		// Spreads start times evenly over one duration. The defaults of 3000 ms and 6 ripples give
		// 500 ms, so ripple i starts at 500 * i ms and the last starts at 2500 ms. A rippleAmount
		// of 0 makes this integer division throw ArithmeticException.
		rippleDelay = duration / rippleAmount;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Type 0 means filled, and its stroke width is forced to 0 so it adds nothing to the
		// ripple size below.
		if (type == 0) {
			strokeWidth = 0;
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setColor(rippleColor);

		// The side length is the diameter plus two stroke widths, so with type 0 and a 10dp radius
		// each ripple is 20dp square. This one params object is shared by all ripple views.
		layoutParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
		layoutParams.addRule(CENTER_IN_PARENT, TRUE);

		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animators = new ArrayList<Animator>();

		for (int i = 0; i < rippleAmount; i++) {
			ImageView rippleView = new ImageView(getContext());
			rippleView.setImageResource(rippleResId);
			rippleView.setVisibility(View.INVISIBLE);
			addView(rippleView, layoutParams);
			rippleViews.add(rippleView);
			// Keyframes grow the view to 1.471 times its size over the first half of the
			// animation's progress and hold it there for the second half.
			final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, 1.471f, 1.471f);
			scaleXAnimator.setStartDelay(rippleDelay * i);
			scaleXAnimator.setDuration(duration);
			animators.add(scaleXAnimator);
			final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, 1.471f, 1.471f);
			scaleYAnimator.setStartDelay(rippleDelay * i);
			scaleYAnimator.setDuration(duration);
			animators.add(scaleYAnimator);
			// Opacity falls through evenly spaced keyframes from fully opaque to transparent, so
			// each ripple ends invisible.
			final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0.8f, 0.4f, 0.2f, 0.0f);
			alphaAnimator.setStartDelay(rippleDelay * i);
			alphaAnimator.setDuration(duration);
			animators.add(alphaAnimator);
		}
		animatorSet.setInterpolator(new AccelerateInterpolator());
		// The set plays once and does not repeat; with the defaults it lasts 2500 + 3000 = 5500 ms
		// before this listener runs.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
		});
		animatorSet.playTogether(animators);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (animatorSet != null && !animating) {
			for (ImageView rippleView : rippleViews) {
				rippleView.setVisibility(VISIBLE);
			}
			animatorSet.start();
			animating = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animatorSet != null && animating) {
			// end() jumps every animator to its final values and runs the end listener, which
			// clears animating so a later attach starts the set again.
			animatorSet.end();
		}
		super.onDetachedFromWindow();
	}
}
