/*
 * Groups the presenter and view contracts used by the player's UI pieces. Presenter contracts
 * extend Presenter. View contracts extend ViewClickListener, so each view can receive the clicked
 * view in onViewClick and look up its own children, as ExitGuideViewImpl does.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;

public interface PlayerUiContracts {
	
	/**
	 * Empty marker, implemented by PlayerFeaturePresenter.
	 */
	public interface PlayerFeatureContract extends Presenter{}

	public interface LiveLayerView extends ViewClickListener{

		void setLayerHeight(int playerHeight);
		
		void setLayerEnabled(boolean enabled);
		
		void setLayerLocked(boolean locked);
		
		void setLayerTouchable(boolean touchable);
		
		void setLayerVisible(boolean visible);
		
		void setLayerOffset(int layerOffset);
		
		void setLayerAnimated(boolean animated);
		
		void setLayerAlpha(int alphaInt);
		
		void refreshLayer();
		
		void showLayer();
		
		void hideLayer();
		
		void resetLayer();
		
		View getLayerView();
	}
	
	public interface GiftAnimContract extends Presenter{

		void dismissGiftAnim();
	}
	
	/**首次退出引导*/
	public interface ExitGuideView extends ViewClickListener{

		/**
		 * Implementations may depend on a prior click; ExitGuideViewImpl does nothing here until
		 * onViewClick has found its stub.
		 */
		void showExitGuide();
	}
	/**首次退出引导的presenter*/
	public interface ExitGuideListener extends Presenter{}

	public interface PagerContract extends Presenter{

		void selectPage(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void setSwipeEnabled(boolean enabled, boolean preLoad);

		Fragment getPageFragment(int position);

		void onPageSelected(int position);
	}

	public interface PlayerControlView extends ViewClickListener{

		void setTitle(String title);

		void showControls();

		void hideControls();

		void setControlsVisible(boolean visible);

		void setFullscreen(boolean isFs);

		void setMuted(boolean muted);
	}

	/**活动视图*/
	public interface ActQuestionView extends ViewClickListener{

		View getView();

		void showQuestion(SVActQuestion question);

		void dismissQuestion();
	}
}
