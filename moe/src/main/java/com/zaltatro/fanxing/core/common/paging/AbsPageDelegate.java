/*
 * Adds page-by-page loading to PullRefreshDelegate. refresh and loadNextPage build a PageRequest
 * for currentPage + 1, record it as the single in-flight request and pass it to the subclass's
 * loadPage. The subclass reports back through onLoadSuccess, onLoadEmpty or onLoadError. Success
 * commits the page into currentPage and lastConfirmedPage and sets hasMore from whether a full
 * page came back. Failure and reset clear the in-flight request and roll currentPage back to
 * lastConfirmedPage.
 */
package com.zaltatro.fanxing.core.common.paging;

import android.app.Activity;

import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * 支持分页操作的Delegate
 */
public abstract class AbsPageDelegate extends PullRefreshDelegate {

    private final int firstPageIndex;
    private final int pageSize;

    /**
     * Last page loaded, or firstPageIndex - 1 before any load, so that adding 1 always gives the
     * page to fetch next.
     */
    protected int currentPage;
    private PageRequest currentLoadingPage = null;
    private boolean hasMore = true;
    /**
     * Page of the last successful load and the rollback target for errors, empty results and
     * reset.
     */
    private int lastConfirmedPage;

    public AbsPageDelegate(Activity activity) {
        this(activity, 30);
    }

    public AbsPageDelegate(Activity activity, int pageSize) {
        this(activity, pageSize, 1);
    }
    
    /**
     * With the defaults (page size 30, first index 1) currentPage starts at 0, so the first
     * loadNextPage asks for page 1.
     */
    public AbsPageDelegate(Activity activity, int pageSize, int firstPageIdx) {
        super(activity, true, true);
        firstPageIndex = firstPageIdx;
        this.pageSize = pageSize;
        currentPage = firstPageIdx - 1;
        lastConfirmedPage = currentPage;
    }

    @Override
    public void refresh(boolean highPriority) {
        // A refresh is skipped only while an unsuperseded first-page request of the same priority
        // is in flight; a different priority starts a new first-page request, which supersedes it.
        if (currentLoadingPage != null && currentLoadingPage.isFirstPage() && !currentLoadingPage.isSuperseded()
                && highPriority == currentLoadingPage.refresh) {
            LogUtils.verbose("AbsPageDelegate", "refresh is loading!");
        } else {
            currentPage = firstPageIndex - 1;
            loadNextPage(highPriority);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getFirstPageIndex() {
        return firstPageIndex;
    }

    public boolean isFirstPage(int page) {
        return firstPageIndex == page;
    }

    @Override
    protected final void requestData(boolean highPriority) {
        // Builds a first-page request and hands it straight to loadPage without recording it as
        // the in-flight request.
        PageRequest item = new PageRequest(highPriority, firstPageIndex, pageSize);
        loadPage(item);
    }

    protected abstract void loadPage(PageRequest request);

    public void loadNextPage(boolean highPriority) {
        if (canLoad()) {
            int nextPage = currentPage + 1;
            PageRequest newPage = new PageRequest(highPriority, nextPage, pageSize);
            // Equality covers page, size, priority and the superseded flag, so a repeat call while
            // the same request is in flight is dropped.
            if (currentLoadingPage != null && !currentLoadingPage.isSuperseded() && newPage.equals(currentLoadingPage)) {
                LogUtils.debug("AbsPageDelegate", "page is loading!");
            } else {
                // Only a new first-page request marks the old in-flight one superseded, which
                // subclasses can read through isSuperseded. A same-page request of another
                // priority replaces it unmarked.
                if (nextPage == firstPageIndex && currentLoadingPage != null) {
                    currentLoadingPage.superseded = true;
                }
                currentLoadingPage = newPage;
                if (nextPage == firstPageIndex) {
                    showRefreshing();
                }
                loadPage(newPage);
            }
        }
    }

    public boolean hasNextPage() {
        return hasMore;
    }

    /**
     * 加载条数为0或不足一页时，认为没有下一页
     */
    protected boolean isFullPage(int pageSize) {
        // With pageSize 30, a load of 12 items is not full and ends paging, while 30 or more is
        // full. A count of 0 is never full, even if pageSize were 0.
        return pageSize != 0 && pageSize >= this.pageSize;
    }

    /**
     * Here pageSize is the count of items just loaded, shadowing the field it is compared against
     * in isFullPage.
     */
    public void onLoadSuccess(int pageSize, boolean fromCache, long lastUpdateTime) {
        if (currentLoadingPage == null) {
            LogUtils.debug("AbsPageDelegate", "onLoadingSuccess, mCurrentLoadingPage == -1 ");
        } else {
            currentPage = currentLoadingPage.page;
            lastConfirmedPage = currentPage;

            // 当前页数据不足一页
            boolean noNextPage = false;
            if (!isFullPage(pageSize)) {
                hasMore = false;
                noNextPage = true;
            } else {
                hasMore = true;
            }
            currentLoadingPage = null;
            finishRefresh();
            if (isDataEmpty()) {
                showEmpty();
            } else {
                showContent();
            }
            // A first page served from a cache at least cacheTimeout old triggers refresh(true)
            // and returns before onNoMoreData; for example, a 60000 ms timeout with data 90000 ms
            // old refreshes.
            if (fromCache && cacheEnabled && System.currentTimeMillis() - lastUpdateTime >= cacheTimeout) {
                LogUtils.info("AbsPageDelegate", "--->cache timeout refresh");
                if (currentPage == firstPageIndex) {
                    refresh(true);
                    return;
                }
            }
            if (noNextPage) {
                onNoMoreData(isFirstPage(currentPage));
            }
        }
    }

    @Override
    public void onLoadEmpty() {
        currentLoadingPage = null;
        // Example: page 3 is confirmed, refresh resets currentPage to firstPageIndex - 1, and the
        // load then fails. currentPage goes back to 3, so the next loadNextPage asks for 4.
        currentPage = lastConfirmedPage;
        super.onLoadEmpty();
    }

    @Override
    public void onLoadError(boolean fromCache, Integer errCode, String errMessage) {
        currentLoadingPage = null;
        currentPage = lastConfirmedPage;
        super.onLoadError(fromCache, errCode, errMessage);
    }

    @Override
    protected void showRefreshHeader() {
        // Shows the pull header only for first-page loads, or when nothing is in flight.
        if (currentLoadingPage == null || currentLoadingPage.isFirstPage()) {
            super.showRefreshHeader();
        }
    }

    @Override
    protected void finishRefresh() {
        super.finishRefresh();
    }

    protected void onNoMoreData(boolean isFirstPage) {
    }

    protected void reset() {
        currentLoadingPage = null;
        currentPage = lastConfirmedPage;
    }

    /**
     * An inner, non-static class, so isFirstPage compares against the enclosing delegate's
     * firstPageIndex.
     */
    public class PageRequest {
        boolean refresh;
        int page;
        int pageSize;
        boolean superseded;

        public PageRequest(boolean highPriority, int page, int pageSize) {
            this.refresh = highPriority;
            this.page = page;
            this.pageSize = pageSize;
        }

        public boolean isSuperseded() {
            return superseded;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isFirstPage() {
            return page == firstPageIndex;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof PageRequest) {
                PageRequest item = (PageRequest) o;
                return item.superseded == superseded && item.pageSize == pageSize && item.page == page
                        && item.refresh == refresh;
            }
            return false;
        }
    }

}
