/*
 * Owns the costar list UI. When it receives the root view, it builds a page loader, a
 * CostarAdapter and a two-column grid, then loads the first page. Pages come from
 * CostarListRequest using the audio id in CostarTopicService. The first response after a refresh
 * replaces the adapter data, and later ones are merged in. Scrolling near the end loads the next
 * page while hasMore is true. Item clicks go to the presenter or open the author's home page.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.entity.OpusListEntity;
import com.zaltatro.shortvideoapp.module.costarcollection.adapter.CostarAdapter;
import com.zaltatro.shortvideoapp.module.costarcollection.request.CostarListRequest;
import com.zaltatro.shortvideoapp.module.costarcollection.topic.CostarTopicService;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class CostarCollectionView implements CostarAdapter.OnOpusClickListener, CostarCollectionContract.ViewContract{
    private CostarAdapter adapter;
    private FixGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Set from each response's hasNext and false before the first one, so scrolling cannot request
     * more until a page has arrived.
     */
    private boolean hasMore;
    /**
     * True from a refresh until its first successful non-empty response; decides between replacing
     * and merging.
     */
    private boolean refreshing = false;
    private CostarPageLoader pageLoader;
    /**
     * Last page requested by loadPage; its page size is reported back in onLoadSuccess.
     */
    private AbsPageDelegate.PageRequest currentPage;
    private Context context;
    private Facade facade;
    private CostarCollectionContract.PresenterContract presenter;

    public CostarCollectionView(Facade facade,CostarCollectionContract.PresenterContract presenter){
        this.facade=facade;
        this.context = facade.getActivity();
        this.presenter=presenter;
    }
    @Override
    public void onViewClick(View view) {
        // Everything is built here, not in the constructor, so refresh and onOpusClick need this
        // to have run first or pageLoader is null.
        pageLoader = new CostarPageLoader((Activity) context);
        pageLoader.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setView(view);
        pageLoader.getLoadingHelper().setEmptyText("没有合演数据");
        // Tapping the loading container starts a forced refresh.
        pageLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageLoader.refresh(true);
            }
        });
        adapter = new CostarAdapter((Activity) context);
        adapter.setItemClickListener(this);
        layoutManager = new FixGridLayoutManager(context,2);
        layoutManager.setLogTag("CostarCollectionActivity");
        recyclerView = (RecyclerView) pageLoader.getContentView2();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        pageLoader.refresh(true);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {



        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Despite the name, this is the adapter's total item count.
            int visibleItemCount = layoutManager.getItemCount();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            // Loads the next page once the last visible position is within 15 of the end: with 30
            // items, position 16 is past 30 - 15 = 15 and triggers it. This is checked only when
            // the scroll state changes, not on every scrolled pixel.
            if (pageLoader != null && pageLoader.hasNextPage() && lastItemPosition > visibleItemCount - 15) {
                pageLoader.loadNextPage(true);

            }
        }



        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    @Override
    public void onOpusClick(ArrayList<OpusInfo> items, OpusInfo entity, int position) {
        // The loader's current page goes to the player as the page index.
        presenter.openPlayer(items,position,pageLoader.getCurrentPage());
    }

    @Override
    public void onAuthorClick(OpusInfo entity) {
        PageRouter.openUserHome(context,entity.getKugou_id());
    }

    @Override
    public void refresh(boolean force) {
        pageLoader.refresh(true);
    }


    private class CostarPageLoader extends AbsPageDelegate {

        public CostarPageLoader(Activity activity) {
            super(activity, 30, 1);
        }

        @Override

        public boolean hasNextPage() {
            return hasMore;
        }

        @Override
        protected boolean isDataEmpty() {
            // No adapter yet also counts as empty.
            return adapter == null || adapter.isEmpty();
        }

        @Override
        public boolean canLoad() {
            // Stops loading once the presenter reports the activity gone.
            return !presenter.isActivityGone();
        }

        @Override
        protected void onNoMoreData(boolean isFirstPage) {
            // No toast is shown for the first page or after the activity is gone.
            if (presenter.isActivityGone() || isFirstPage) {
                return;
            }
            CustomToast.makeToast(this.activity, "没有更多数据了");
        }

        @Override
        protected void onRefresh() {
            // Set before the base refresh so the response to it replaces the list rather than
            // merging.
            refreshing = true;
            super.onRefresh();
        }

        @Override
        protected void loadPage(PageRequest requestPage) {
            CostarCollectionView.this.currentPage = requestPage;
            CostarTopicService cacheService = facade.getService(CostarTopicService.class);
            String audioId = cacheService.getTopicId();
            // With no audio id, nothing is sent and no load result is reported.
            if (!TextUtils.isEmpty(audioId)) {
                requestPage(facade.getActivity(), audioId, requestPage.getPage(), requestPage.getPageSize());
            }

        }

        private void requestPage(Context context, String audioId, int curPage, int pageSize) {
            CostarListRequest request = new CostarListRequest(context);
            request.requestCostarList(audioId, curPage, pageSize, new CacheableProtocol.TypedObjectHandler<OpusListEntity>() {
                @Override
                public void onResult(OpusListEntity result) {
                    // An empty or missing list, or a gone activity, ends paging and still reports
                    // success with the requested page size rather than a received count.
                    if (presenter.isActivityGone() || result == null || result.getList() == null || result.getList().isEmpty()) {
                        hasMore = false;
                        onLoadSuccess(CostarCollectionView.this.currentPage.getPageSize(), isFromCache(), getCacheTime());
                        return;
                    }
                    hasMore = result.isHasNext();
                    List<OpusInfo> list = result.getList();
                    // The first page after a refresh replaces the data and clears the flag; later
                    // pages append the result of DisplayUtils.mergeLists on the current data and
                    // the new list.
                    if (refreshing) {
                        refreshing = false;
                        adapter.replaceData(list);
                    } else {
                        List<OpusInfo> datas = DisplayUtils.mergeLists(adapter.getData(), list);
                        adapter.addAll(datas);
                    }
                    onLoadSuccess(CostarCollectionView.this.currentPage.getPageSize(), isFromCache(), getCacheTime());
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (presenter.isActivityGone()) {
                        return;
                    }
                    // Errors are passed on with the cache flag of this request.
                    onLoadError(isFromCache(), errorCode, errorMessage);
                }

                @Override
                public void onNoNetwork() {
                    if (presenter.isActivityGone()) {
                        return;
                    }
                    // No network is reported as an empty load.
                    onLoadEmpty();
                }
            });
        }
    }
}
