/*
 * Sets up the short-video player page and routes its events. The constructor registers a
 * PlayerState service and several presenters on the NetworkPresenter base. onCreate2 fills the
 * shared PlayerStateApi from the launching Intent and the cached opus list, then reports an entry
 * statistic. EventBus events and UI requests are turned into numeric events sent through
 * dispatchEvent, which handles 113 (delete) and 125 (not interested) itself and forwards every
 * other event to the base class. setLaunchedFromList has to be called before onCreate2, because
 * both loadIntentArguments and reportPlayEnter read that flag.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.opus.myvideos.DeleteOpusRequest;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.common.event.MarkerEvent;
import com.zaltatro.shortvideoapp.module.player.entity.CostarEnable;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.HashCodeEvent;
import com.zaltatro.shortvideoapp.module.player.event.NoopEvent;
import com.zaltatro.shortvideoapp.module.player.event.PlaceholderEvent;
import com.zaltatro.shortvideoapp.module.player.event.ShareTypeEvent;
import com.zaltatro.shortvideoapp.module.player.helper.OpusInfoCache;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.CostarEntryProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerState;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 短视频播放器代理类
 */

public class PlayerPageController extends NetworkPresenter {

	/**
	 * Chooses whether loadIntentArguments copies Intent extras and the cached list into state, or
	 * only sets fromWhere 100 and statisticsFrom 1. It also gates the dk_video_play_enter report.
	 * Defaults to false.
	 */
	private boolean launchedFromList;
	/**
	 * Set once the mobile-network toast has been shown, so later onResume2 calls on this
	 * controller do not repeat it.
	 */
	private boolean mobileWarningShown = false;

	public PlayerPageController(Activity activity) {
		super(activity);
		// player state control
		provideService(new PlayerState());
		// data loader and pager initializer
		providePresenter(new PlayerPagerDelegate(this));
		// 8.0 及以上的小米设备不启用该动画
		if(Build.VERSION.SDK_INT <  26 || !TextUtils.equals("Xiaomi",Build.BRAND)) {
			// TextUtils.equals compares exactly, so only the brand string "Xiaomi" on SDK 26 or
			// above skips this presenter.
			providePresenter(new LikeAnimPresenter(this));
		}
		providePresenter(new ExitGuidePresenter(this));
		providePresenter(new PlayerPagePresenter(this));
		providePresenter(new PlayerFeaturePresenter(this));
		if (activity != null) {
			// Posts the activity's hashCode so subscribers can tell which player page instance was
			// created. Nothing is posted when activity is null.
			EventBus.getDefault().post(new HashCodeEvent(activity.hashCode()));
		}
	}

	@Override
	public void onCreate2() {
		super.onCreate2();
		// The Intent has to be loaded first: reportPlayEnter reads the index, list, statisticsFrom
		// and collection source that loading writes into state.
		loadIntentArguments();
		reportPlayEnter();
	}

	@Override
	public void onResume2() {
		super.onResume2();
		if (!mobileWarningShown) {
			warnMobileNetwork();
		}
	}

	@Override
	public void onPause2() {
		super.onPause2();
	}

	public void onEventMainThread(FollowStatus event) {
		Bundle bundle = new Bundle();
		// Only followState 1 maps to true; any other value sends false as event 6.
		bundle.putBoolean("extra_key_boolean", event.followState == 1);
		dispatchEvent(6, bundle);
	}
	public void onEventMainThread(ShareTypeEvent event) {
		// A null event or any share type other than 3 or 4 is ignored.
		if (event != null && (event.shareType == 3 || event.shareType == 4)) {
			dispatchEvent(123, null);
		}
	}

	public void onEventMainThread(NoopEvent event) {
		// Any non-null NoopEvent becomes event 124. The event's contents are not read.
		if(event != null){
			dispatchEvent(124, null);

		}
	}

