/*
 * An ImageView that plays the comm_loading animation while it is attached and shown and
 * requestAnim is true, and clears the animation when it is detached, hidden or switched off. A
 * Timer is created on the first draw. Each clearAnimation, whichever path calls it, cancels that
 * Timer and clears any colour filter.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zaltatro.shortvideo.ShortVideoRes;

import java.util.Timer;

public class LoadingImageView extends ImageView {
	private boolean requestAnim = true;
	private Timer timer = null;

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (this.requestAnim)
			startLoadingAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		clearAnimation();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// isShown also requires every ancestor to be visible, while visibility belongs to
		// whichever view changed.
		boolean visible = isShown();
		if (visibility != View.INVISIBLE && visibility != View.GONE
				&& visible) {
			if (this.requestAnim)
				startLoadingAnimation();
		} else {
			clearAnimation();
		}
	}

	public void setmRequestAnim(boolean requestAnim) {
		if (this.requestAnim != requestAnim) {
			this.requestAnim = requestAnim;
			if (!this.requestAnim) {
				// Clearing is posted to run later, while starting happens at once.
				post(new Runnable() {

					@Override
					public void run() {
						clearAnimation();
					}

				});
			} else {
				startLoadingAnimation();
			}
		}
	}

	protected void startLoadingAnimation() {
		// Checks only this view's own visibility, not its ancestors'.
		int visibility = getVisibility();

		if (visibility == View.VISIBLE) {
			Animation anim = null;
			// A missing animation resource is caught and leaves anim null, so nothing starts.
			try {
				anim = AnimationUtils.loadAnimation(getContext(),
						ShortVideoRes.anim.comm_loading);
			} catch (Resources.NotFoundException e) {
			}
			if (anim != null) {
				startAnimation(anim);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (timer == null){
			createTimer();
		}
	}

	private void createTimer() {
		timer = new Timer();
	}

	private void stopTimer() {
	    if (timer != null) {
	        timer.cancel();

	        timer = null;

	        clearColorFilter();
	    }
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();

		stopTimer();
	}

}
