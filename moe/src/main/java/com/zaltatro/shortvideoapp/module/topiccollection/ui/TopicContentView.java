/*
 * Shows a topic's videos as a paged three-column grid under the header view, and plays animated
 * covers only while the list rests. onViewClick must run first, because it creates the pager,
 * adapter and list that the other methods use. The pager's loadPage sends page 1 to the topic
 * detail request, which replaces the items and passes the whole detail to the header as event
 * 1005. Later pages go to the videos request, which appends only new items. Both responses set
 * hasNext, which the pager reads to decide whether to load more, while scrolling and
 * pull-to-refresh toggle cover animation through setEmpty.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.SimplePtrUIHandler;
import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicDetailRequest;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicVideosRequest;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.entity.OpusListEntity;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.topiccollection.adapter.TopicDetailAdapter;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicContentView implements TopicDetailAdapter.OnItemClickListener, TopicContract.PlayerView {

    private Facade facade;
    private Context context;

    /**
     * The list presenter, which is asked whether the activity is gone before any response is
     * applied and is asked to open the player on a tap.
     */
    private TopicContract.OpusListView presenter;

    private Bundle extras = new Bundle();

    private TopicDetailAdapter adapter; // 作品列表适配器
    /**
     * Set by loadPage so the response callbacks can report this page's size to onLoadSuccess.
     */
    private AbsPageDelegate.PageRequest currentPage; // 当前页
    private TopicListPager pager; // 分页对象
    /**
     * Written by both response handlers and returned by the pager's hasNextPage; it stays false
     * until a page arrives.
     */
    private boolean hasNext;

    private RecyclerView recyclerView;
    private FixGridLayoutManager layoutManager;
    /**
     * Running sum of every dy the list has scrolled since the listener was attached, sent out as
     * event 1007.
     */
    private int scrollOffset = 0;
    private Rect visibleRect = new Rect();

    private View refreshView;
    private View loadingView;

    /**
     * Holds the view only weakly, so a queued message does not keep this view reachable; message 1
     * turns cover animation back on.
     */
    private RefreshHandler refreshHandler;


    private int topOffset; // Header的高度

    public TopicContentView(Facade f, TopicContract.OpusListView p) {
        facade = f;
        context = f.getActivity();
        presenter = p;
        refreshHandler = new RefreshHandler(this);
        // getDimension returns pixels as floats, and the two are summed before truncating to int.
        topOffset = (int) (context.getResources().getDimension(AppResources.DimenRes.fx_sv_music_pop_title_height)
                + context.getResources().getDimension(AppResources.DimenRes.fx_common_40dp));

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int totalItemCount;
            // While dragging, the next page is fetched once the last visible position is within 15
            // of the end. For example, with 60 items a last visible position of 46 triggers it,
            // since 46 > 45.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 拖动时预加载下一页
                totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (pager != null && pager.hasNextPage() && lastVisibleItem > totalItemCount - 15) {
                    pager.loadNextPage(true);
                }

                // 底部提示
                if (!TopicContentView.this.recyclerView.canScrollVertically(1) && pager != null && !pager.hasNextPage()) {
                    CustomToast.makeResToastWithDuration(context, AppResources.StringRes2.sv_common_has_no_data, 0);

                }
            }

            // Covers animate only in the idle state; dragging and settling both stop them.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setEmpty(true);
            } else {
                setEmpty(false);
            }

            // Every state change is broadcast as event 1001 carrying the RecyclerView scroll
            // state.
            Bundle bundle = new Bundle();
            bundle.putInt("extra_key_int", newState);
            facade.dispatchEvent(1001, bundle);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 拖动距离
            scrollOffset += dy;
            Bundle bundle = new Bundle();
            bundle.putInt("extra_key_int", scrollOffset);
            facade.dispatchEvent(1007, bundle);

        }
    };

    @Override
    public void onViewClick(View rootView) {
        // A new pager is built on each call and replaces the field that the scroll listener and
        // the pager callbacks read.
        pager = new TopicListPager((Activity) context);
        pager.setNormalViewId(-1);
        pager.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pager.setView(rootView);
        pager.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_follow_240x240);
        pager.getLoadingHelper().setEmptyText(rootView.getResources().getString(AppResources.StringRes2.dk_topic_collection_empty_tip));

        // Tapping the loading helper's container asks the pager to refresh again, for example to
        // retry after an error.
        pager.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.refresh(true);
            }
        });

        refreshView = rootView.findViewById(AppResources.IdRes2.fx_common_refresh_layout);
        loadingView = rootView.findViewById(AppResources.IdRes2.fx_common_loading_layout);

        // 下拉
        pager.getPtrLayout().addPtrUIHandler(new SimplePtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);

                // Status 1 from the pull-to-refresh layout turns animation back on, and starting a
                // refresh turns it off.
                if (status == 1) {
                    setEmpty(true);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

                setEmpty(false);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                super.onUIRefreshComplete(frame);


            }
        });

        // The header presenter must already be registered on the facade, because its content view
        // becomes the adapter's header item.
        TopicContract.HeaderPresenter headerPresenter = facade.getPresenter(TopicContract.HeaderPresenter.class);

        // 作品列表适配器
        adapter = new TopicDetailAdapter((Activity) context);
        adapter.setHeaderView(headerPresenter.getContentView());
        adapter.setItemClickListener(this);

        // 列表
        layoutManager = new FixGridLayoutManager(context, 3);
        layoutManager.setLogTag("TopicContentView");
        // The list view comes from the pager, so this must follow setView.
        recyclerView = (RecyclerView) pager.getContentView2();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);


        adapter.setRecyclerView(recyclerView);

        // Starts loading through the pager; results arrive in the request callbacks of
        // TopicListPager.
        pager.refresh(true);
    }

    /**
     * 列表点击
     */
    @Override
    public void onItemClick(ArrayList<OpusInfo> list, int position) {
        // The pager's current page is passed on as the page index for the player.
        presenter.showOpusList(list, position, pager.getCurrentPage());

    }


    /**
     * 整个列表数据刷新
     */
    @Override
    public void setLoading(boolean isManual) {
        // isManual is ignored, so every call asks the pager to refresh.
        pager.refresh(true);
    }

    @Override
    public void refresh() {
        // Works as teardown: detaching the scroll listener stops further paging and scroll events
        // from this list, and clearing the handler drops any pending animation message.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setEmpty(boolean flag) {

        // flag true starts the animated covers of the completely visible items and false stops
        // them, and the adapter gets the same flag. This requires onViewClick to have run, since
        // recyclerView is read without a check.
        FixGridLayoutManager manager = (FixGridLayoutManager) recyclerView.getLayoutManager();
        if (manager != null) {
            adapter.setAutoPlay(flag);
            FanxingLogger.debug("dev startWebpAnim =" + flag);
            int count = manager.findFirstCompletelyVisibleItemPosition();
            int end = manager.findLastCompletelyVisibleItemPosition();

            // Nothing is completely visible when the last position is negative. A negative first
            // position alongside a valid last one is clamped to 0.
            if (end >= 0) { // 可见范围
                if (count < 0) {
                    count = 0;
                }

                if (count <= end) {
                    for (int i = count; i <= end; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                        // Only video item holders carry a cover, so any other holder type is
                        // skipped.
                        if (holder != null && holder instanceof TopicDetailAdapter.OpusItemHolder) {
                            TopicDetailAdapter.OpusItemHolder viewHolder = (TopicDetailAdapter.OpusItemHolder) holder;
                            Animatable animatable = viewHolder.coverView.getController().getAnimatable();

                            if (animatable != null) {
                                if (flag) {
                                    // A running animation is left alone rather than started again.
                                    if (!animatable.isRunning()) {
                                        animatable.start();
                                    }
                                } else {
                                    animatable.stop();
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    @Override
    public void setPosition(int offset) {
        // Moves the refresh and loading layouts down by offset pixels through their top margins;
        // both must sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
        layoutParams.topMargin = offset;
        refreshView.setLayoutParams(layoutParams);
        refreshView.requestLayout();

        RelativeLayout.LayoutParams loadParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        loadParams.topMargin = offset;
        loadingView.setLayoutParams(loadParams);
        loadingView.requestLayout();

    }

    private class TopicListPager extends AbsPageDelegate {

        public TopicListPager(Activity activity) {
            super(activity, 30);
        }

        @Override
        public boolean hasNextPage() {
            // Reflects the hasNext flag of the last response, not a count of loaded items.
            return hasNext;
        }

        @Override
        protected boolean isDataEmpty() {
            // Counts as empty when the adapter is not yet created or holds no items.
            return adapter == null || adapter.getItems().isEmpty();
        }

        @Override
        public boolean canLoad() {
            // Loading stops once the presenter reports the activity gone.
            return !presenter.isActivityGone();
        }

        @Override
        protected void onNoMoreData(boolean bool) {
            if (!presenter.isActivityGone()) {
                // The no-more-data toast appears only when the flag passed in is false and the
                // activity is still present.
                if (!bool) {
                    CustomToast.makeToast(activity, "没有更多数据了");
                }
            }
        }

        @Override
        protected void loadPage(PageRequest page) {
            // Stored first so the callbacks, which run later, can read the requested page's size.
            TopicContentView.this.currentPage = page;

            TopicCacheService service = facade.getService(TopicCacheService.class);
            String topicId = service.getTopicId();
            // With an empty topic id no request is made.
            if (!TextUtils.isEmpty(topicId)) {
                // Page 1 uses the detail request, which also carries the header data; higher pages
                // use the videos-only request with the page number.
                if (page.getPage() == 1) {
                    requestTopicDetail(facade.getActivity(), topicId);
                } else {
                    requestTopicOpusPage(facade.getActivity(), topicId, page.getPage());
                }
            }
        }

        /**
         * 请求话题详情
         */
        private void requestTopicDetail(Context context, String topicId) {
            TopicDetailRequest request = new TopicDetailRequest(context);
            request.deliverCached(topicId, new CacheableProtocol.TypedObjectHandler<TopicDetailListEntity>() {

                @Override
                public void onResult(TopicDetailListEntity result) {
                    // hasNext becomes false when the result is null, even if the activity is gone.
                    hasNext = result != null && result.getVideos().isHasNext();
                    if (!presenter.isActivityGone() && result != null) {
                        List<OpusInfo> items = result.getVideos().getList();
                        // An empty first page leaves the adapter's items as they were.
                        if (items.size() > 0) {
                            adapter.setItems(items);
                        }

                        // The header presenter receives the whole detail as event 1005 and uses it
                        // to bind the title, share text and follow state.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_key_object", result);
                        facade.dispatchEvent(1005, bundle);

                        // onLoadSuccess gets getPageSize() when the server reports more pages and
                        // 0 when it reports none.
                        int delay = 0;
                        if (result.getVideos().isHasNext()) {
                            delay = getPageSize();
                        }

                        onLoadSuccess(delay, isFromCache(), getCacheTime());
                    } else {
                        // With a null result or a gone activity, the requested page's size is
                        // reported instead and nothing is shown.
                        onLoadSuccess(TopicContentView.this.currentPage.getPageSize(), isFromCache(), getCacheTime());
                    }
                }

                @Override

                public void onError(Integer errorCode, String errorMessage) {
                    if (!presenter.isActivityGone()) {
                        onLoadError(isFromCache(), errorCode, errorMessage);
                        // Error code 1170007 gets its own topic-missing text with the fail image,
                        // after the generic error handling has run.
                        if (errorCode == 1170007)
                            pager.getLoadingHelper().showText("话题不存在", pager.getLoadingHelper().getFailImgId());
                    }
                }

                @Override
                public void onNoNetwork() {
                    // No network is reported as error 100000 with an empty message, so it takes
                    // the same path as other errors.
                    onError(100000, "");
                }

                @Override
                public void onComplete() {
                    // Each completed request ends with onLoadEmpty while the activity is present.
                    if (!presenter.isActivityGone()) {
                        onLoadEmpty();
                    }
                }
            });


        }

        /**
         * 请求话题作品分页
         */
        private void requestTopicOpusPage(Context context, String topicId, int curPage) {
            TopicVideosRequest request = new TopicVideosRequest(context);
            request.loadTopicVideos(topicId, curPage, new CacheableProtocol.TypedObjectHandler<OpusListEntity>() {

                @Override
                public void onResult(OpusListEntity result) {

                    // Same rule as the detail request: a null result means there is no next page.
                    hasNext = result != null && result.isHasNext();
                    if (!presenter.isActivityGone() && result != null) {

                        List<OpusInfo> items = result.getList();
                        if (items != null && !items.isEmpty()) {
                            List<OpusInfo> datas = adapter.getItems();

                            // Items already in the adapter are dropped by equality before
                            // appending. For example, a page [A, B, C] with B already shown
                            // appends [A, C].
                            items.removeAll(datas);

                            adapter.appendItems(items);
                        }

                        // Both branches report the requested page's size to the pager.
                        onLoadSuccess(TopicContentView.this.currentPage.getPageSize(), isFromCache(), getCacheTime());
                    } else {
                        onLoadSuccess(TopicContentView.this.currentPage.getPageSize(), isFromCache(), getCacheTime());
                    }
                }

                @Override

                public void onError(Integer errorCode, String errorMessage) {
                    if (!presenter.isActivityGone()) {
                        onLoadError(isFromCache(), errorCode, errorMessage);
                    }

                }

                @Override
                public void onNoNetwork() {
                    // Routed through onError, as in the detail request.
                    onError(100000, "");
                }

                @Override
                public void onComplete() {
                    if (!presenter.isActivityGone()) {
                        onLoadEmpty();
                    }
                }
            });
        }
    }

    private static class RefreshHandler extends Handler {
        private final WeakReference<TopicContentView> viewRef;

        public RefreshHandler(TopicContentView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may already be collected, in which case the message is ignored.
            TopicContentView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        view.setEmpty(true);
                        break;
                }
            }
        }

    }
}