	/**
	 * Reads the entry context from state after loadIntentArguments has run. The collection source
	 * then picks the song or no-song list report: 2 selects one, 3 the other, and any other value
	 * sends neither.
	 */
	private void reportPlayEnter() {
		PlayerStateApi cacheService = getService(PlayerStateApi.class);
		int collectionSourceType = cacheService.getCollectionSource();
		int pos = cacheService.getCurrentIndex();
		int statisticsFrom = cacheService.getStatisticsFrom();
		ArrayList<OpusInfo> videoList = cacheService.getVideoList();
		String videoId = "";
		OpusInfo opus = null;
		// An out-of-range index, for example 0 on an empty list, leaves videoId as "" and opus
		// null. The reports still fire with those values.
		if (pos >= 0 && pos < videoList.size()) {
			opus = videoList.get(pos);
			videoId = opus.getId();
		}

		if (launchedFromList) {
			String videoFrom =  (opus != null) ? opus.videoFrom : "";
			String recommendId = (opus != null) ? opus.recommendId : "";
			EventReporter.onEventWithThreeParams("dk_video_play_enter", videoId, statisticsFrom + "", JsonParamBuilder.create().put("videoFrom", videoFrom).put("recommendId", recommendId)
					.put("userflag", AccountHelper.getUserFlag()).toJson());
		}
		if (collectionSourceType == 2) {
			EventReporter.onEventWithThreeParams("dk_video_play_song_cd_list_enter_play", videoId, "", StatsReporter.buildOpusExtra(opus));
		} else if (collectionSourceType == 3) {
			EventReporter.onEventWithThreeParams("dk_video_play_nosong_cd_list_enter_play", videoId, "", StatsReporter.buildOpusExtra(opus));

		}
	}

	private void warnMobileNetwork() {
		int networkType = com.zaltatro.fanxing.core.common.utils.NetworkUtils.getNetworkType(activity);
		// Any network type other than 0 or -1 is treated as mobile by this toast. The flag is set
		// only when the toast is shown.
		if (networkType != 0 && networkType != -1) {
			mobileWarningShown = true;
			CustomToast.makeToast(activity, "当前正使用移动网络播放,请注意流量使用情况");
		}
	}

	private void loadIntentArguments() {
		Intent intent = activity.getIntent();
		// Not launched from a list: the video list is left untouched and only the two source codes
		// are fixed.
		if (!launchedFromList) {
			PlayerStateApi cacheService = getService(PlayerStateApi.class);
			cacheService.setFromWhere(100);
			cacheService.setStatisticsFrom(1);
		} else {
			// Launched from a list: the video list comes from OpusInfoCache. Missing extras fall
			// back to from -1, position 0 and page 1.
			List<OpusInfo> cacheItems = OpusInfoCache.getOpusList();
			int from = intent.getIntExtra("key.from", -1);
			// The default from of -1 matches no branch and maps to statisticsFrom 0.
			int statisticsFrom = statisticsSourceCode(from);
			int position = intent.getIntExtra("key.position", 0);
			int pageIndex = intent.getIntExtra("key.page.index", 1);
			String proviceCode = intent.getStringExtra("key.province.code");
			String cityCode = intent.getStringExtra("key.city.code");
			int userId = intent.getIntExtra("key.user.id", 0);
			String topicId = intent.getStringExtra("key.topic.code");
			double lon = intent.getDoubleExtra("key.lon", 0);
			double lat = intent.getDoubleExtra("key.lat", 0);
			String audioId = intent.getStringExtra("key.audio.id");
			String userAudioId = intent.getStringExtra("key.user.audio.id");
			int audioSortType = intent.getIntExtra("key.audio.sory.type", 0);
			int cid = intent.getIntExtra("key.sub.category.id", 0);
			String commentId = intent.getStringExtra("key.video.comment.id");
			boolean isCanUnlike = intent.getBooleanExtra("KEY_VIDEO_CAN_UNLIKE", false);
			int matchType = intent.getIntExtra("key.matchtype", 0);
			String keyword = intent.getStringExtra("key.keyword");
			int banzou = intent.getIntExtra("key.banzou", 0);
			int collectionSourceType = intent.getIntExtra("key.audio.collection.sourcetype", 0);
			@SuppressWarnings("unchecked")
			Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("key.params");
			String url = intent.getStringExtra("key.url");
			String requestType = intent.getStringExtra("key.request.type");
			boolean isLoadHot = intent.getBooleanExtra("key.load.hotlist", false);
			PlayerStateApi cacheService = getService(PlayerStateApi.class);
			if (cacheService != null) {
				// The list is loaded with false before the index is set, so that the index refers
				// to the new list.
				cacheService.updateVideoList(cacheItems, false);
				cacheService.setFromWhere(from);
				cacheService.setStatisticsFrom(statisticsFrom);
				cacheService.setCurrentIndex(position);
				cacheService.setStartPosition(position);
				cacheService.setPageIndex(pageIndex);
				cacheService.setProvinceCode(proviceCode);
				cacheService.setCityCode(cityCode);
				cacheService.setUserId(userId);
				cacheService.setTopicId(topicId);
				cacheService.setLongitude(lon);
				cacheService.setLatitude(lat);
				cacheService.setAudioId(audioId);
				cacheService.setAutoPlay(true);
				cacheService.setCategoryId(cid);
				cacheService.setCommentId(commentId);
				cacheService.setCanUnlike(isCanUnlike);
				cacheService.setUserAudioId(userAudioId);
				cacheService.setSortType(audioSortType);
				// Source 100 also asks for the hot list, in addition to the separate
				// key.load.hotlist flag set below.
				if(from == 100) {
					cacheService.setRequestHotList(true);
				}
				// With zero or one cached item, the page index and current index are forced to 0.
				// For example, position 5 with one item gives index 0, while startPosition keeps
				// 5.
				if (cacheItems.size() <= 1) {
					cacheService.setPageIndex(0);
					cacheService.setCurrentIndex(0);
				}
				cacheService.setAccompanimentMode(banzou);
				cacheService.setCollectionSource(collectionSourceType);
				cacheService.setMatchType(matchType);
				cacheService.setKeyword(keyword);
				// Records when this entry state was loaded.
				cacheService.setTimeStamp(System.currentTimeMillis());
				cacheService.setRequestParams(params);
				cacheService.setRequestUrl(url);
				cacheService.setRequestType(requestType);

				/*判断是否加载热门数据*/
				cacheService.setLoadHotList(isLoadHot);
			}
		}
	}

