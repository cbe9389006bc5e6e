/*
 * Shows a two-column, paged grid of short videos for a located or picked area, with
 * pull-to-refresh, scroll-driven paging, a city picker and GIF playback inside the list. When the
 * page first becomes visible it asks LbsHelper for the device location, saves the resolved area in
 * SameCityStore, posts it on EventBus and refreshes; picking a city does the same with the picked
 * area. The inner CityPageLoader builds each LbsVideoRequest from the current province and city
 * codes plus coordinates, then replaces or merges the adapter data depending on the shared
 * isRefreshing flag. Scroll events drive next-page loading, the end-of-list toast, browse-depth
 * events and exposure reports, while the resume state and the visible hint decide whether GIF
 * playback runs.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.common.helper.LbsHelper;
import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.LoadingStateView;
import com.zaltatro.fanxing.core.location.citypicker.CityPickCallback;
import com.zaltatro.fanxing.core.location.citypicker.CitySwitchDialog;
import com.zaltatro.fanxing.core.location.entity.CityInfo;
import com.zaltatro.fanxing.core.location.entity.ProvinceInfo;
import com.zaltatro.fanxing.core.modul.liveroom.hepler.LocationTask;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.category.model.AreaSelection;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.shortvideo.adapter.ShortVideoAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.SameCityStore;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.module.homepage.adapter.OpusAdapter;
import com.zaltatro.shortvideoapp.module.homepage.feed.LbsVideoRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own GIF data source and item click listener, so listPlayGifHelper and the
 * adapter call back into getItems and the onItemClick and onAuthorClick methods below.
 */
