/*
 * Drives the player's ViewPager list over the shared PlayerStateApi. The constructor resets
 * VideoPreloadManager, creates a PlayerListFragment as the view, and builds an OpusListLoader on
 * the same state. Pager callbacks update the current index, send statistics, trigger loadMore when
 * near the end of the list, and pause or resume Fresco while scrolling. onEvent maps facade event
 * numbers to view calls, to loadMore (append the next page) or to setSwipeEnabled (reload the
 * recommend list). Both loads are skipped while the state's loading flag is set, and both send 116
 * before the request and 117 afterwards.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.homepage.ui.RecommendFragment;
import com.zaltatro.shortvideoapp.module.player.comment.VideoPreloadManager;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.helper.OpusListLoader;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频页面代理类
 * 将ViewPager管理权交由代理来管理  1 ViewPager初始化  2ViewPager滚动
 */

public class PlayerPagerDelegate extends BasePresenter implements
		PlayerContract.PlayerListPresenter {
	
	/**
	 * Application context from the parent activity, used for loading, network checks and toasts.
	 */
	private Context context;
	/**
	 * Counts automatic loadMore retries after failures. It resets to 0 only when a load succeeds
	 * with non-null data.
	 */
	private int retryCount;
	private PlayerContract.PlayerListView pagerView;
	/**
	 * Fetched once in the constructor. Several methods fetch the state again through
	 * facade.getService.
	 */
	private PlayerStateApi cacheService;
	private OpusListLoader dataLoader;

	// 空滑动次数
	private int idleScrollCount = 0;

	public PlayerPagerDelegate(Facade parent) {
		super(parent);
		//重置视频预加载管理器状态
        VideoPreloadManager.getInstance().reset();
		// The parent must already provide PlayerStateApi; PlayerPageController registers
		// PlayerState before creating this delegate.
		pagerView = new PlayerListFragment(parent, this);
		context = parent.getActivity().getApplicationContext();
		cacheService = parent.getService(PlayerStateApi.class);
		dataLoader = new OpusListLoader(cacheService);
	}

	@Override
	public void onViewClick(View view) {
		pagerView.onViewClick(view);
		// Event 1 does nothing until a click has been forwarded here.
		viewClicked = true;
	}

	@Override
	public void onPause2() {
		super.onPause2();
        // Pausing clears preload state in the same way construction does.
        VideoPreloadManager.getInstance().reset();
	}

	@Override
	public void onEvent(int event, Bundle arguments) {
		switch (event) {
			case 1:
				// On a connectivity change, at the last item this tries to load more; elsewhere it
				// only informs the view.
				if (viewClicked) {
					boolean isConnect = arguments.getBoolean("extra_key_boolean");
					if (isLastItem()) {
						loadMore();
					} else {
						pagerView.onNetworkChanged(isConnect);
					}
				}
				break;
			case 7:
				int holderState = arguments.getInt("extra_key_int");
				pagerView.onPlayerStatusChanged(holderState);
				break;
			case 106:
				boolean visible = arguments.getBoolean("extra_key_boolean");
				pagerView.onVisibilityChanged(visible);
				break;
			case 107:
				PlayerStateApi statusService = facade.getService(PlayerStateApi.class);
				// With autoplay on, the stored index is reselected, and more is loaded when it is
				// the last item. Otherwise the list is reloaded with an entry report.
				if (statusService.isAutoPlay()) {
					int curItemIndex = statusService.getCurrentIndex();
					pagerView.selectItem(curItemIndex);
					ArrayList<OpusInfo> videoList = statusService.getVideoList(); 
					// Example: size 10 and index 9 give 10 == 10, so loadMore runs.
					if(videoList.size() == curItemIndex+1){
						loadMore();
					}
					pagerView.startAutoPlay();
				} else {
					setSwipeEnabled(true, false);
				}
				break;
			case 108:
				int pos = arguments.getInt("extra_key_int");
				pagerView.selectItem(pos);
				break;
			case 115:
				boolean enable = arguments.getBoolean("extra_key_boolean");
				pagerView.onItemChanged(enable);
				break;
			case 118:
				// Loop mode changes only for the listed sources, when there is no next page and
				// autoplay is on.
				int from = cacheService.getFromWhere();
				if ((from == 101
						|| from == 115
						|| from == 116
						|| from == 103
						|| from == 104
						|| from == 117
						|| from == 118) && !cacheService.isHasNext()) {
					if (cacheService.isAutoPlay()) {
						boolean value = arguments.getBoolean("extra_key_boolean");
						pagerView.setLoopMode(value);
					}
				}
				break;
			case 126:
				pagerView.stopAutoPlay();
				break;
			case 127:
				pagerView.startAutoPlay();
				break;
			case 502:
				String targetClassName = arguments.getString("extra_key_string");
				// Only a refresh aimed at RecommendFragment reloads, with the full-refresh flag
				// and no entry report.
				if(RecommendFragment.class.getName().equals(targetClassName)){
					setSwipeEnabled(false, true);
					EventReporter.onEvent("dk_recommend_refresh");
				}
				break;
			case 2000:
				EventReporter.onEvent("dk_recommend_refresh");
				// The refresh event is reported even when offline. Offline, only a toast is shown.
				if(!NetworkUtils.isNetworkConnected(context)){
					CustomToast.makeToast(context,context.getResources().getString(AppResources.StringRes2.fx_network_error_off));
				}else{
					setSwipeEnabled(false, true);
				}
				break;
		}
	}

	/**
	 * With autoplay, the last item means index + 1 == size. Without it, the result is true only
	 * for an empty list. For example, size 3 at index 2 is last under autoplay, but not otherwise.
	 */
	private boolean isLastItem() {
		boolean isLast = true;
		PlayerStateApi statusService = facade.getService(PlayerStateApi.class);
		int curItemIndex = statusService.getCurrentIndex();
		if (statusService.isAutoPlay()) { 
			ArrayList<OpusInfo> videoList = statusService.getVideoList();
			if(videoList.size() == curItemIndex+1){ 
			}else{
				isLast = false;
			}
		}else{ 
			if(statusService.getVideoList().isEmpty()){
			}else{
				isLast = false;
			}
		}
		return isLast;
	}

	@Override
	public void selectPage(int position) {
		PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
		int oldPos = cacheService.getCurrentIndex();

		// The old index is compared before it is overwritten, so reselecting the same page sends
		// no entry report.
		if (oldPos != position) {
			reportPlayEnter(position);
		}
		reportBrowseDepth(position);
		cacheService.setCurrentIndex(position);
		//设置预加载器刷新数据
		ArrayList<OpusInfo> videoList = cacheService.getVideoList();
		VideoPreloadManager.getInstance().setOpusList(videoList);
		VideoPreloadManager.getInstance().updateIndex(position);

		// Event 103 is sent after the index and the preloader are updated.
		facade.dispatchEvent(103, null);
	}

	// 上报浏览深度
	private void reportBrowseDepth(int position) {
		PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
		int startPos = cacheService.getStartPosition();
		int depth = cacheService.getBrowseDepth();
		// Depth is the distance from the start position in either direction, reported only when it
		// grows. For example, start 3 and position 7 give 4, which is sent if the stored depth is
		// below 4.
		int next = Math.abs(position - startPos);
		if(next >  depth){
			String browse = next + "";
			EventReporter.onEventWithParam("dk_recommend_browse_depth", browse);
			cacheService.setBrowseDepth(next);
		}
	}

	// 上报切换到的视频的播放统计
	private void reportPlayEnter(int position) {
		PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
		ArrayList<OpusInfo> list = cacheService.getVideoList();
		String statistickey = cacheService.getStatisticsFrom() + "";
		// A position past the end of the list skips both reports.
		if (position < list.size()) {
			OpusInfo opus = list.get(position);
			String videoId = opus.getId();
			EventReporter.onEventWithThreeParams("dk_video_play_enter", videoId, statistickey,
					JsonParamBuilder.create().put("videoFrom", opus.videoFrom).put("recommendId", opus.recommendId)
							.put("userflag", AccountHelper.getUserFlag()).toJson());
			EventReporter.onEventWithThreeParams("dk_video_play_switch", videoId, statistickey,
					StatsReporter.buildOpusExtra(opus));
		}
	}

	@Override 
	/**
	 *  ViewPager滚动状态回调
	 * */
	public void onPageSelected(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			DisplayUtils.hideSoftInput(facade.getActivity(), pagerView.getPagerView());
		}else{
			// Any non-dragging state resets the counter, which re-arms the end tip after it was
			// set to -1.
			idleScrollCount = 0;
		}
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
			if (cacheService == null) {
				return;
			}
			int curItem = cacheService.getCurrentIndex();
			ArrayList<OpusInfo> list = cacheService.getVideoList();
			// 判断是否需要加载更多
			if (list != null){
				int total = list.size();
				if (total <= 30) {
					// Short lists load at two thirds: total 30 and curItem 19 give 20 >= 20, so
					// more is loaded. Longer lists load within 15 of the end: total 40 and curItem
					// 26 give 41 > 40.
					if (curItem + 1 >= total *2 /3) {
						loadMore();
					}
				} else {
					if (curItem + 15 > total) {
						loadMore();
					}
				}
			 }
		}
		// Image loading is paused for any state other than idle.
		if(state == ViewPager.SCROLL_STATE_IDLE){
			Fresco.getImagePipeline().resume();
			AppFacade.getInstance().onScrollIdle();
		}else{
			Fresco.getImagePipeline().pause();
			AppFacade.getInstance().onScrollMoving();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogUtils.debug("onPageScrolled", "position ,positionOffset ,positionOffsetPixels, moveCount=" + position+ "," + positionOffset +","+ positionOffsetPixels +"," + idleScrollCount);
		// -1 means the end tip was already shown. Callbacks with zero offset are counted, and
		// after more than 4 of them on the last item the tip appears once.
		if(idleScrollCount != -1) {
			//滚动到底部
			if (idleScrollCount > 4 && cacheService != null && cacheService.isLastItem()) {
				idleScrollCount = -1;
				String toastContent = dataLoader.getEndTip();
				// An empty end tip shows no toast.
				if (!TextUtils.isEmpty(toastContent)) {
					CustomToast.makeToast(getView2(), toastContent);
				}
			} else if (positionOffset == 0 && positionOffsetPixels == 0) {
				idleScrollCount++;
			}
		}
	}

	@Override
	public Fragment getPageFragment(int position) {
		// Each page gets a new PlayerFragment that only knows its index.
		Fragment fragment = new PlayerFragment();
		Bundle args = new Bundle();
		args.putInt("video.fragment.index", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setSwipeEnabled(final boolean reportEnter,final boolean fullRecommendRefresh) {
		final PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
		// Skipped while any load is running. Page 1 results replace the list and jump to index 0.
		// An empty result keeps the current list.
		if (cacheService != null && !cacheService.isLoading()) {
			cacheService.setLoading(true);
			facade.dispatchEvent(116, null);
			dataLoader.loadRecommend(context, 1, fullRecommendRefresh,new DataCallback() {

				@Override
				public void onSuccess(List<OpusInfo> datas) {
					if(datas.size()>0){
						cacheService.updateVideoList(datas, true);
						pagerView.reloadList(0);
						cacheService.setCurrentIndex(0);
					}
					cacheService.setLoading(false);
					facade.dispatchEvent(117, null);
					if (reportEnter) {
						String videoId = "";
						String statistickey = cacheService.getStatisticsFrom() + "";
						String videoFrom = "";
						String recommendId = "";

						// The entry report uses the first new item, or empty strings when the
						// result is empty.
						if (datas.size() > 0) {
							videoId = datas.get(0).id;
							videoFrom = datas.get(0).videoFrom;
							recommendId = datas.get(0).recommendId;
						}
						EventReporter.onEventWithThreeParams("dk_video_play_enter", videoId, statistickey,
								JsonParamBuilder.create().put("videoFrom", videoFrom).put("recommendId", recommendId)
										.put("userflag", AccountHelper.getUserFlag()).toJson());
					}
				}

				@Override
				public void onFailure(Integer code, String message) {
					cacheService.setLoading(false);
					// With an empty list the empty view is shown, and 117 is not sent.
					if(cacheService.getVideoList() == null || cacheService.getVideoList().size() == 0){
						pagerView.showEmptyView(true);
					} else {
						facade.dispatchEvent(117, null);
					}
				}

				@Override
				public void onComplete() {
					cacheService.setLoading(false);
					if(cacheService.getVideoList() == null || cacheService.getVideoList().size() == 0){
						pagerView.showEmptyView(true);
					} else {
						facade.dispatchEvent(117, null);
					}
				}
				
			});
		}
	}

	private void loadMore() {
		final PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
		// Offline, no state, no next page, or a load already running means nothing is loaded and
		// 116 is not sent.
		if (!NetworkUtils.isNetworkConnected(context) || cacheService == null || !cacheService.isHasNext() || cacheService.isLoading()) {
			return;
		}
		cacheService.setLoading(true);
		facade.dispatchEvent(116, null);
		dataLoader.loadNext(context, new DataCallback() {

			@Override
			public void onSuccess(List<OpusInfo> opusInfos) {
				if(opusInfos != null) { 
					// false appends the page instead of replacing the list.
					cacheService.updateVideoList(opusInfos, false);
					pagerView.notifyListChanged();
					retryCount = 0;
				}
				cacheService.setLoading(false);
				facade.dispatchEvent(117, null);
			}

			@Override
			public void onFailure(Integer code, String message) {
				cacheService.setLoading(false);
				// Up to 3 immediate retries while online and not from source 129. After the third
				// failure, later failures send 117 directly until a success resets the count.
				if(canRetry() && retryCount<3 && NetworkUtils.isNetworkConnected(context)){
					retryCount++;
					loadMore();
				}else{
					facade.dispatchEvent(117, null);
				}
			}

			@Override
			public void onComplete() {
				cacheService.setLoading(false);
				facade.dispatchEvent(117, null);
			}
			
		});

	}

	private boolean canRetry() {
		PlayerStateApi statusService = facade.getService(PlayerStateApi.class);
		// Source 129 never retries, and neither does a missing state.
		return statusService != null && statusService.getFromWhere() != 129;
	}

	/**
	 * Result callbacks for OpusListLoader. Every implementation here clears the loading flag in
	 * each method.
	 */
	public interface DataCallback {
		void onSuccess(List<OpusInfo> opusInfos); 
		void onFailure(Integer code, String message);
		void onComplete();
	}

}
