/*
 * An abstract list presenter that shows OpusInfo items in a two-column grid, loads them page by
 * page through a protocol supplied by a subclass, and routes item taps to the subclass through
 * onOpusClick. createView builds and binds the RecyclerView, and refreshData or a tap on the empty
 * or failed container starts a refresh. The inner PageList picks the paged or one-shot protocol
 * and turns the response into adapter updates. startPlayPending is set before every refresh and
 * makes the next successful result replace the list instead of appending to it. Scroll-state
 * changes preload the next page and report exposures. ListGifPlayController reads the visible GIF
 * items back through getItems.
 */
package com.zaltatro.fanxing.shortvideo.ui.presenter;

import android.app.Activity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.protocol.RequestSender;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.shortvideo.adapter.ShortVideoAdapter;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MV分类页加载数据presenter
 */

public abstract class SubCategoryListPresenter implements ListGifPlayController.DataSource2 {
    
    private Activity activity;
    private PageList pageList;
    private ShortVideoAdapter adapter;
    private RecyclerView recyclerView;
    private FixGridLayoutManager layoutManager;
    /**
     * Set by requestRefresh and PageList.onRefresh, and cleared by every success, error or
     * no-network outcome; while true, the next success is treated as the first page.
     */
    private boolean startPlayPending = false; // 是否在首页加载完成后开始GIF播放
    private ListGifPlayController gifController;
    private final int threshold = 100;
    
    /**
     * Used by BrowesHelper for exposure reports; before createView has made the layout manager
     * there is no visible range and null is returned.
     */
    private BrowesHelper.BrowesInfoProvider<OpusInfo> infoProvider =
            new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
                @Override
                public int[] getVisibleRange() {
                    if (layoutManager != null) {
                        return new int[] {layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()};
                    }
                    return null;
                }
                
                @Override
                public List<BrowesDepthEntity> getEntities(OpusInfo t, int currentIndex,
                                                           int firstVisible, int lastVisible) {
                    return null;
                }
                
