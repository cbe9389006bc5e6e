/*
 * Shows the signed-in user's topics in a paged list, with a create-topic prompt when the list is
 * empty. A private TopicPager with a page size of 30 fetches each page through UserTopicsRequest
 * and passes the results to the shared adapter. The forceRefresh flag decides whether a result
 * replaces the list or is merged in with duplicates removed. Scroll-state changes start next-page
 * loads and show a single "no more data" toast at the bottom. initViews must run before
 * loadTopics, because loadTopics does nothing while topicPager is null.
 */
package com.zaltatro.fanxing.shortvideo.topic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.topic.adapter.UserTopicAdapter;
import com.zaltatro.fanxing.shortvideo.topic.protocol.UserTopicsRequest;
import com.zaltatro.fanxing.shortvideo.topic.entity.UserTopicEntity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.event.ForceRefreshTopic;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;

import java.util.List;

/**
 * Also acts as the adapter's click listener, so tapping a topic opens its collection page through
 * PageRouter.
 */
public class UserTopicFragment extends DelegateFragment implements UserTopicAdapter.OnTopicClickListener {

    private RecyclerView recyclerView;
    private TopicPager topicPager;
    private UserTopicAdapter adapter;
    private FixLinearLayoutManager layoutManager;
    /**
     * Highest last-visible position seen when scrolling stops; onRefresh resets it to 0.
     */
    private int maxVisiblePosition;
    /**
     * When true, the next successful page replaces the adapter data instead of being appended. It
     * is cleared on success, on no-network and on failure.
     */
    private boolean forceRefresh = false;
    /**
     * Keeps the bottom toast to once per arrival at the end of the list; it is cleared as soon as
     * the list can scroll down again.
     */
    private boolean noMoreToastShown = false;
    private final int threshold = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, not in initViews, so TopicPager.isDataEmpty can read it and a
        // recreated view reattaches the same data.
        adapter = new UserTopicAdapter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The display timer only counts while the fragment is marked visible; onPause checks the
        // same hint before stopping it.
        if (getUserVisibleHint()) {
            StatisticsTimer.start("dk_focus_display_duration");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            StatisticsTimer.stop("dk_focus_display_duration");
        }
    }

    /**
     * Refreshes without the header and forces replacement. If the view is not built yet,
     * topicPager is null and nothing loads, but forceRefresh stays set for the next successful
     * load.
     */
    public void onEventMainThread(ForceRefreshTopic event) {
        forceRefresh = true;
        loadTopics(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_user_topic_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The first load runs right after the views and pager exist.
        loadTopics(true);
    }

    private void initViews(View view) {
        // The same id serves as both the pull-refresh view and the normal view, and the root
        // layout is the pager's container.
        topicPager = new TopicPager(getActivity());
        topicPager.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        topicPager.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        topicPager.setView(view.findViewById(AppResources.IdRes2.homepage_follow_root_layout));

        layoutManager = new FixLinearLayoutManager(getContext());
        layoutManager.setLogTag("CategorySubDelegate##RecyclerView");
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // These are read on every scroll-state change (drag, settle, idle), not on each pixel
            // of onScrolled, so the paging check runs a few times per gesture.
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // 判断是否滚动到预留的位置才加载下一页
            if (topicPager != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(lastVisibleItem, totalItemCount, topicPager.hasNextPage())) {
                // Fetched only when the strategy finds the last visible item near enough to the
                // end and the pager reports another page.
                topicPager.loadNextPage(true);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (!UserTopicFragment.this.recyclerView.canScrollVertically(1)) {
                    // The toast needs three conditions: the list cannot move down, no next page
                    // exists, and it has not been shown yet.
                    if (topicPager != null && !topicPager.hasNextPage() && !noMoreToastShown) {
                        // 判断已经滑动到底部，给出toast提示
                        noMoreToastShown = true;
                        CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes2.sv_common_has_no_data, Toast.LENGTH_SHORT);
                    }
                } else {
                    noMoreToastShown = false;
                }
                // Example: if the list stops with item 12 last visible and the maximum is 8, the
                // maximum becomes 12.
                if (lastVisibleItem > maxVisiblePosition) {
                    maxVisiblePosition = lastVisibleItem;
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyInit() {
        // Reloads only when the pager state equals 1. forceRefresh makes that result replace the
        // current list.
        if (topicPager.getState() == 1) {
            forceRefresh = true;
            loadTopics(true);
        }
    }

    /**
     * The header flag is set before refresh(true), so the refresh uses it.
     */
    private void loadTopics(boolean showHeader) {
        if (topicPager != null) {
            topicPager.setShowHeader(showHeader);
            topicPager.refresh(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onTopicClick(String topicId) {
        PageRouter.openTopicCollection(getContext(), topicId);
    }

    /**
     * An inner class, so it reads and writes the fragment's adapter, forceRefresh and
     * maxVisiblePosition directly.
     */
    private class TopicPager extends AbsPageDelegate {

        public TopicPager(Activity activity) {
            super(activity, 30);
        }

        @Override
        public boolean isDataEmpty() {
            // A missing adapter counts as empty.
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void showServerError() {
            // Sets the create-topic empty state on the loading helper, then runs the default
            // server-error handling.
            lazyInit();
            super.showServerError();
        }

        @Override
        protected void onRefresh() {
            // A pull refresh must replace the list rather than merge into it, and it restarts the
            // furthest-position tracking.
            forceRefresh = true;
            maxVisiblePosition = 0;
            super.onRefresh();
        }

        @Override
        protected void loadPage(final PageRequest page) {
            UserTopicsRequest protocol = new UserTopicsRequest(getHostActivity());
            // Each page builds a new request keyed by user id, page number and page size. The
            // handler below sends results to addTopics or to one of the failure paths.
            protocol.loadUserTopics(UserSession.getKugouId(), page.getPage(), page.getPageSize(), new CacheableProtocol.HasNextListHandler<UserTopicEntity>() {
                @Override
                public void onNoNetwork() {
                    // Clears the refresh label so no create-topic text stays on the error view.
                    getLoadingHelper().setRefreshText("");
                    finishLoading();
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    getLoadingHelper().setRefreshText("");
                    onLoadFailed(errorCode, errorMessage, isFromCache(), page);
                }

                @Override
                public void onHasNextResult(boolean hasNext, List<UserTopicEntity> topics) {
                    // Results that arrive after the host activity is gone are dropped. hasNext is
                    // reported as a count: 30 when more pages exist, 0 otherwise.
                    if (!isActivityInvalid()) {
                        addTopics(topics);
                        onLoadSuccess(hasNext ? getPageSize() : 0, isFromCache(), getCacheTime());
                    }
                }
            });
        }

        public void addTopics(List<UserTopicEntity> topics) {
            // A forced load replaces everything and uses up the flag, so later pages append again.
            if (forceRefresh) {
                forceRefresh = false;
                adapter.replaceData(topics);
            } else {
                // Only topics not already in the adapter are appended, so overlapping pages do not
                // duplicate rows.
                List<UserTopicEntity> result = DisplayUtils.removeDuplicates(adapter.getData(), topics);
                adapter.addAll(result);
            }
        }

        /**
         * Handles the no-network case: clears the force flag, sets up tap-to-retry, then marks the
         * load empty.
         */
        private void finishLoading() {
            if (!isActivityInvalid()) {
                forceRefresh = false;
                showErrorView();
                onLoadEmpty();
            }
        }

        private void onLoadFailed(Integer errorCode, String errorMessage, boolean fromCache, final PageRequest page) {
            if (!isActivityInvalid()) {
                forceRefresh = false;
                // The server message is shown only when an error code and a non-empty message are
                // both present; otherwise a generic failure string is used.
                if (errorCode != null && !TextUtils.isEmpty(errorMessage)) {
                    getLoadingHelper().setFailText(errorMessage);
                } else {
                    getLoadingHelper().setFailText(getHostActivity().getString(AppResources.StringRes2.fx_common_loading_fail));
                }
                showErrorView();
                onLoadError(fromCache, errorCode, errorMessage);
            }
        }
    }

    /**
     * Sets the empty state to offer creating a topic. The container click is cleared so only the
     * button reacts.
     */
    private void lazyInit() {
        topicPager.getLoadingHelper().setEmptyText((getActivity()).getString(AppResources.StringRes2.sv_create_topic_data_empty));
        topicPager.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_topic_240x240);
        topicPager.getLoadingHelper().setRefreshText(getActivity().getString(AppResources.StringRes2.sv_create_topic_label));
        topicPager.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View click) {
                // Ignores taps after the fragment has lost its context.
                if (getContext() == null) return;
                CreateTopicActivity.createNewTopic(getActivity(), 1, 1);
            }
        });
        topicPager.getLoadingHelper().setContainerClickListener((View.OnClickListener) null);
    }

    /**
     * The opposite of lazyInit: the whole container retries on tap, and the create button is
     * removed.
     */
    private void showErrorView() {
        topicPager.getLoadingHelper().setRefreshText("");
        topicPager.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View click) {
                if (getContext() == null) return;
                // When offline a toast is shown instead of reloading, so repeated taps do not
                // start requests that will fail.
                if (!NetworkUtils.isNetworkConnected(getContext().getApplicationContext())) {
                    CustomToast.makeToast(getContext(), getContext().getResources().getString(AppResources.StringRes2.fx_network_error_off));
                } else {
                    loadTopics(true);
                }
            }
        });
        topicPager.getLoadingHelper().setRefreshBtnClickListener((View.OnClickListener) null);
    }

}
