/*
 * Shows an overlay guide with a finger swipe animation over the player. onViewClick must run first
 * to look up the ViewStub. showExitGuide then inflates the stub, fills in the hint and starts the
 * animation after 300 ms. The overlay hides on the first touch-down, and a preference flag is
 * cleared each time the guide is shown.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.InterceptLayout;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class ExitGuideViewImpl implements PlayerUiContracts.ExitGuideView{

	private Facade facade;
	private ViewStub guideStub;
	private PlayerUiContracts.ExitGuideListener presenter;

    public ExitGuideViewImpl(Facade facade, PlayerUiContracts.ExitGuideListener presenter) {
		this.facade = facade;this.presenter = presenter;
	}

	@Override
	public void onViewClick(View view) {
		guideStub = (ViewStub) view.findViewById(AppResources.IdRes2.fx_first_exit_guide);
	}

	@Override
	public void showExitGuide() {
		// A ViewStub loses its parent once inflated, so this check lets the guide appear at most
		// once per stub; it is also skipped while the presenter reports being paused.
		if(guideStub!=null && guideStub.getParent()!=null && !presenter.isPaused()){
			final InterceptLayout guideView = (InterceptLayout) guideStub.inflate();
			TextView hintText = (TextView) guideView.findViewById(AppResources.IdRes2.fx_first_exit_guide_hint);
			hintText.setText("真的要离开吗？\n试试上下滑动切换视频吧~");
			final Animator animator = createFingerAnimation(guideView);
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						if(animator!=null)animator.cancel();
						guideView.setVisibility(View.GONE);
					}
					// Returning true consumes every touch, so gestures don't reach the player
					// beneath while the overlay is visible.
					return true;
				}
			});
			// The animator is null when the layout has no finger view, hence the null checks here
			// and in the touch listener.
			guideView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(animator!=null)animator.start();
				}
			}, 300);
			PrefsHelper.putBoolean2("is_first_exit_short_video", false);
		} }

	/**
	 * Builds an 80 dp downward slide over 600 ms, then a 1000 ms move to 44 dp above the start, so
	 * the second step travels 124 dp up; returns null when no finger view exists.
	 */
	private Animator createFingerAnimation(View guideView) {
		AnimatorSet animatorSet = null;
		View animView = guideView.findViewById(AppResources.IdRes2.fx_finger);
		if(animView!=null){
			float langthDown = DisplayUtils.dpToPx(facade.getActivity(), 80.0F);
			float langthUp = -DisplayUtils.dpToPx(facade.getActivity(), 44.0F);
			ObjectAnimator downAnim = ObjectAnimator.ofFloat(animView, "translationY", 0, langthDown);
			downAnim.setInterpolator(new DecelerateInterpolator());
			downAnim.setDuration(600);

			ObjectAnimator upAnim = ObjectAnimator.ofFloat(animView, "translationY", langthDown, langthUp);
			upAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			upAnim.setDuration(1000);

			animatorSet = new AnimatorSet();
			animatorSet.playSequentially(downAnim, upAnim);
		}
		return animatorSet;
	}
}