                @Override
                public BrowesDepthEntity getEntity(OpusInfo t, int currentIndex) {
                    if (t == null) {
                        return null;
                    }
                    BrowesDepthEntity browesDepthEntity = new BrowesDepthEntity();
                    browesDepthEntity.videoId = t.id;
                    // The label's id goes into the tag only for sub-category labels; other labels
                    // report video id and position only.
                    if (videoLabel.isSubCategoryMv()) {
                        browesDepthEntity.tag = videoLabel.getId() + "";
                    }
                    browesDepthEntity.position = currentIndex + "";
                    return browesDepthEntity;
                }
            };
    private BrowesHelper browesHelper;
    
    /**
     * browesHelper stays null for labels that are neither daily nor sub-category, and every use of
     * it is null-checked, so those lists report no exposures.
     */
    public SubCategoryListPresenter(Activity activity, ShortVideoLabel videoLabel) {
        // Assigned before initialize because the click and paging callbacks read videoLabel.
        this.videoLabel = videoLabel;
        if (videoLabel.isDayMv()) {
            browesHelper = new BrowesHelper<>("dk_class_dailyEssence_exposure", infoProvider);
        } else if (videoLabel.isSubCategoryMv()) {
            browesHelper = new BrowesHelper<>("dk_class_item_exposure", infoProvider);
        }
        initialize(activity);
    }
    
    private void initialize(Activity activity) {
        this.activity = activity;
        pageList = new PageList(activity);
        pageList.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
        pageList.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
        pageList.getLoadingHelper().setEmptyText(activity.getString(R.string.dk_common_list_is_empty));
        pageList.getLoadingHelper().setEmptyImgId(R.drawable.dk_pub_empty_img_works_240x240);
        // Tapping the empty or error placeholder retries with a full refresh unless the activity
        // is finishing.
        pageList.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SubCategoryListPresenter.this.activity == null ||
                        SubCategoryListPresenter.this.activity.isFinishing()) {
                    return;
                }
                requestRefresh();
            }
        });
        adapter = new ShortVideoAdapter(activity);
        adapter.setItemClickListener(itemClickListener);
        gifController = new ListGifPlayController();
        gifController.setDataSource(this);
    }
    
    public abstract CacheableProtocol getProtocol();
    
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View rootView =
                inflater.inflate(R.layout.fx_short_video_category_sub, viewGroup, false);
        pageList.setView(rootView);
        pageList.getLoadingHelper().setLoadingVisible(false);
        
        TextView emptyText = (TextView) rootView.findViewById(R.id.fx_common_refresh_text);
        emptyText.setLineSpacing(DisplayUtils.dip2px(activity, 7), 1.0f);
        
        // Two columns, vertical; the same manager feeds the preload check and the exposure range.
        layoutManager = new FixGridLayoutManager(activity, 2, OrientationHelper.VERTICAL, false);
        layoutManager.setLogTag("CategorySubDelegate##RecyclerView");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        if (gifController != null) {
            // The GIF controller watches this RecyclerView and asks getItems which cells are on
            // screen.
            gifController.bindRecyclerView(recyclerView);
        }
        return rootView;
    }
    
    /**
     * GIF playback resumes only after a refresh result, not after appended pages.
     */
    public void onFirstPage(boolean isFirstPageLoad) {
        if (isFirstPageLoad) {
            if (gifController != null) {
                gifController.resume();
            }
        }
    }
    
    public void onFocusChanged(boolean isVisibleToUser, boolean isFirstPageLoad) {
        if (gifController != null) {
            if (isVisibleToUser) { // 页面可见时激活GIF自动播放
                gifController.activate(isFirstPageLoad);
            } else {
                gifController.deactivate();
            }
        }
    }
    
    public void release() {
        if (pageList != null) {
            pageList.release();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (browesHelper != null) {
            browesHelper.release();
        }
    }
    
    public boolean isEmpty() {
        return pageList.isDataEmpty();
    }
    
    private ShortVideoAdapter.ItemClickListener itemClickListener = new ShortVideoAdapter.ItemClickListener() {
        @Override
        public void onItemClick(OpusInfo entity, int position) {
            // The full adapter list is handed to the subclass with the current page number, so it
            // can open a player positioned within the loaded items.
            ArrayList<OpusInfo> itemEntityList = (ArrayList<OpusInfo>) adapter.getData();
            
            if (ClickThrottle.canClick() && entity != null) {
                onOpusClick(itemEntityList, entity, pageList.getCurrentPage());
            }
        }
        
        @Override
        public void onAuthorClick(OpusInfo entity) {
            // 点击作者头像进入个人主页
            if (ClickThrottle.canClick() && entity != null) {
                PageRouter.openUserHome(activity, entity.getKugou_id());
            }
        }
        
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };
    
    public interface DataLoadCallback {
        void onDataLoaded();
    }
    
    private class PageList extends AbsPageDelegate {
        
        public PageList(Activity activity) {
            super(activity, 30);
        }
        
        @Override
        protected void onRefresh() {
            startPlayPending = true;
            super.onRefresh();
        }
        
        @Override
        public boolean isDataEmpty() {
            // A missing adapter counts as empty, as does a list with no items.
            return adapter == null || (adapter.getData()).isEmpty();
        }
        
        @Override
        protected void loadPage(AbsPageDelegate.PageRequest page) {
            // A null protocol is routed through the error path, so the failure placeholder shows
            // instead of a loading spinner that never ends.
            showLoadingState();
            if (getProtocol() == null) {
                handleLoadError(null, null, false, page);
                return;
            }
            // 分页加载数据
            if (getProtocol() instanceof PagedRequestSender) {
                loadWithPagedProtocol((PagedRequestSender) getProtocol(), page);
            } else {
                loadWithSimpleProtocol((RequestSender) getProtocol(), page);
            }
            
            // For the focus label, starting a load clears the short-video focus marker.
            if (videoLabel.isFocusMv()) {
                FocusManager.getInstance().clearSvFocus(true);
            }
        }
        
        @Override
        protected void onNoMoreData(boolean isRefresh) {
            super.onNoMoreData(isRefresh);
            
            // The last-page toast appears only when scrolling past the end, never on refresh, and
            // never for the city label.
            if (!isRefresh && !videoLabel.isCityMv() && !isActivityGone()) {
                CustomToast.makeLongToast(getActivity2(), "最后一页了");
            }
        }
        
        @Override
        protected void showLoadingState() {
            super.showLoadingState();
        }
        
        @Override
        protected void finishRefresh() {
            super.finishRefresh();
        }
        
        private void loadWithPagedProtocol(PagedRequestSender pagesProtocol,
                                           final AbsPageDelegate.PageRequest page) {
            pagesProtocol.send(page.isRefresh(), page.getPage(), page.getPageSize(),
                    new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {
                        @Override
                        public void onNoNetwork() {
                            if (isActivityGone()) {
                                return;
                            }
                            handleEmpty();
                        }
                        
                        @Override
                        public void onError(Integer errorCode, final String errorMessage) {
                            if (isActivityGone()) {
                                return;
                            }
                            handleLoadError(errorCode, errorMessage, isFromCache(), page);
                        }
                        
                        @Override
                        public void onHasNextResult(boolean hasNext, final List<OpusInfo> data) {
                            if (isActivityGone()) {
                                return;
                            }
                            handleLoadSuccess(hasNext, data, isFromCache(), getCacheTime(), page);
                        }
                    });
        }
        
        private void loadWithSimpleProtocol(RequestSender noPagesProtocol,
                                            final AbsPageDelegate.PageRequest page) {
            // A one-shot protocol always reports hasNext as false, so such lists never ask for a
            // second page.
            noPagesProtocol.send(page.isRefresh(), new CacheableProtocol.ListHandler<OpusInfo>() {
                @Override
                public void onNoNetwork() {
                    if (isActivityGone()) {
                        return;
                    }
                    handleEmpty();
                }
                
                @Override
                public void onError(Integer errorCode, final String errorMessage) {
                    if (isActivityGone()) {
                        return;
                    }
                    handleLoadError(errorCode, errorMessage, isFromCache(), page);
                }
                
                @Override
                public void onListResult(final List<OpusInfo> data) {
                    if (isActivityGone()) {
                        return;
                    }
                    handleLoadSuccess(false, data, isFromCache(), getCacheTime(), page);
                }
            });
            
        }
        
        private void handleEmpty() {
            if (isActivityGone()) {
                return;
            }
            startPlayPending = false;
            // No network is shown as an empty list rather than as a load failure.
            onLoadEmpty();
        }
        
        private void handleLoadError(Integer errorCode, final String errorMessage,
                                     boolean isCachedData, AbsPageDelegate.PageRequest page) {
            if (isActivityGone()) {
                return;
            }
            startPlayPending = false;
            // Error code 1100037 with a non-empty message shows the server's message; every other
            // failure, including the null-protocol case, shows the generic failure string.
            if (errorCode != null &&
                    errorCode.intValue() == 1100037 &&
                    !TextUtils.isEmpty(errorMessage)) {
                getLoadingHelper().setFailText(errorMessage);
            } else {
                getLoadingHelper().setFailText(getActivity2().getString(R.string.fx_common_loading_fail));
            }
            onLoadError(isCachedData, errorCode, errorMessage);
        }
        
        private void handleLoadSuccess(boolean hasNext, final List<OpusInfo> data,
                                       boolean isCachedData, long lastUpdateTime,
                                       AbsPageDelegate.PageRequest page) {
            if (isActivityGone()) {
                return;
            }
            
            // Together with the call inside the refresh branch, this invokes loadCallback exactly
            // once per successful load, whichever branch is taken.
            if (loadCallback != null && !startPlayPending) {
                loadCallback.onDataLoaded();
            }
            
            List<OpusInfo> list = null;
            // A null list is turned into an empty one, so a refresh with no data still clears the
            // grid.
            if (data == null) {
                list = new ArrayList<>();
            } else {
                list = data;
            }
            // Captured before the flag is cleared below, so onFirstPage can still tell that this
            // result was a refresh.
            boolean isFirstPage = startPlayPending;
            if (startPlayPending) {
                adapter.clear();
                adapter.replaceData(list);
                if (loadCallback != null) {
                    loadCallback.onDataLoaded();
                }
            } else {
                // Appended pages first pass through mergeList, so items already shown are updated
                // in place and only new ones are added to the end.
                list = mergeList((ArrayList<OpusInfo>) adapter.getData(), list);
                adapter.addAll(list);
            }
            
            startPlayPending = false;
            // Passing 0 instead of the current page is how the base delegate is told there is
            // nothing further to load.
            onLoadSuccess(hasNext ? getCurrentPage() : 0, isCachedData, lastUpdateTime);
            onFirstPage(isFirstPage);
            // Exposure tracking is reset and a report is scheduled 500 ms later when the request
            // was for page 1, so a fresh list reports from scratch.
            if (browesHelper != null && (startPlayPending || page.getPage() == 1)) {
                browesHelper.reset();
                // 延迟上报视频曝光
                browesHelper.reportDelayed(adapter.getData(), 500);
            }
        }
        
        /**
         * Each incoming item equal to one already in oldList replaces that entry and is dropped
         * from newList; for example, old [A, B] and new [B', C] leave old as [A, B'] and return
         * [C]. If either list is empty, newList comes back unchanged.
         */
        private List<OpusInfo> mergeList(ArrayList<OpusInfo> oldList, List<OpusInfo> newList) {
            if (newList != null && !newList.isEmpty() && oldList != null && !oldList.isEmpty()) {
                Iterator<OpusInfo> iterator = newList.iterator();
                while (iterator.hasNext()) {
                    OpusInfo entity = iterator.next();
                    if (entity != null) {
                        int index = oldList.indexOf(entity);
                        if (index >= 0) {
                            oldList.set(index, entity);
                            iterator.remove();
                        }
                    }
                }
            }
            return newList;
        }
        
        private boolean isActivityGone() {
            // Both the presenter's activity and the base delegate's activity are checked;
            // callbacks that arrive after either one has started finishing are dropped.
            return activity == null || activity.isFinishing() ||
                    getActivity2() == null || getActivity2().isFinishing();
        }
    }
    
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
        
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The check runs only on scroll-state changes, not on every scrolled pixel.
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // 接近列表底部时预加载下一页
            if (totalItemCount > 1 && lastVisibleItem >= (totalItemCount - 1 - 15) &&
                    pageList != null && pageList.hasNextPage()) {
                pageList.loadNextPage(true);
            }
            
            // 监测视频曝光
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Exposure is reported only when scrolling comes to rest, so items passed during a
                // fling are not counted.
                if (browesHelper != null) {
                    browesHelper.reportNow(adapter.getData());
                }
            }
        }
    };
    
    private ShortVideoLabel videoLabel;
    
    
    public abstract void onOpusClick(ArrayList<OpusInfo> lists, OpusInfo entity, int position);
    
    public void refreshData(boolean forceRefresh, DataLoadCallback callback) {
        this.loadCallback = callback;
        
        // Puts the adapter back if the RecyclerView has been left without one, before the refresh
        // fills it.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        
        requestRefresh();
    }
    
    private void requestRefresh() {
        if (pageList != null) {
            // Marks the next result as a replacement even when the base delegate does not route
            // through onRefresh.
            startPlayPending = true;
            pageList.refresh(true);
        }
    }
    
    public PageList getPageList() {
        return pageList;
    }
    
    @Override
    public List<GifItem> getItems() {
        if (recyclerView != null) {
            FixGridLayoutManager layoutManager =
                    (FixGridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null && adapter != null) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // A first position of -1 is clamped to 0; an empty grid then gives first 0 and
                // last -1, and null is returned.
                if (first < 0) {
                    first = 0;
                }
                
                if (first <= last) {
                    return adapter.collectVisibleGifItems(recyclerView, first, last);
                }
            }
        }
        return null;
    }
    
    /**
     * Set on each refreshData call and read by every later successful load, including appended
     * pages.
     */
    private DataLoadCallback loadCallback; // 数据加载后回调
}