public class CityFragment extends BaseFragment implements View.OnClickListener,
		ListGifPlayController.DataSource2, ShortVideoAdapter.ItemClickListener {
	private String TAG = "CityFragment";

	private RecyclerView recyclerView;

	/**
	 * Taken from the host only when it implements FacadeHost; otherwise it stays null and
	 * CityEventReceiver is never registered.
	 */
	private Facade facade;
	private LoadingStateView emptyStateView;
	private TextView citySwitchView;
	/**
	 * Built on the first tap of the city label and reused after that.
	 */
	private com.zaltatro.fanxing.core.location.citypicker.CitySwitchDialog cityPicker;

	private ShortVideoAdapter adapter;
	private FixGridLayoutManager layoutManager;
	/**
	 * Set by a city pick or by the refresh event; the next appendOpusList consumes it, scrolling
	 * to position 0 once.
	 */
	private boolean needScrollToTop = false;
	/**
	 * Becomes true only in onLocationResolved; while it is false, resuming or becoming visible
	 * requests the location again instead of refreshing.
	 */
	private boolean hasLoadedLocation = false;
	/**
	 * Set in onRefresh and cleared by the next result or failure; it makes appendOpusList replace
	 * the list rather than merge into it.
	 */
	private boolean isRefreshing = false;

	/**
	 * 0 when a city was located or picked, 1 when only a province was picked.
	 */
	private int areaType;
	private String cityName;
	private String provinceName;
	/**
	 * When both this and provinceCode are empty, loadPage falls back to the city code from
	 * LbsHelper.
	 */
	private String cityGaodeCode;
	private String provinceCode;
	private LbsHelper locationHelper;
	private CityPageLoader refreshLayout;

	private BrowesHelper exposureTracker;
	/**
	 * Highest last-visible position reported so far; reset to 0 on each refresh so depth reporting
	 * starts over.
	 */
	private int browseDepth;

	private View backView;
	private Context context;
	private ListGifPlayController listPlayGifHelper;

	private View emptyView;
	/**
	 * Limits the no-more-data toast to once per arrival at the bottom; cleared when the list can
	 * scroll down again.
	 */
	private boolean emptyToastShown = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate rather than with the views, so the loaded data stays in the same
		// adapter if the view hierarchy is rebuilt.
		adapter = new OpusAdapter(getActivity());
		adapter.setItemClickListener(this);
		// The application context is what SameCityStore reads from in loadCachedLocation.
		context = getActivity().getApplicationContext();
		if (this.getContext() instanceof FacadeHost) {
			this.facade = ((FacadeHost) getContext()).getFacade();
			if (this.facade != null)
				this.facade.providePresenter(new CityEventReceiver(facade));
		}
		listPlayGifHelper = new ListGifPlayController();
		listPlayGifHelper.setDataSource(this);
		exposureTracker = new BrowesHelper<OpusInfo>("dk_home_city_exposure",
				new BrowesHelper.BrowesInfoProvider<OpusInfo>() {

					@Override
					public int[] getVisibleRange() {
						int[] positions = null;
						if (layoutManager != null) {
							// Returns null until initViews has created layoutManager.
							positions = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
						}
						return positions;
					}

					@Override
					public BrowesDepthEntity getEntity(OpusInfo opusInfo, int position) {
						// One entity per item, carrying the video id and the position as a string;
						// a null item gives a null entity.
						BrowesDepthEntity e = null;
						if (opusInfo != null) {
							e = new BrowesDepthEntity();
							e.videoId = opusInfo.id;
							e.position = position + "";
						}
						return e;
					}

					@Override
					public List<BrowesDepthEntity> getEntities(OpusInfo info, int position, int firstPosition, int lastPosition) {
						return null;
					}
				}
		);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dk_homepage_city_fragment, container, false);
		return root;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Runs after initViews so loadPage can use the last saved area before a new location
		// arrives.
		loadCachedLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume can run while this is not the visible page; that case is handled when
		// setUserVisibleHint(true) arrives.
		if (getUserVisibleHint()) {
			if (!hasLoadedLocation) {
				requestLocation();
			}
			StatisticsTimer.start("dk_city_display_duration");
		}
		// Playback runs only while isResumed() and the visible hint are both true.
		updatePlayState();
	}

	@Override
	public void onPause() {
		super.onPause();
		updatePlayState();
		if (getUserVisibleHint()) {
			StatisticsTimer.stop("dk_city_display_duration");
		}
	}

	/**
	 * Sets whether the loading header shows, then starts a refresh; does nothing before initViews
	 * has created refreshLayout.
	 */
	private void refreshList(boolean showLoading) {
		if (refreshLayout != null) {
			refreshLayout.setShowHeader(showLoading);
			refreshLayout.refresh(true);
		}
	}

	private void updatePlayState() {
		// setUserVisibleHint can arrive before onCreate has built the controller.
		if (listPlayGifHelper == null) {
			return;
		}
		if (this.isResumed() && this.getUserVisibleHint()) {
			listPlayGifHelper.activate(true);
		} else {
			listPlayGifHelper.deactivate();
		}
	}


	private void loadCachedLocation() {
		areaType = SameCityStore.getSelectType(context);
		provinceName = SameCityStore.getAreaName(context);
		provinceCode = SameCityStore.getAreaId(context);
		cityName = SameCityStore.getCityName(context);
		cityGaodeCode = SameCityStore.getCityCode(context);
	}

	private void initViews(View root) {
		StubViewUtils.adjustStubView(getActivity(), root.findViewById(R.id.sv_stubs_view));
		refreshLayout = new CityPageLoader(getActivity());
		refreshLayout.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
		refreshLayout.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
		refreshLayout.setView(root.findViewById(R.id.homepage_city_root_layout));
		// This is the delegate's own loading view, so the show* methods below configure the same
		// view the delegate toggles.
		emptyStateView = refreshLayout.getLoadingHelper();
		citySwitchView = (TextView) root.findViewById(R.id.fx_switch_city);
		citySwitchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cityPicker == null) {
					cityPicker = new CitySwitchDialog(activity, cityPickListener, 1);
				}
				cityPicker.show(provinceName, cityName);
			}
		});
		backView = root.findViewById(R.id.fx_city_back);
		backView.setOnClickListener(this);

		emptyView = root.findViewById(R.id.fx_short_video_focus_empty);

		// Two columns.
		layoutManager = new FixGridLayoutManager(activity, 2, 1, false);
		String name = "CategorySubDelegate##RecyclerView";
		layoutManager.setLogTag(name);
		recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// scrollListener is a field initializer, so it already exists when initViews runs.
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setAdapter(adapter);
		if (listPlayGifHelper != null) {
			listPlayGifHelper.bindRecyclerView(recyclerView);
		}
	}

	/**
	 * Called after every successful page; GIF playback resumes only for the first page of a
	 * refresh or of an empty list.
	 */
	public void onFirstPage(boolean isFirst) {
		if (isFirst && listPlayGifHelper != null) {
			listPlayGifHelper.resume();
		}
	}

	private class CityPageLoader extends AbsPageDelegate {
		private boolean hasNextPage;

		public CityPageLoader(Activity context) {
			// Page size 30.
			super(context, 30);
		}

		@Override
		public boolean isDataEmpty() {
			// Counts as empty when there is no adapter or it holds no items; loadPage uses this to
			// decide whether a result is a first page.
			return adapter == null || adapter.getData().isEmpty();
		}

		@Override
		protected void showEmpty() {
			// The empty texts and click handlers are set before super.showEmpty displays the view.
			showEmptyData();
			super.showEmpty();
		}

		@Override
		protected void showContent() {
			//隐藏空view
			if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
			super.showContent();
		}

		@Override
		protected void onRefresh() {
			// Set even when canLoad() refuses, and it stays true until a result or a failure
			// clears it.
			isRefreshing = true;
			if (canLoad()) {
				// Moving one step before the first page makes loadNextPage(true) request the first
				// page.
				setCurrentPage(getFirstPageIndex() - 1);
				// If the previous load reported no next page, paging also restarts from the
				// first page before reloading.
				if (!hasNextPage)
					setCurrentPage(getFirstPageIndex() - 1);
				loadNextPage(true);
				browseDepth = 0;
				EventReporter.onEvent("dk_city_refresh");
			}
		}

		@Override
		protected void loadPage(final PageRequest page) {
			// Each page builds a new request from the current location and the saved area fields.
			LbsVideoRequest arg = new LbsVideoRequest(getHostActivity());
			setShowHeader(true);

			locationHelper = LbsHelper.getInstance(getHostActivity());
			double log = locationHelper.getLongitude();
			double lat = locationHelper.getLatitude();
			// Coordinates are sent only when neither value is -99999 or NaN; otherwise the request
			// carries none.
			if (lat != -99999 && !Double.isNaN(lat) && log != -99999 && !Double.isNaN(log)) {
				arg.setLongitude(log);
				arg.setLatitude(lat);
			}
			// With no saved codes the located city code is used; otherwise the saved codes are
			// used. After a province-only pick, for example, cityGaodeCode is null and
			// provinceCode goes into buildUrl.
			if (TextUtils.isEmpty(provinceCode) && TextUtils.isEmpty(cityGaodeCode)) {
				arg.setCityCode(locationHelper.getCityCode());
			} else {
				arg.setCityCode(cityGaodeCode);
				arg.buildUrl(provinceCode);
			}

			// The handler reads the "hasNext" and "list" fields of the response.
			arg.send(page.isRefresh(), page.getPage(), page.getPageSize(), new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {
				@Override
				public void onNoNetwork() {
					finishLoading();
				}

				@Override
				public void onError(Integer statusCode, String msg) {
					onLoadFailed(statusCode, msg, isFromCache(), page);
				}

				@Override
				public void onHasNextResult(boolean hasNext, List<OpusInfo> list) {
					// Results that arrive after the host is gone are dropped.
					if (isActivityInvalid()) return;
					// Computed before appendOpusList, which clears isRefreshing and fills the
					// adapter, after which neither test would hold.
					boolean firstPage = isRefreshing || isDataEmpty();
					// Exposure state restarts on page 1 or on a refresh, and the new items are
					// reported after 500 ms.
					if (page.getPage() == 1 || isRefreshing) {
						exposureTracker.reset();
						exposureTracker.reportDelayed(list, 500L);
					}
					appendOpusList(list);
					hasNextPage = hasNext;
					// Reports the page size, 30, when there is more to load and 0 when there is
					// not, whatever the list length.
					onLoadSuccess(hasNext ? getPageSize() : 0, isFromCache(), getCacheTime());
					onFirstPage(firstPage);
				}

			});
		}

		/**
		 * Scrolls to the top first when a pick or refresh event asked for it, then replaces or
		 * merges the data.
		 */
		public void appendOpusList(List<OpusInfo> list) {
			if (needScrollToTop) {
				needScrollToTop = false;
				recyclerView.scrollToPosition(0);
			}
			if (isRefreshing) {
				isRefreshing = false;
				adapter.replaceData(list);
			} else {
				// What is appended is the result of mergeLists over the current data and the new
				// page, not the raw page.
				List<OpusInfo> merge = DisplayUtils.mergeLists(adapter.getData(), list);
				adapter.addAll(merge);
			}
			// The city label stays hidden until data has arrived.
			citySwitchView.setVisibility(View.VISIBLE);//同城的view显示出来
		}

		private void finishLoading() {
			if (isActivityInvalid()) return;
			// Cleared so that a later result is not taken as a refresh.
			isRefreshing = false;
			showLoadFailed();
			showNetworkError();
		}

		private void onLoadFailed(Integer statusCode, String msg, boolean useCache, final PageRequest page) {
			if (isActivityInvalid()) return;
			isRefreshing = false;
			// A non-empty server message is shown only for status 1100037; any other failure gets
			// the generic text.
			if ((statusCode) != null && statusCode == 1100037 && !TextUtils.isEmpty(msg)) {
				getLoadingHelper().setFailText(msg);
			} else {
				getLoadingHelper().setFailText(getHostActivity().getString(R.string.fx_common_loading_fail));
			}
				// A tap retries only when a network is connected; otherwise it shows a toast.
				emptyStateView.setContainerClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
							CustomToast.makeToast(activity, activity.getResources().getString(R.string.fx_network_error_off));
							return;
						}
						refreshList(true);
					}
				});
			showLoadFailed();
			onLoadError(useCache, statusCode, msg);
		}
	}

	/**
	 * 请求当前的地理位置
	 */
	private void requestLocation() {
		if (locationHelper == null)
			locationHelper = LbsHelper.getInstance(getActivity());

		// Each listener handles one result, then removes itself.
		locationHelper.addLocationListener(new LocationTask.LocationCallback() {

			@Override
			public void onLocationResult(LocationTask.LocationInfo info, int errorCode) {
				// Removed before the host check, so the listener is released even when the
				// fragment is gone.
				locationHelper.removeLocationListener(this);
				if (isHostInvalid())
					return;

				boolean b = locationHelper.getLocationInfo() == null;
				String providenCode;
				String providenName;
				String cityCode;
				String city;
				if (b) {
					onLocationError(-1);
				} else {
					providenName = locationHelper.getProvinceName();
					// With providenCode always empty, the location is rejected only when the city
					// code or the city name is empty.
					providenCode = "";
					cityCode = locationHelper.getCityCode();
					city = locationHelper.getCityName();
					if ((TextUtils.isEmpty(providenCode) || TextUtils.isEmpty(providenName))
							&& (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city))) {
						onLocationError(-1);
					} else {
						provinceCode = providenCode;
						provinceName = providenName;
						cityGaodeCode = cityCode;
						cityName = city;
						// A located area is saved as type 0 and posted on EventBus before the list
						// refreshes.
						areaType = 0;
						SameCityStore.saveSelection(activity, 0, provinceCode, provinceName, cityGaodeCode, cityName);
						EventBus.getDefault().post(new AreaSelection(0, provinceCode, provinceName, cityGaodeCode, cityName));
						onLocationResolved();
					}
				}
			}

			@Override
			public void onLocationError(int errorCode) {
				locationHelper.removeLocationListener(this);
				if (isHostInvalid()) return;
				// Only codes 12 and 13 change the UI; any other code, such as the -1 passed from
				// onLocationResult, leaves hasLoadedLocation false and shows nothing.
				if (errorCode == 12 || errorCode == 13) {
					hasLoadedLocation = false;
					// The first time, RefreshFlags.needRefresh is false, so the permission dialog
					// shows; later failures go straight to the empty location state.
					if (!RefreshFlags.needRefresh) {
						RefreshFlags.needRefresh = true;
						CityFragment.this.showLocationPermissionDialog();
					} else {
						CityFragment.this.showLocationEmpty();
						CityFragment.this.citySwitchView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		locationHelper.startLocation();
	}

	/**
	 * The refresh button opens app settings, and the container click is removed so a tap on the
	 * blank area does not reload.
	 */
	private void showLocationEmpty() {
		emptyStateView.setEmptyText(getActivity().getString(R.string.sv_homepage_city_list_empty));
		emptyStateView.setEmptyImgId(R.drawable.dk_pub_empty_img_city_240x240);
		emptyStateView.setRefreshText(getActivity().getString(R.string.sv_homepage_city_refresh_text));
		emptyStateView.showEmpty();
		emptyStateView.setRefreshBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PageRouter.openAppSettings(getActivity());
			}
		});
		emptyStateView.setContainerClickListener(null);
	}

	/**
	 * Here a tap on the container retries, and the refresh button has no handler.
	 */
	private void showEmptyData() {
		emptyStateView.setEmptyText(getActivity().getString(R.string.sv_list_data_empty));
		emptyStateView.setEmptyImgId(R.drawable.dk_pub_empty_img_works_240x240);
		emptyStateView.setRefreshText("");
		emptyStateView.setContainerClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
					CustomToast.makeToast(activity, activity.getResources().getString(R.string.fx_network_error_off));
					return;
				}
				refreshList(true);
			}
		});
		emptyStateView.setRefreshBtnClickListener(null);
	}

	/**
	 * Same handlers as showEmptyData, but the empty text and image are left as they are.
	 */
	private void showLoadFailed() {
		emptyStateView.setRefreshText("");
		emptyStateView.setContainerClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
					CustomToast.makeToast(activity, activity.getResources().getString(R.string.fx_network_error_off));
					return;
				}
				refreshList(true);
			}
		});
		emptyStateView.setRefreshBtnClickListener(null);
	}

	private void showLocationPermissionDialog() {
		FanxingLogger.debug(TAG, "LocationTask getLocationPermissionDialog ");
		// An outside touch cannot close the dialog, so one of its two buttons decides what
		// happens.
		DialogUtils.showInflatedDialog(getActivity(), R.layout.dk_homepage_city_open_loaction_dailog_layout, R.id.fx_custom_dialog_right_btn, R.id.fx_custom_dialog_left_btn, new DialogUtils.DialogButtonListener() {
			@Override
			public void onConfirm(DialogInterface dialog) {
				PageRouter.openAppSettings(getActivity());
				dialog.dismiss();
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				CityFragment.this.showLocationEmpty();
				CityFragment.this.citySwitchView.setVisibility(View.INVISIBLE);
				dialog.dismiss();
			}
		}).setCanceledOnTouchOutside(false);
	}

	private void onLocationResolved() {
		// Set before the refresh so that later visibility changes refresh the list instead of
		// locating again.
		hasLoadedLocation = true;
		refreshList(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (!hasLoadedLocation) {
				requestLocation();
			} else {
				// Once located, becoming visible refreshes, with the loading header only when the
				// list is empty.
				refreshList(adapter == null || adapter.getData().isEmpty());
			}
			// The display timer is also started in onResume; the stop timer only here.
			StatisticsTimer.start("dk_city_display_duration");
			StatisticsTimer.start("dk_city_stop_duration");
		} else {
			StatisticsTimer.stop("dk_city_display_duration");
			StatisticsTimer.stop("dk_city_stop_duration");
		}
		updatePlayState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released in onDestroy to match its creation in onCreate.
		if (exposureTracker != null) {
			exposureTracker.release();
		}
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Reads the fragment's layoutManager, not the one passed in.
			int total = layoutManager.getItemCount();
			int firstVisibaleIdx = layoutManager.findFirstVisibleItemPosition();
			int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
			// Checked on every scroll state change, not only when idle. Whether to preload is left
			// to TwoThirdsRefreshStrategy, using the last visible position, the total and
			// hasNextPage.
			if (refreshLayout != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(lastVisiblePos, total, refreshLayout.hasNextPage())) {
				refreshLayout.loadNextPage(true);
			}
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {

				// canScrollVertically(1) is false only at the bottom of the list.
				if (recyclerView.canScrollVertically(1)) {
					emptyToastShown = false;
				} else {
					if (refreshLayout != null && !refreshLayout.hasNextPage()) {
						if (!emptyToastShown) {
							emptyToastShown = true;
							CustomToast.makeResToastWithDuration(getContext(), R.string.sv_common_has_no_data, Toast.LENGTH_SHORT);
						}
					}
				}

				// Depth only grows: after 8, a last position of 12 reports "12", and scrolling
				// back to 5 reports nothing.
				if (lastVisiblePos > browseDepth) {
					browseDepth = lastVisiblePos;
					EventReporter.onEventWithParam("dk_city_browse_depth", browseDepth + "");
				}

				// Exposure is reported for the whole data list whenever scrolling stops.
				exposureTracker.reportNow(adapter.getData());
			}
		}
	};

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fx_city_back) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(View view, int position) {
	}


	@Override
	public void onItemClick(OpusInfo opusInfo, int i) {
		// Throttled taps, a null item and a missing adapter are all ignored.
		if(!ClickThrottle.canClick() || opusInfo == null || adapter==null){
			return;
		}

		// The player gets the full list and the clicked item's index from indexOf, which is -1 if
		// the item is not in the list.
		ArrayList<OpusInfo> opusList = adapter.getData();
		// The location fields come from the LbsHelper instance, not from the area saved in this
		// fragment.
		locationHelper = LbsHelper.getInstance(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString("key.province.code", locationHelper.getProvinceName());
		bundle.putString("key.city.code", locationHelper.getCityCode());
		bundle.putDouble("key.lon", locationHelper.getLongitude());
		bundle.putDouble("key.lat", locationHelper.getLatitude());
		bundle.putInt("key.from", 102);
		bundle.putInt("key.position", opusList.indexOf(opusInfo));
		bundle.putInt("key.page.index", refreshLayout.getCurrentPage());
		PageRouter.openPlayer(activity, bundle,opusList);
	}

	@Override
	public void onAuthorClick(OpusInfo opusInfo) {
		PageRouter.openUserHome(getActivity(), opusInfo.getKugou_id());
	}

	@Override
	public List<GifItem> getItems() {
		// null means there is nothing to play.
		List<GifItem> result = null;
		if (recyclerView == null)
			return result;
		final FixGridLayoutManager mgr = (FixGridLayoutManager) recyclerView.getLayoutManager();
		if (mgr == null || adapter == null) {
			return result;
		}
		int first = mgr.findFirstVisibleItemPosition();
		int last = mgr.findLastVisibleItemPosition();
		// An empty grid reports -1 for both ends; clamping the first to 0 gives 0 > -1, so null is
		// returned.
		if (first < 0) {
			first = 0;
		}
		if (first <= last) {
			return adapter.collectVisibleGifItems(recyclerView, first, last);
		}
		return result;
	}

	/**
	 * Has no members of its own; it gives CityEventReceiver a type to register under.
	 */
	public interface CityEventListener extends Presenter {

	}

	public class CityEventReceiver extends BasePresenter implements CityEventListener {
		public CityEventReceiver(Facade facade) {
			super(facade);
		}

		@Override
		public void onEvent(int what, Bundle data) {
			// Only event 502 is handled, and only when extra_key_string names this class; any
			// other event is ignored.
			switch (what) {
				case 502: {
					if (data != null && TextUtils.equals(data.getString("extra_key_string"), CityFragment.class.getName())) {
						needScrollToTop = true;
						refreshList(true);
						browseDepth = 0;
						EventReporter.onEvent("dk_city_refresh");
					}
				}
			}
		}
	}

	/**
	 * A field initializer, so it exists before initViews passes it to the picker.
	 */
	private CityPickCallback cityPickListener = new CityPickCallback() {

		@Override
		public void onDismiss() {

		}

		@Override
		public void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo) {

			provinceName = provinceInfo.areaName;
			provinceCode = provinceInfo.areaId;

			// A null cityInfo means only a province was picked: type 1, no city fields, and the
			// province name on the label.
			if (cityInfo == null) {
				cityName = null;
				cityGaodeCode = null;
				areaType = 1;
				SameCityStore.saveSelection(getActivity(), 1, provinceInfo.areaId, provinceInfo.areaName, null, null);
				EventBus.getDefault().post(new AreaSelection(1, provinceInfo.areaId, provinceInfo.areaName, null, null));
				citySwitchView.setText(provinceInfo.areaName);
			} else {
				cityName = cityInfo.cityName;
				cityGaodeCode = cityInfo.gaodeCode;
				// The label changes only when both names are non-empty: the same-city text when
				// the picked city matches the located one, otherwise the picked name.
				if ((!TextUtils.isEmpty(locationHelper.getCityName())) && (!TextUtils.isEmpty(cityName))) {
					if (!locationHelper.getCityName().equals(cityName)) {
						citySwitchView.setText(cityName);
					} else {
						citySwitchView.setText(activity.getResources().getString(R.string.fx_cate_same_city_activity_lable));
					}
				}

				areaType = 0;
				SameCityStore.saveSelection(getActivity(), 0, provinceInfo.areaId, provinceInfo.areaName, cityInfo.gaodeCode, cityInfo.cityName);
				EventBus.getDefault().post(new AreaSelection(0, provinceInfo.areaId, provinceInfo.areaName, cityInfo.gaodeCode, cityInfo.cityName));
			}
			// Every pick scrolls to the top and reloads, whichever branch ran.
			needScrollToTop = true;
			refreshList(true);
			EventReporter.onEvent("dk_city_select_success");
		}
	};
}