	// 转换码
	private int statisticsSourceCode(int from) {
		// Unlisted codes fall through to 0. For example, 108 maps to 10, 117 or 118 map to 18, and
		// 112 maps to 0. The 122–129 group returns 0 explicitly, the same as the default.
		int statisticsFrom = 0;

		if (from == 100) {
			statisticsFrom = 1;
		} else if (from == 101) {
			statisticsFrom = 2;
		} else if (from == 102) {
			statisticsFrom = 3;
		} else if (from == 103) {
			statisticsFrom = 4;
		} else if (from == 104) {
			statisticsFrom = 5;
		} else if (from == 105) {
			statisticsFrom = 6;
		} else if (from == 106) {
			statisticsFrom = 7;
		} else if (from == 107) {
			statisticsFrom = 8;
		} else if (from == 108) {
			statisticsFrom = 10;
		} else if (from == 109) {
			statisticsFrom = 11;
		} else if (from == 110) {
			statisticsFrom = 12;
		} else if (from == 111) {
			statisticsFrom = 13;
		} else if (from == 113) {
			statisticsFrom = 15;
		} else if (from == 114) {
			statisticsFrom = 16;
		} else if (from == 115) {
			statisticsFrom = 26;
		} else if (from == 116) {
			statisticsFrom = 27;
		} else if (from == 117
				|| from == 118) {
			statisticsFrom = 18;
		} else if (from == 119
				|| from == 120
				|| from == 121) {
			statisticsFrom = 19;
		} else if (from == 122
				|| from == 123
				|| from == 129
				|| from == 124
				|| from == 125
				|| from == 126
				|| from == 127
		) {
			statisticsFrom = 0;
		} else if (from == 130) {
			statisticsFrom = 25;
		}
		return statisticsFrom;
	}

	public void copyPresenters() {
		// Event 105 is not intercepted by handleEvent, so it goes straight to the presenters.
		dispatchEvent(105, null);
	}

	@Override
	public void getLifeStatus() {
		super.getLifeStatus();
	}

	public void setLaunchedFromList(boolean launchedFromList) {
		this.launchedFromList = launchedFromList;
	}

