/*
 * Hosts a particle animation fragment in the player's animation container and drives it from host
 * events. The first view click finds the container and attaches the fragment. Later events play a
 * like at a point, reset the count, tear the fragment down, or add and remove it as the page is
 * shown or hidden. visibleToUser and animShown together decide whether event 124 reattaches it.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.gdxanim.core.shortvideo.SVGiftParticleFragment;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class LikeAnimPresenter extends BasePresenter implements LikeAnimContract{

	 private FragmentManager fragmentManager;
	 private FrameLayout animContainer;
	 private SVGiftParticleFragment giftFragment;
	 /**
	  * Last visibility delivered by event 106; events 123 and 124 act only while it is true.
	  */
	 private boolean visibleToUser;
	 
	 private boolean animShown;
    private final String fragmentTag ="SV_LIKE_ANIM_FRAGMENT";
	public LikeAnimPresenter(Facade facade) {
		super(facade);
		animShown = false;
		fragmentManager = ((FragmentActivity)facade.getActivity()).getSupportFragmentManager();
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		animContainer = (FrameLayout) view.findViewById(AppResources.IdRes2.fx_sv_player_anim_container);
		animContainer.setVisibility(View.VISIBLE);
		showAnim();
	}

	private void showAnim() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if(giftFragment==null){
			giftFragment = new SVGiftParticleFragment();
		}
		// The listener is set on every show, so a reused fragment still reports back presses.
		giftFragment.setKeyEventLisenter(keyListener);
		// An already added fragment is only shown; otherwise it replaces the container's content
		// under fragmentTag. If the container was never found, nothing is added, but the
		// transaction is still committed and animShown is still set.
		if(giftFragment.isAdded()){
			ft.show(giftFragment);
		}else{
			try {
				if(animContainer!=null){
					ft.replace(animContainer.getId(), giftFragment, fragmentTag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// commitAllowingStateLoss avoids the exception a plain commit throws after the activity
		// has saved its state.
		ft.commitAllowingStateLoss();
		animShown = true;
	}
	private void removeAnim(){
		if(giftFragment!=null)giftFragment.remove();
		animShown = false;
	}

	@Override
	public void onStop2() {
		super.onStop2();
	}
	
	public void playLikeAnim(PointF point) {
		if(giftFragment!=null){
			giftFragment.playLikeAnim(point);
		}
	}
	public void resetLikeCount() {
		if(giftFragment!=null){
			giftFragment.resetLikeCount();
		}
	}

	public void destroyAnim() {
		if (giftFragment!=null) {
			giftFragment.preDestory();
		}
		removeAnim();
	}
	@Override
	public void onEvent(int event, Bundle args) {
		switch (event) {
			case 102:
				PointF data = args.getParcelable("extra_key_object");
				playLikeAnim(data);
				break;
			case 103:
				resetLikeCount();
				break;
			case 104:
				destroyAnim();
				break;
			case 106:
				boolean visible = args.getBoolean("extra_key_boolean");
				if(visible){
					showAnim();
				}else{
					removeAnim();
				}
				visibleToUser = visible;
				break;
			case 123:
				if(visibleToUser){
					removeAnim();
				}
				break;
			case 124:
				// Reattaches only if the page is visible, the animation is not already up, and a
				// view click has already located the container through the inherited viewClicked
				// flag.
				if(visibleToUser && !animShown && viewClicked){
					showAnim();
				}
				break;
		}
	}

    private SVGiftParticleFragment.KeyEventLisenter keyListener = new SVGiftParticleFragment.KeyEventLisenter() {
        @Override
        public void onKeyBackDown() {
            if(LikeAnimPresenter.this.facade!= null){
                Activity activity = LikeAnimPresenter.this.facade.getActivity();
                // The back press comes from the fragment; event 101 is dispatched to the host on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                @Override
				public void run() {
				facade.getHost().dispatchEvent(101,null);
			}}); } } };
}
