/*
 * Shows the followed-authors video feed as a grid tab, plays GIF previews of the visible items and
 * reports browsing statistics. The inner page controller's loadPage sends a request. Its handler
 * replaces or merges adapter data depending on the shared refreshing flag, then tells the paging
 * base class and resumes playback after an initial load. Visibility and lifecycle callbacks both
 * go through updatePlayState and start or stop the same timers. The scroll listener loads further
 * pages, shows a single no-more-data toast and reports depth and exposure, and an event handler
 * registered with the host facade triggers outside refreshes.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.shortvideo.adapter.ShortVideoAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.module.homepage.feed.FocusVideoRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BasePagerFragment implements ListGifPlayController.DataSource2, ShortVideoAdapter.ItemClickListener {
    /**
     * Set just before a reload starts and consumed by updateList, so it decides whether the next
     * successful page replaces or extends the list.
     */
    private boolean refreshing = false;
    private RecyclerView recyclerView;
    private FixGridLayoutManager layoutManager;
    private FollowPageController pageController;
    private ShortVideoAdapter adapter;
    private ListGifPlayController playController;

    @Override
    public void onPageVisible() {
        // loadPage clears the same tag before every request.
        FocusManager.getInstance().removeTag("sv_focus");
        // The list is reloaded on becoming visible only while the controller reports page 1, so
        // pages the user has scrolled into are kept; the header is shown only when there is
        // nothing to display yet.
        int page = pageController.getCurrentPage();
        if (page == 1) {
            refreshing = true;
            refreshList(adapter == null || adapter.getData().isEmpty());
        }
        // Both timers start here, but onResume and onPause only toggle the display timer, so the
        // stop timer keeps running across a pause while the tab stays selected.
        StatisticsTimer.start("dk_focus_display_duration");
        StatisticsTimer.start("dk_focus_stop_duration");
        // Playback is activated only if the fragment is also resumed.
        updatePlayState(true);
    }

    @Override
    public void onPageInvisible() {
        StatisticsTimer.stop("dk_focus_display_duration");
        StatisticsTimer.stop("dk_focus_stop_duration");
        updatePlayState(false);
    }

    private int maxBrowsePosition;
    private BrowesHelper mBrowesHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated attaches it, so isDataEmpty and onPageVisible can read its
        // data once the view exists.
        adapter = new ShortVideoAdapter(getActivity());
        adapter.setItemClickListener(this);
        // The event handler is registered only when the hosting context exposes a non-null facade;
        // otherwise outside refresh events never reach this fragment.
        if (getContext() instanceof FacadeHost) {
            Facade facade = ((FacadeHost) getContext()).getFacade();
            if (facade != null) {
                facade.providePresenter(new FollowEventHandler(facade));
            }
        }
        playController = new ListGifPlayController();
        // The controller pulls the currently visible GIF items through getItems.
        playController.setDataSource(this);

        // The exposure helper reads the visible range from the grid layout manager and builds one
        // entity per OpusInfo, holding its id and its position as a string; for example, position
        // 3 becomes "3". The page handler resets and feeds it on first-page loads, and the scroll
        // listener feeds it on each idle.
        mBrowesHelper = new BrowesHelper<OpusInfo>("dk_home_focus_exposure", new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
            @Override
            public int[] getVisibleRange() {
                if (layoutManager != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    return new int[]{first, last};
                }
                // The layout manager is only created in setupViews, so before that no range is
                // available.
                return null;
            }

            @Override
            public BrowesDepthEntity getEntity(OpusInfo opusInfo, int position) {
                if (opusInfo != null) {
                    BrowesDepthEntity entity = new BrowesDepthEntity();
                    entity.videoId = opusInfo.id;
                    entity.position = position + "";
                    return entity;
                }
                return null;
            }

            @Override
            public List<BrowesDepthEntity> getEntities(OpusInfo opusInfo, int heightRatio, int firstPosition, int lastPosition) {
                return null;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayState(true);
        // Display time is counted only while the tab is user-visible. onPageVisible and
        // onPageInvisible start and stop the same timer when visibility changes.
        if (getUserVisibleHint()) {
            StatisticsTimer.start("dk_focus_display_duration");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePlayState(false);
        if (getUserVisibleHint()) {
            StatisticsTimer.stop("dk_focus_display_duration");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutRes2.sv_main_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // setupViews must run first because refreshList does nothing while pageController is null.
        refreshList(true);
    }

    private void setupViews(View view) {
        View rootview = view.findViewById(AppResources.IdRes2.homepage_follow_root_layout);
        StatusBarUtils.fitStatusBar(getActivity(), rootview);
        // The controller switches loading, error and empty states inside the root layout, and the
        // same pull-to-refresh layout serves as both the normal content view and the pull-refresh
        // view.
        pageController = new FollowPageController(getActivity());
        pageController.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageController.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageController.setView(view.findViewById(AppResources.IdRes2.homepage_follow_root_layout));
        layoutManager = new FixGridLayoutManager(activity, 2, 1, false);
        layoutManager.setLogTag("CategorySubDelegate##RecyclerView");
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // Keeps up to six off-screen item views ready for reuse, so they are not rebound when
        // scrolled back into view.
        recyclerView.setItemViewCacheSize(6);
        if (playController != null) {
            // Lets the controller follow this list's scrolling; playController already exists
            // because onCreate runs before onViewCreated.
            playController.bindRecyclerView(recyclerView);
        }
    }

    /**
     * Runs after each successful page, but resumes playback only when that page replaced the list
     * or filled an empty one, not when it was appended.
     */
    public void onFirstPageLoaded(boolean isFromInit) {
        if (isFromInit && playController != null) {
            playController.resume();
        }
    }

    private void updatePlayState(boolean active) {
        if (playController != null) {
            // The argument only matters when the fragment is resumed and visible; otherwise the
            // controller is deactivated even for true. This lets onPageVisible and onResume both
            // call it, and only the later of the two activates playback.
            if (isResumed() && getUserVisibleHint()) {
                playController.activate(active);
            } else {
                playController.deactivate();
            }
        }
    }

    /**
     * Passes showHeader to the controller and starts a refresh; does nothing before setupViews has
     * created the controller.
     */
    private void refreshList(boolean showHeader) {
        if (pageController != null) {
            pageController.setShowHeader(showHeader);
            pageController.refresh(true);
        }
    }

    /**
     * Keeps the no-more-data toast to one per arrival at the bottom; it is cleared once the list
     * can scroll down again.
     */
    private boolean noDataToastShown = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The next-page check runs on every scroll-state change, not only on idle, using the
            // last visible index, the item count and whether the controller has another page.
            int totalItemCount = layoutManager.getItemCount();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (pageController != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(
                    lastPosition, totalItemCount, pageController.hasNextPage())) {
                pageController.loadNextPage(true);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // canScrollVertically(1) being false means the bottom has been reached.
                if (!FollowFragment.this.recyclerView.canScrollVertically(1)) {
                    if (pageController != null && !pageController.hasNextPage()) {
                        if (!noDataToastShown) {
                            noDataToastShown = true;
                            CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes2.sv_common_has_no_data, 0);
                        }
                    }
                } else {
                    noDataToastShown = false;
                }

                // Depth only grows and is reported only when it increases. For example, with a
                // maximum of 7 and last visible index 11, "11" is reported and becomes the new
                // maximum. onRefresh resets it to 0 so a new list is measured from the start.
                if (lastPosition > maxBrowsePosition) {
                    maxBrowsePosition = lastPosition;
                    EventReporter.onEventWithParam("dk_focus_browse_depth", maxBrowsePosition + "");
                }
                // Every idle passes the whole data list, and the helper takes the visible range
                // from getVisibleRange.
                mBrowesHelper.reportNow(adapter.getData());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBrowesHelper != null) {
            // The helper was created in onCreate and is released here, at the matching end of the
            // lifecycle.
            mBrowesHelper.release();
        }
    }

    @Override
    public void onItemClick(OpusInfo entity, int position) {
        // The throttle drops rapid repeat taps, and a null entity or missing adapter ignores the
        // click.
        if (ClickThrottle.canClick() && entity != null && adapter != null) {
            ArrayList<OpusInfo> itemEntityList = adapter.getData();
            //进入详情
            Bundle bundle = new Bundle();
            bundle.putInt("key.from", 101);
            // The index is found by entity rather than from the position argument; indexOf gives
            // -1 if the entity is no longer in the list.
            bundle.putInt("key.position", itemEntityList.indexOf(entity));
            bundle.putInt("key.page.index", pageController.getCurrentPage());
            // The player receives the whole loaded list together with the start index and the
            // current page number.
            PageRouter.openPlayer(activity, bundle, itemEntityList);
        }
    }

    @Override
    public void onAuthorClick(OpusInfo entity) {
        PageRouter.openUserHome(getActivity(), entity.getKugou_id());
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public List<GifItem> getItems() {
        if (recyclerView == null) {
            return null;
        }
        FixGridLayoutManager layoutManager = (FixGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || adapter == null) {
            return null;
        }
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition < 0) {
            firstVisiblePosition = 0;
        }
        List<GifItem> gifItems = null;
        if (firstVisiblePosition <= lastVisiblePosition) {
            gifItems = adapter.collectVisibleGifItems(recyclerView, firstVisiblePosition, lastVisiblePosition);
        }
        return gifItems;
    }

    public interface FollowEventListener extends Presenter {
    }

    /**
     * Supplies loadPage to the paging base class and reads and writes the fragment's adapter,
     * refreshing flag and maxBrowsePosition directly.
     */
    private class FollowPageController extends AbsPageDelegate {

        public FollowPageController(Activity context) {
            super(context, 30);
        }

        @Override
        public boolean isDataEmpty() {
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void showEmpty() {
            // The empty texts and button listener are set before the base class shows the empty
            // view, so that view shows them.
            showEmptyState();
            super.showEmpty();
        }

        @Override
        protected void onRefresh() {
            // The flag and depth are reset before the base class starts the reload, so its result
            // replaces the list and depth is measured from zero.
            refreshing = true;
            maxBrowsePosition = 0;
            super.onRefresh();
        }

        @Override
        protected void loadPage(PageRequest pageRequest) {
            FocusManager.getInstance().removeTag("sv_focus");
            PagedRequestSender protocol = new FocusVideoRequest(getActivity2());
            // The handler reads the "hasNext" flag and the "list" array from the response.
            protocol.send(pageRequest.isRefresh(), pageRequest.getPage(), pageRequest.getPageSize(), new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    getLoadingHelper().setRefreshText("");
                    handleLoadError(errorCode, errorMessage, isFromCache(), pageRequest);
                }

                @Override
                public void onNoNetwork() {
                    getLoadingHelper().setRefreshText("");
                    handleEmptyPage();
                }

                @Override
                public void onHasNextResult(boolean hasNext, List<OpusInfo> data) {
                    if (!isActivityInvalid()) {
                        // This must be computed before updateList, because updateList clears
                        // refreshing.
                        boolean isFromInit = refreshing || isDataEmpty();
                        // On the first page or a refresh, the exposure helper is reset and reports
                        // the new items after 500 ms.
                        if (pageRequest.getPage() == 1 || refreshing) {
                            mBrowesHelper.reset();
                            mBrowesHelper.reportDelayed(data, 500L);
                        }
                        updateList(data);
                        // Restores the refresh text that the error and no-network paths set to
                        // empty.
                        getLoadingHelper().setRefreshText(getActivity2().getString(AppResources.StringRes2.sv_homepage_follow_refresh_text));

                        // With no next page, 0 is passed instead of the value getPageSize
                        // returns.
                        int scrollVisible = hasNext ? getPageSize() : 0;
                        onLoadSuccess(scrollVisible, isFromCache(), getCacheTime());
                        onFirstPageLoaded(isFromInit);
                    }
                }
            });
        }

        public void updateList(List<OpusInfo> data) {
            // While refreshing is true the next successful page replaces the adapter data instead
            // of merging. It is set by onRefresh and onPageVisible, and cleared here or on
            // error or empty result, so a failed refresh does not make a later page wipe the list.
            if (refreshing) {
                refreshing = false;
                adapter.replaceData(data);
            } else {
                adapter.addAll(DisplayUtils.mergeLists(adapter.getData(), data));
            }
        }

        /**
         * Without a network the error state is shown, so tapping the container retries, and the
         * base class is told the load came back empty.
         */
        private void handleEmptyPage() {
            if (!isActivityInvalid()) {
                refreshing = false;
                showErrorState();
                onLoadEmpty();
            }
        }

        private void handleLoadError(Integer errorCode, String errorMessage, boolean isFromCache, PageRequest pageRequest) {
            if (!isActivityInvalid()) {
                refreshing = false;
                // The server's message is used only when both a code and a non-empty message
                // arrive; otherwise the generic failure string is shown.
                if (errorCode != null && !TextUtils.isEmpty(errorMessage)) {
                    getLoadingHelper().setFailText(errorMessage);
                } else {
                    getLoadingHelper().setFailText(getActivity2().getString(AppResources.StringRes2.fx_common_loading_fail));
                }
                // The retry listener is installed before the base class shows the error view.
                showErrorState();
                onLoadError(isFromCache, errorCode, errorMessage);
            }
        }

    }

    /**
     * In the empty state only the refresh button acts: it opens the follow-recommendation screen,
     * and container clicks are cleared.
     */
    private void showEmptyState() {
        pageController.getLoadingHelper().setEmptyText(getActivity().getString(AppResources.StringRes2.sv_homepage_follow_list_empty));
        pageController.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_follow_240x240);
        pageController.getLoadingHelper().setRefreshText(getActivity().getString(AppResources.StringRes2.sv_homepage_follow_refresh_text));
        pageController.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    PageRouter.openFollowRecommend(activity);
                }
            }
        });
        pageController.getLoadingHelper().setContainerClickListener(null);
    }

    /**
     * The error state is the reverse: tapping the container retries if a network is connected,
     * otherwise a toast appears, and the refresh button listener is cleared.
     */
    private void showErrorState() {
        pageController.getLoadingHelper().setRefreshText("");
        pageController.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                        refreshList(true);
                    } else {
                        CustomToast.makeToast(activity, activity.getResources().getString(AppResources.StringRes2.fx_network_error_off));
                    }
                }
            }
        });
        pageController.getLoadingHelper().setRefreshBtnClickListener(null);
    }

    /**
     * Handles operations sent through the host facade: operation 7 clears the list and reloads,
     * and operation 502 reloads only when the bundle names this fragment's class; every other id
     * is ignored.
     */
    public class FollowEventHandler extends BasePresenter implements FollowEventListener {

        public FollowEventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int operationId, Bundle bundle) {
            switch (operationId) {
                case 7:
                    if (adapter != null) {
                        // Data is cleared before refreshing, so isDataEmpty is true and the header
                        // is shown, not the old list.
                        adapter.clear();
                    }
                    refreshList(true);
                    maxBrowsePosition = 0;
                    break;
                case 502:
                    // only react to refresh requests addressed to this fragment
                    if (bundle != null && TextUtils.equals(bundle.getString("extra_key_string"), FollowFragment.class.getName())) {
                        refreshList(true);
                        maxBrowsePosition = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