	@Override
	/**
	 * 重写dispatchEvent,拦截细颗粒消息,派发给当前ui
	 * 其他p分发给presenter处理
	 *
	 * */
	public void dispatchEvent(int event, Bundle arguments) {
		// Events 113 and 125 are consumed here and never reach the presenters. Event 108, sent
		// from inside handleEvent, re-enters this method and is forwarded.
		boolean contains = handleEvent(event, arguments);
		if (!contains) {
			super.dispatchEvent(event, arguments);
		}
	}

	private boolean handleEvent(int event, Bundle arguments) {
		boolean contain = true;
		// Event 113 needs non-null arguments: the request JSON in extra_key_string and the video
		// id in extra_key_string2.
		if (event == 113) {
			String json = arguments.getString("extra_key_string");
			String videoId = arguments.getString("extra_key_string2");
			deleteOpus(json, videoId);
		} else if (event == 125) {
			// The toast and the report happen on every 125. Removal happens only when more than
			// one video remains, so a single video stays on screen.
			CustomToast.makeToast(activity, "已为你减少此类视频的推荐");
			PlayerStateApi cacheService = getService(PlayerStateApi.class);
			String videoId = arguments.getString("extra_key_string");
			EventReporter.onEventWithThreeParams("dk_video_play_share_uninterested", videoId, cacheService.getStatisticsFrom() + "", StatsReporter.buildOpusExtra(cacheService.getCurrentOpus()) + "");
			if (cacheService != null && cacheService.getVideoList().size() > 1) {
				cacheService.removeVideo(videoId);
				Bundle args = new Bundle();
				// The index is read after removal, and 108 tells the pager to reselect it.
				args.putInt("extra_key_int", cacheService.getCurrentIndex());
				dispatchEvent(108, args);
			}
		} else {
			contain = false;
		}
		return contain;
	}

	private void deleteOpus(String json, final String videoId) {
		// A null JSON sends no request and gives no feedback.
		if (json != null) {
			DeleteOpusRequest request = new DeleteOpusRequest(appContext);
			request.deliverCached(json, new CacheableProtocol.ResponseCallback() {
				@Override
				public void onSuccess3(String data) {
					EventBus.getDefault().post(new MarkerEvent());
					CustomToast.makeToast(activity, "删除成功啦~");
					PlayerStateApi cacheService = getService(PlayerStateApi.class);
					// Deleting the only remaining video, or having no state, closes the page
					// instead of leaving an empty pager.
					if (cacheService == null || cacheService.getVideoList().size() == 1) {
						activity.finish();
						return;
					}
					cacheService.removeVideo(videoId);
					Bundle args = new Bundle();
					args.putInt("extra_key_int", cacheService.getCurrentIndex());
					dispatchEvent(108, args);
				}

				@Override
				public void onNoNetwork() {
					CustomToast.makeResToast(activity, AppResources.StringRes2.no_network_tips);
				}

				@Override
				public void onError(Integer status, String message) {
					// Errors with an empty message are silent.
					if (!TextUtils.isEmpty(message)) {
						CustomToast.makeToast(activity, message);
					}
				}
			});
		}
	}

	@Override
	public void onNetworkChanged(int status) {
		// Only status 257 starts the lookup; every other status is ignored.
		if (status == 257) {
			registerNetworkReceiver();
		}
	}

	public void registerNetworkReceiver() {
		// Runs only with an available session. enable == 1 turns the shared enabled flag on and
		// posts PlaceholderEvent. No network or an error turns the flag off without posting.
		if (UserSession.isAvailable()) {
			final PlayerStateApi cacheService = getService(PlayerStateApi.class);
			CostarEntryProtocol protocol = new CostarEntryProtocol(appContext);
			protocol.loadCostarEntry(UserSession.getKugouId(), new CacheableProtocol.TypedObjectHandler<CostarEnable>() {
				@Override
				public void onResult(CostarEnable data) {
					cacheService.setEnabled(data.enable == 1);
					EventBus.getDefault().post(new PlaceholderEvent());
				}

				@Override
				public void onNoNetwork() {
					cacheService.setEnabled(false);
				}

				@Override
				public void onError(Integer status, String message) {
					cacheService.setEnabled(false);
				}
			});
		}

	}
}
