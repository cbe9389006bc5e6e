/*
 * Lists recommended users to follow in a paged vertical list and lets the user follow or unfollow
 * each one. ensureTopBar wires the page controller, adapter and scroll listener and starts the
 * first refresh. loadPage's handler passes results to onPageLoaded, which replaces or appends data
 * depending on the shared refreshing flag. Follows go through FollowHelper, and onEventMainThread
 * updates a row when a FollowStatus event arrives. Scrolling to about two thirds of the list loads
 * the next page.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.homepage.adapter.UserRecommendAdapter;
import com.zaltatro.shortvideoapp.module.homepage.entity.UserRecommendEntity;
import com.zaltatro.shortvideoapp.module.homepage.feed.RecommendVideoRequest;

import java.util.List;

public class FollowRecommendActivity extends BaseUIActivity implements UserRecommendAdapter.OnFollowClickListener {
    private boolean refreshing = false;
    private boolean isScrolling = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecommendPageController pageController;
    private UserRecommendAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ensureTopBar looks up views in it.
        setContentView(AppResources.LayoutRes2.sv_user_follow_recommend_activity);

        StatusBarUtils.setImmersive(this);
        ensureTopBar();
        setTitle("推荐关注");
        setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the paging controller and the list, then starts the first load; tapping the loading
     * container repeats the refresh.
     */
    private void ensureTopBar() {
        pageController = new RecommendPageController(getActivity());
        pageController.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageController.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageController.setView(findViewById(AppResources.IdRes2.user_recommend_root_layout));
        pageController.getLoadingHelper().setEmptyText(getActivity().getString(AppResources.StringRes2.sv_homepage_follow_recommend_list_empty));
        pageController.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageController.refresh(true);
            }
        });
        adapter = new UserRecommendAdapter(this);
        adapter.setFollowClickListener(this);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The refresh comes last, so the adapter is already attached when results arrive.
        pageController.refresh(true);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // isScrolling is true in every non-idle state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
            } else {
                isScrolling = true;
            }
            int totalItemCount = layoutManager.getItemCount();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Integer math sets the threshold: with 30 items, (30 - 1) * 2 / 3 = 19, so once index
            // 19 is visible the next page is requested. Lists of zero or one item never trigger
            // it.
            if (totalItemCount > 1 && lastItem >= (totalItemCount - 1) * 2 / 3) {
                if (pageController != null && pageController.hasNextPage()) {
                    pageController.loadNextPage(true);
                }
            }
            if (!FollowRecommendActivity.this.recyclerView.canScrollVertically(1)) {
                // Reads the field that onPageLoaded sets from the last response, not the base
                // class's method used above.
                if (!pageController.hasNextPage) {
                    CustomToast.makeResToastWithDuration(FollowRecommendActivity.this, AppResources.StringRes2.sv_common_has_no_data, 0);
                }
            }
        }
    };

    @Override
    public void onFollowClick(final UserRecommendEntity entity, int i) {
        if (entity != null) {
            final long user_id = entity.getUser_id();
            if (user_id != UserSession.getUserId()) {
                    if (!entity.isFollow()) {
                        FollowHelper.follow(FollowRecommendActivity.this.getActivity(), user_id, true);
                    } else {
                        DialogUtils.showConfirmDialog(FollowRecommendActivity.this.getActivity(), "",
                                "确定要取消关注吗", "确认", "取消", new DialogUtils.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        dialog.dismiss();
                                        FollowHelper.unfollow(FollowRecommendActivity.this.getActivity(), user_id, true);
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
            }
        }
    }

    /**
     * A followState of 1 marks the user as followed and any other value marks them as not
     * followed.
     */
    public void onEventMainThread(FollowStatus event) {
        if (event.followState == 1) {
            adapter.setFollowState(event.userId, true);
        } else {
            adapter.setFollowState(event.userId, false);
        }
    }

    private class RecommendPageController extends AbsPageDelegate {
        /**
         * Holds the hasNext flag from the most recent loaded page.
         */
        public boolean hasNextPage;

        public RecommendPageController(Activity context) {
            super(context, 30);
        }

        @Override
        public boolean isDataEmpty() {
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void onNoMoreData(boolean isFirstPage) {
            super.onNoMoreData(isFirstPage);
            if (!isFirstPage) {
                if (!isActivityInvalid()) {
                    CustomToast.makeLongToast(getActivity2(), "最后一页了");
                }
            }
        }

        @Override
        protected void onRefresh() {
            // Set before the base class starts the reload, so onPageLoaded replaces the list.
            refreshing = true;
            super.onRefresh();
        }

        @Override
        protected void loadPage(PageRequest pageRequest) {
            PagedRequestSender protocol = new RecommendVideoRequest(getActivity2());
            protocol.send(pageRequest.isRefresh(), pageRequest.getPage(), pageRequest.getPageSize(), new CacheableProtocol.HasNextListHandler<UserRecommendEntity>("hasNext", "list") {
                @Override
                public void onHasNextResult(boolean hasNextPage, List<UserRecommendEntity> data) {
                    if (!isActivityInvalid()) {
                        // Results that arrive after the activity is no longer valid are dropped.
                        onPageLoaded(hasNextPage, data, isFromCache(), getCacheTime(), pageRequest);
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    handleLoadError(errorCode, errorMessage, isFromCache(), pageRequest);
                }

                @Override
                public void onNoNetwork() {
                    // Without a network the refreshing flag is cleared and the load ends as empty.
                    finishLoading();
                }
            });
        }

        private void handleLoadError(Integer errorCode, String errorMessage, boolean isFromCache, PageRequest pageRequest) {
            if (!isActivityInvalid()) {
                refreshing = false;
                if (errorCode != null && !TextUtils.isEmpty(errorMessage)) {
                    getLoadingHelper().setFailText(errorMessage);
                } else {
                    getLoadingHelper().setFailText(getActivity2().getString(AppResources.StringRes2.fx_common_loading_fail));
                }
                onLoadError(isFromCache, errorCode, errorMessage);
            }
        }

        public void onPageLoaded(boolean hasNextPage, List<UserRecommendEntity> data, boolean isFromCache, long cacheTime, PageRequest pageRequest) {
            if (!isActivityInvalid()) {
                this.hasNextPage = hasNextPage;
                // An empty page shows the empty state and leaves the adapter's existing items in
                // place.
                if (data.isEmpty()) {
                    showEmpty();
                    refreshing = false;
                    int scrollVisible = hasNextPage ? getPageSize() : 0;
                    onLoadSuccess(scrollVisible, isFromCache, cacheTime);
                } else {
                    if (refreshing) {
                        adapter.clear();
                        adapter.replaceData(data);
                    } else {
                        // Drops entries already shown (by equals) from the incoming list, then
                        // appends what is left.
                        data.removeAll(adapter.getData());
                        adapter.addAll(data);
                    }
                    refreshing = false;
                    // Both paths notify the adapter once after the data changes.
                    adapter.notifyDataSetChanged();
                    // With no next page, 0 is passed instead of the page size.
                    int scrollVisible = hasNextPage ? getPageSize() : 0;
                    onLoadSuccess(scrollVisible, isFromCache, cacheTime);
                }
            }
        }

        private void finishLoading() {
            if (!isActivityInvalid()) {
                refreshing = false;
                onLoadEmpty();
            }
        }
    }
}
