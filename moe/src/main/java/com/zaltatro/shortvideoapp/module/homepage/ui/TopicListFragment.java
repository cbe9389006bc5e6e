/*
 * Shows a paged vertical list of topics, each row holding a horizontal strip of its videos. Header
 * rows for a banner and a create-topic entry sit above the topic rows. TopicListController loads
 * pages through TopicListRequest, and showTopics either rebuilds the rows after the headers or
 * appends new ones. The choice depends on needReload, which is set before each refresh together
 * with needLoadBanner; loadPage and showTopics consume both flags. A refresh therefore also
 * reloads the banners and re-checks the create permission. The scroll listener drives next-page
 * loads, the no-more hint, browse-depth events and exposure reports. Facade action 502 and
 * ForceRefreshTopic events set the same flags from outside.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.category.TopicBannerController;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.protocol.TopicAreaProtocol;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicAllowCreateRequest;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicListRequest;
import com.zaltatro.fanxing.shortvideo.topic.ui.CreateTopicActivity;
import com.zaltatro.fanxing.shortvideo.topic.ui.UserTopicFragment;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.event.ForceRefreshTopic;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.module.homepage.adapter.TopicAdapter;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicListEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicListWrapper;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicListFragment extends BaseFragment implements TopicAdapter.TopicListener {
    private TopicListController listController;
    /**
     * Guards loadBanners so that only one banner request is in flight; every result path clears
     * it.
     */
    private boolean loadingBanner = false;
    /**
     * Despite its name, this guards the create-permission request in loadCreatePermission, not
     * topic loading.
     */
    private boolean loadingTopics = false;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    private TopicBannerController bannerView;

    /**
     * 标记是否需要重新加载数据
     */
    private boolean needReload = false;

    /**
     * 标记是否需要加载banner
     */
    private boolean needLoadBanner = false;

    /**
     * 判断当前是否已经显示过"没有更多数据"
     */
    private boolean noMoreHintShown = false;
    /**
     * Set by a ForceRefreshTopic event. Whichever comes first, onResume or
     * setUserVisibleHint(true), clears it and starts the single deferred refresh.
     */
    private boolean forceRefresh;

    /**
     * The highest last-visible adapter position already reported. It only grows during scrolling
     * and goes back to 0 on each refresh.
     */
    private int browseDepth;
    private FixLinearLayoutManager layoutManager;
    /**
     * Built in onCreate and released in onDestroy. It reads visible ranges from layoutManager,
     * which stays null until initView runs.
     */
    private BrowesHelper<TopicListWrapper> exposureTracker;

    /**
     * Adds nothing to Presenter; EventReceiver implements it as the type handed to the facade.
     */
    public interface FacadeListener extends Presenter {

    }

    /**
     * Registered with the host facade in onCreate. It reacts to action 502 only when the bundle's
     * string names this fragment class.
     */
    public class EventReceiver extends BasePresenter implements FacadeListener {

        public EventReceiver(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int actionId, Bundle data) {
            switch (actionId) {
                case 502:
                    if (data == null) {
                        return;
                    }
                    String activityName = data
                            .getString("extra_key_string");
                    if (TextUtils.equals(activityName,
                            TopicListFragment.class.getName())) {
                        // needReload is set before the refresh starts, so the first page that
                        // comes back replaces the rows instead of being appended to them.
                        needReload = true;
                        refreshData(true);
                        // Resetting the depth after starting the refresh is harmless because the
                        // load completes asynchronously; depth reporting then restarts from 0.
                        browseDepth = 0;
                    }
                    break;
            }
        }
    }

    public class TopicListController extends AbsPageDelegate {

        public TopicListController(Activity activity) {
            super(activity);
        }

        @Override
        protected boolean isDataEmpty() {
            // With no adapter yet, the list counts as empty.
            return adapter == null || adapter.isDataEmpty();
        }

        @Override
        public boolean canLoad() {
            return !isDetached();
        }

        @Override
        protected void onNoMoreData(boolean pagingMode) {
            // Paging loads stay silent. The toast appears only on a non-paging load that has
            // nothing more to give.
            if (isDetached() || pagingMode) {
                return;
            }

            TopicListFragment.this.toast = CustomToast.makeToast(activity, "没有更多数据了");
        }

        @Override
        protected void onRefresh() {
            // Both flags are set before the base refresh starts loading, so loadPage fetches
            // banners and permission again and showTopics rebuilds the list.
            needReload = true;
            needLoadBanner = true;
            browseDepth = 0;
            super.onRefresh();
        }

        @Override
        protected void loadPage(final PageRequest page) {
            if (isDetached()) {
                return;
            }
            TopicListRequest protocol = new TopicListRequest(getActivity2());
            protocol.loadTopicList(page.getPage(), page.getPageSize(), new CacheableProtocol.HasNextListHandler<TopicListEntity>("hasNext", "list") {

                @Override
                public void onHasNextResult(boolean hasNext, List<TopicListEntity> data) {
                    // When the fragment has detached, it still reports success so the delegate's
                    // loading state ends, but it leaves the adapter and views alone.
                    if (isDetached()) {
                        TopicListController.this.onLoadSuccess(page.getPageSize(), isFromCache(), getCacheTime());
                        return;
                    }
                    TopicListController.this.showTopics(data);

                    // The count passed here depends only on hasNext: the page size when true, 0
                    // when false. Receiving fewer rows than the page size does not change it.
                    TopicListController.this.onLoadSuccess(hasNext ? TopicListController.this.getPageSize() : 0, isFromCache(), getCacheTime());
                }

                @Override
                public void onError(Integer code, String errorInfo) {
                    TopicListController.this.handleLoadError(code, errorInfo, isFromCache(), page);
                }

                @Override
                public void onNoNetwork() {
                    TopicListController.this.showEmptyState();
                }
            });
            // The flag is cleared before the calls, so banners and permission load once per
            // refresh, together with whichever page is requested first.
            if (needLoadBanner) {
                needLoadBanner = false;
                loadBanners();
                loadCreatePermission();
            }

        }

        /**
         * This runs on the main flow of each successful page. A pending needReload picks the
         * rebuild path once; every later page takes the append path.
         */
        public void showTopics(List<TopicListEntity> data) {
            if (needReload) {
                needReload = false;
                // 第一页数据
                List<TopicListWrapper> wrapped = wrapTopics(data);
                // start equals the header count, so removal and insertion both begin just after
                // the banner and create rows. For example, with 2 headers the topics start at
                // position 2.
                int start = adapter.getHeaderCount();
                adapter.removeAt(start);
                adapter.insertAll(start, wrapped);
                // The list scrolls back to the top before the delayed exposure report, so that
                // report reads a visible range that starts at the first rows.
                recyclerView.scrollToPosition(0);
                exposureTracker.reset(); // 重置曝光点
                exposureTracker.reportDelayed(wrapped, 500L); // 第一页曝光
            } else {
                // The current rows are wrappers, not entities, so they reach
                // DisplayUtils.filterDuplicates through a raw List cast; only what it returns is
                // wrapped and appended.
                List<TopicListEntity> filterData = DisplayUtils.filterDuplicates(
                        (List) adapter.getData(), data);

                List<TopicListWrapper> wrapped = wrapTopics(filterData);
                adapter.addAll(wrapped);
            }
        }

        /**
         * 加载设置空
         */
        private void showEmptyState() {
            if (isDetached()) {
                return;
            }
            needReload = false;
            needLoadBanner = false;
            setupEmptyRetry();
            onLoadEmpty();
        }

        /**
         * 加载失败
         */
        private void handleLoadError(Integer errorCode, String errorInfo, boolean fromCache, PageRequest page) {
            if (isDetached()) {
                return;
            }
            needReload = false;
            needLoadBanner = false;
            if (errorCode != null && !TextUtils.isEmpty(errorInfo)) {
                getLoadingHelper().setFailText(errorInfo);
            } else {
                getLoadingHelper().setFailText(
                        getActivity2().getString(
                                R.string.fx_common_loading_fail));
            }
            // The retry handler is replaced before the base error handling runs, so the error
            // view's tap goes through the network check.
            setupEmptyRetry();
            onLoadError(fromCache, errorCode, errorInfo);
        }

        /**
         * Each entity becomes a wrapper with its own id and view type 1. The banner uses type 2
         * and the create entry type 3. An empty list gives an empty result.
         */
        private List<TopicListWrapper> wrapTopics(
                List<TopicListEntity> data) {

            List<TopicListWrapper> out = new ArrayList<TopicListWrapper>();
            for (int i = 0; i < data.size(); i++) {
                TopicListEntity video = data.get(i);
                TopicListWrapper wrapper = new TopicListWrapper(video, video.getId(),
                        1);
                out.add(wrapper);
            }
            return out;
        }

    }

    /**
     * The adapter and exposure tracker are created here, before the view exists, so the first
     * refresh in onViewCreated finds them. The receiver is registered only when the host context
     * is a FacadeHost that has a facade.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() instanceof FacadeHost) {
            Facade facade = ((FacadeHost) getContext()).getFacade();
            if (facade != null) {
                facade.providePresenter(new EventReceiver(facade));
            }
        }

        adapter = new TopicAdapter(getActivity(), this);
        exposureTracker = new BrowesHelper<>("dk_home_topic_exposure",
                new BrowesHelper.BrowesInfoProvider<TopicListWrapper>() {
                    @Override
                    public int[] getVisibleRange() {
                        int[] range = null;
                        if (layoutManager != null) {
                            range = new int[]{
                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition()
                            };
                        }
                        return range;
                    }

                    @Override
                    public BrowesDepthEntity getEntity(TopicListWrapper data, int firstVisible) {
                        return null;
                    }


                    /**
                     * 获取话题列表可见Video的BrowesDepthEntity(videoId,position)
                     *
                     * @param data           标记话题的Wrapper
                     * @param i              话题可见Video的相对于整个recyclerview的position
                     * @param firstVisible   recyclerview显示的第一个item的position
                     * @param lastVisible    recyclerview显示的最后一个item的position
                     * @return 话题列表可见Video的BrowesDepthEntity(videoId,position)
                     */
                    @Override
                    public List<BrowesDepthEntity> getEntities(TopicListWrapper data,
                                                               int i,
                                                               int firstVisible,
                                                               int lastVisible) {
                        // Stays null for rows that are not topic rows, such as banner or create
                        // headers, and for rows that are not attached.
                        List<BrowesDepthEntity> out = null;
                        if (data != null) {
                            // 话题列表中可见的Video实体列表
                            //（RecyclerView中position,所以需要减去滑动显示的第一个Position）
                            View child = recyclerView.getChildAt(i - firstVisible);
                            // 重用话题列表中可见的TopicViewHolder
                            RecyclerView.ViewHolder holder = child != null
                                    ? recyclerView.getChildViewHolder(child) : null;
                            if (child == null || holder == null) {
                                return null;
                            }
                            if (holder instanceof TopicAdapter.TopicViewHolder) {
                                TopicAdapter.TopicViewHolder tvh = (TopicAdapter.TopicViewHolder) holder;
                                if (tvh.videoList != null) {
                                    TopicListEntity list = (TopicListEntity) data.getEntity();
                                    List<TopicEntity> realData = list.getVideos();
                                    FixLinearLayoutManager llm = (FixLinearLayoutManager) tvh.videoList.getLayoutManager();
                                    // 当前话题列表滑动显示的第一个item的position
                                    int vFirstVisible = llm.findFirstVisibleItemPosition();
                                    // 当前话题列表滑动显示的最后一个item的position
                                    int vLastVisible = llm.findLastVisibleItemPosition();
                                    // Both bounds are capped at the topic's video count, and the
                                    // end becomes exclusive through +1. For example, with 4 videos
                                    // and inner positions 2 to 5, the loop covers indices 2 and 3
                                    // only.
                                    vFirstVisible = Math.min(vFirstVisible,
                                            realData.size());
                                    vLastVisible = Math.min(vLastVisible + 1,
                                            realData.size());

                                    out = new ArrayList<BrowesDepthEntity>();

                                    for (int pos = vFirstVisible; pos < vLastVisible; pos++) {
                                        TopicEntity entity = realData.get(pos);
                                        BrowesDepthEntity depth = new BrowesDepthEntity();
                                        depth.videoId = entity.id;
                                        // 当前话题（列表）中的Video的item对应的position
                                        depth.position = pos + "";
                                        out.add(depth);
                                    }
                                }
                            }
                        }

                        return out;
                    }

                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_topic_list_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        needReload = true;
        needLoadBanner = true;
        refreshData(false);
    }

    /**
     * The recycler view is taken from the controller's content view, so the controller must have
     * its view set before the layout manager and adapter are attached. The initial container tap
     * refreshes directly; setupEmptyRetry replaces it after an empty or failed load.
     */
    private void initView(View view) {
        View rootview = view.findViewById(R.id.homepage_topiclist_root_layout);
        StatusBarUtils.fitStatusBar(getActivity(), rootview);

        listController = new TopicListController(getActivity());
        listController.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
        listController
                .setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
        listController.setView(view
                .findViewById(R.id.homepage_topiclist_root_layout));
        listController.getLoadingHelper().setEmptyText(
                getString(R.string.dk_common_list_is_empty));
        listController.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listController.refresh(true);
            }
        });

        layoutManager = new FixLinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setLogTag("TopicListFragment");
        recyclerView = (RecyclerView) listController.getContentView2();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 禁用默认动画
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        bannerView = new TopicBannerController(getActivity());
        bannerView.setOnBannerListener(bannerListener);
        // The adapter gets the banner controller here, before any banner data arrives through
        // setBannerItem.
        adapter.setBannerHelper(bannerView);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            StatisticsTimer.start("dk_focus_display_duration");
        }
        // A pending forceRefresh starts one refresh on the next resume.
        if (forceRefresh) {
            forceRefresh = false;
            refreshData(false);
        }
    }

    /**
     * Only marks state here; the refresh waits for the next resume or visibility. needReload makes
     * that refresh replace the rows.
     */
    public void onEventMainThread(ForceRefreshTopic event) {
        forceRefresh = true;
        needReload = true;
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        loadCreatePermission();
    }

    @Override
    public void onLogoutSuccess() {
        super.onLogoutSuccess();
        loadCreatePermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            StatisticsTimer.stop("dk_focus_display_duration");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (exposureTracker != null) {
            exposureTracker.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (forceRefresh) {
                forceRefresh = false;
                refreshData(adapter == null || adapter.getData().isEmpty());
            }
            if (bannerView != null) {
                bannerView.startAutoPlay();
            }
            // Both focus timers start on becoming visible and stop together on becoming hidden,
            // independently of the onResume/onPause pair.
            StatisticsTimer.start("dk_focus_display_duration");
            StatisticsTimer.start("dk_focus_stop_duration");
        } else {
            StatisticsTimer.stop("dk_focus_display_duration");
            StatisticsTimer.stop("dk_focus_stop_duration");
            if (bannerView != null) {
                bannerView.stopAutoPlay();
            }
        }
    }


    /**
     * After an empty or failed load the empty view retries only when online; offline it shows a
     * toast. The retry listener replaces any earlier one.
     */
    private void setupEmptyRetry() {
        // The empty text is blanked so that the empty or error view shows only the fail text or an
        // empty container.
        listController.getLoadingHelper().setEmptyText("");
        listController.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is null once the fragment has no host, and then a tap does nothing.
                if (activity == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(activity
                        .getApplicationContext())) {
                    CustomToast.makeToast(activity, activity.getResources().getString(
                            R.string.fx_network_error_off));
                } else {
                    refreshData(true);
                }
            }
        });
    }

    /**
     * Handles paging, the end-of-list hint, browse depth and exposure reporting for the vertical
     * list.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
            int totalCount = manager.getItemCount();
            int lastVisibleItem = manager.findLastVisibleItemPosition();

            // Checked on every scroll state change, not only when scrolling stops.
            // TwoThirdsRefreshStrategy decides from the last visible position, the item count and
            // whether a next page exists.
            if (listController != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(
                    lastVisibleItem, totalCount, listController.hasNextPage())) {
                listController.loadNextPage(true);
            }

            // The remaining work runs only once scrolling has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The hint shows once per arrival at the bottom when no next page exists.
                // Scrolling away so the list can move down again clears noMoreHintShown, which
                // lets it show again.
                if (!recyclerView.canScrollVertically(1)) {
                    if (listController != null && !listController.hasNextPage() && !noMoreHintShown) {
                        noMoreHintShown = true;
                        CustomToast.makeResToastWithDuration(getContext(),
                                R.string.sv_common_has_no_data, 0);
                    }
                } else {
                    noMoreHintShown = false;
                }
                // Depth is reported only when it increases. For example, with browseDepth 8 and
                // last visible 12, it becomes 12 and "12" is sent; returning to 10 sends nothing.
                if (lastVisibleItem > browseDepth) {
                    browseDepth = lastVisibleItem;
                    // 上报浏览深度
                    EventReporter.onEventWithParam(
                            "dk_focus_browse_depth",
                            browseDepth + "");
                }
                // Every settled scroll hands all rows to the tracker, which combines them with the
                // current visible range from getVisibleRange.
                exposureTracker.reportNow(adapter.getData());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }


    /**
     * Assigned when the fragment object is created, so it already exists when initView adds it.
     */
    private RecyclerView.OnScrollListener scrollListener = new PagingScrollListener();

    @Override
    public void onTopicClick(TopicListEntity topic, int position) {
        if (topic != null && ClickThrottle.canClick()) {
            PageRouter.openTopicCollection(getActivity(), topic.getId());
            EventReporter.onEvent("dk_topic_list_enter_topic");
        }
    }

    @Override
    public void onCreateTopicClick() {
        CreateTopicActivity.createNewTopic(getActivity(), 1, 1);
    }

    @Override
    public void onMineTopicClick() {
        // 点击我的话题
        SVFragContainerActivity.start(getActivity(), UserTopicFragment.class, "我的话题", null);
    }

    @Override
    public void onItemClick(View view, Marker topic, int position,
                            int type) {

    }

    @Override
    public void onVideoClick(TopicEntity entity, int position, String topicId) {
        if (!ClickThrottle.canClick()) {
            return;
        }
        if (entity == null || adapter == null || adapter.getData() == null) {
            return;
        }
        TopicListEntity topicWithData = null;
        List<TopicListWrapper> datas = adapter.getData();
        for (TopicListWrapper topicWrapper : datas) {
            if (TextUtils.equals(topicWrapper.getTopicId(), topicId)) {
                topicWithData = (TopicListEntity) topicWrapper.getEntity();
                break;
            }
        }
        // Without a topic row matching topicId there is no video list to open, so the click is
        // dropped.
        if (topicWithData == null) {
            return;
        }

        ArrayList<OpusInfo> videoItems = new ArrayList<>();
        videoItems.addAll(topicWithData.getVideos());
        int pos = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            OpusInfo videoEntity = videoItems.get(i);
            if (entity.getId() != null && entity.getId().equals(videoEntity.id)) {
                pos = i;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key.from", 109);
        bundle.putInt("key.position", pos);
        bundle.putInt("key.page.index", 0);
        bundle.putString("key.topic.code", topicId);
        PageRouter.openPlayer(getContext(), bundle, videoItems);
        EventReporter.onEvent("dk_topic_list_enter_player");
    }

    /**
     * 刷新数据
     *
     * @param showHeader 是否显示下拉刷新
     */
    private void refreshData(boolean showHeader) {
        if (listController != null) {
            listController.setShowHeader(showHeader);
            listController.refresh(true);
        }
    }

    /**
     * A new request starts only when none is pending. A result is wrapped with view type 2 and set
     * as the banner item; a failure only clears the guard, so the current banner stays.
     */
    private void loadBanners() {
        if (loadingBanner) {
            return;
        }
        loadingBanner = true;
        TopicAreaProtocol protocol = new TopicAreaProtocol(getContext());
        protocol.fetchTopicArea(true, new CacheableProtocol.ListHandler<TopicBannerEntity>() {
            @Override
            public void onListResult(List<TopicBannerEntity> data) {

                loadingBanner = false;
                TopicListWrapper topicBannerWrapper = new TopicListWrapper(data, 2);
                adapter.setBannerItem(topicBannerWrapper);
            }

            @Override
            public void onNoNetwork() {
                loadingBanner = false;
            }

            @Override
            public void onError(Integer code, String errorInfo) {
                loadingBanner = false;
            }
        });
    }

    /**
     * 加载创建话题权限
     */
    private void loadCreatePermission() {
        if (!UserSession.isAvailable()) {
            adapter.removeCreateItem();
            return;
        }

        if (loadingTopics) {
            return;
        }
        loadingTopics = true;
        TopicAllowCreateRequest protocol = new TopicAllowCreateRequest(getContext());
        protocol.checkAllowCreate(UserSession.getKugouId(), new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onJsonObject(JSONObject jsonObject) {
                loadingTopics = false;
                if (isHostInvalid()) {
                    return;
                }
                // optBoolean returns false when the key is missing, so no create entry is added
                // then.
                boolean isAllow = jsonObject.optBoolean("allow_create");
                if (isAllow) {
                    TopicListWrapper topicWrapper = new TopicListWrapper(null, 3);
                    adapter.setCreateItem(topicWrapper);
                    // the list's answer may have come first, empty, and put up the empty view over the entry
                    listController.getLoadingHelper().showContent();
                }
            }

            @Override
            public void onNoNetwork() {
                loadingTopics = false;
            }

            @Override
            public void onError(Integer code, String errorInfo) {
                loadingTopics = false;
                if (isHostInvalid()) {
                    return;
                }
            }
        });
    }

    /**
     * Opens an H5 link or a topic page depending on the banner type. The click event is reported
     * for any non-null banner, including one of neither type.
     */
    private TopicBannerController.OnBannerListener bannerListener = new TopicBannerController.OnBannerListener() {
        @Override
        public void onBannerClick(View view, int position, TopicBannerEntity data) {
            if (data != null) {
                if (data.isH5Type()) {
                    PageRouter.openUrl(getContext(), data.getH5Url());
                } else if (data.isTopicType()) {
                    PageRouter.openTopicCollection(getActivity(), data.getId());
                }
                EventReporter.onEventWithTwoParams(
                        "dk_class_topic_banner_click_success",
                        data.getId(), position + "");
            }
        }

        @Override
        public void onBannerSelected(int position, TopicBannerEntity data) {
            if (data != null) {
                EventReporter.onEventWithTwoParams(
                        "dk_class_topic_banner_display",
                        data.getId(), position + "");
            }
        }
    };

}
