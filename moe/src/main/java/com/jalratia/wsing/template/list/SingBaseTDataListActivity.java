/*
 * Abstract activity version of the paged list screen. It merges request results into dataList,
 * pageIndex and loadedCount, driven by the onLogicCallback codes, and forwards pull-to-refresh and
 * load-more gestures to onRefresh and onLoadMore. Failure displays disable list scrolling and a
 * success enables it again; the tips view's retry calls onRefresh. Unlike BaseTDataListFragment,
 * loadedCount grows by each page's size, there is no refreshing flag, and login changes only set
 * the loading footer or clear the list. Subclasses supply fetchData, the layout manager, the
 * adapter and the logic.
 */
package com.jalratia.wsing.template.list;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;

import java.util.ArrayList;

public abstract class SingBaseTDataListActivity<L2 extends JsonListRequest, D, A extends RecyclerView.Adapter> extends
        SingBaseCompatActivity<BaseLogic> {
    /**
     * Items merged since the last first-page result; zero makes the next success replace the list.
     */
    protected int loadedCount;
    /**
     * A first-page success sets it to 1 and each later success adds one; cache results leave it
     * unchanged.
     */
    protected int pageIndex;
    public ArrayList<D> dataList;
    protected int pageSize = 20;
    public A adapter;
    protected PullRefreshLoadRecyclerViewFor5sing recyclerView;
    protected TipsViewHelper pageHelper;

    /**
     * When false, each merged page sets the footer, if present, to NO_MORE even when the page had
     * items.
     */
    private boolean hasNextPage = true;

    public void setHaveNextPageData(boolean haveNextPageData) {
        hasNextPage = haveNextPageData;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        // createLogic returns null unless overridden. onDestroy casts the logic field to
        // JsonListRequest before releasing it, so any stored logic must be of that type.
        return createLogic();
    }

    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    @CallSuper
    protected void initClass() {
        // The list is created here and recyclerView in findViews, so handlers that touch either
        // one must not run before these hooks.
        dataList = new ArrayList<>();
    }

    @Override
    @CallSuper
    protected void findViews() {
        recyclerView = (PullRefreshLoadRecyclerViewFor5sing) findViewById(R.id.ptr_recycle_parent);
        pageHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                // Retry from the tips view runs a full refresh, which resets the counters before
                // fetching.
                onRefresh();
            }
        });
    }

    @Override
    @CallSuper
    protected void initViews() {
        recyclerView.getRecyclerView().setLayoutManager(getDataLayoutManager());
        recyclerView.setNoMoreHideWhenNoMoreData(true);
        adapter = getDataAdapter();
        recyclerView.getRecyclerView().setAdapter(adapter);
    }

    public void onRefresh() {
        // Example: offline at pageIndex 2 with 40 items, both counters return to 40 and 2, the
        // refresh header is reset and a toast shows; with no items the no-network tips show
        // instead.
        int previousPageIndex = pageIndex;
        loadedCount = 0;
        pageIndex = 0;
        if (!ScreenUtils.isNetworkAvailable(this)) {
            if (dataList.size() == 0) {
                showNetworkError();
            } else {
                loadedCount = dataList.size();
                pageIndex = previousPageIndex;
                if (recyclerView.getRefreshView() != null) {
                    recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
                showToast(R.string.err_no_net);
            }
        } else {
            fetchData();
        }
    }

    public void onLoadMore() {
        // When offline with items already shown, fetchData is still called; only an empty page
        // gets the no-network tips.
        if (!ScreenUtils.isNetworkAvailable(this) && dataList.size() == 0) {
            showNetworkError();
        } else {
            fetchData();
        }
    }

    @Override
    @CallSuper
    protected void addListeners() {
        recyclerView.setLoadRefreshListener(new PullRefreshLoadRecyclerViewFor5sing.LoadRefreshListener() {
            @Override
            public void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, RefreshView refreshView) {
                // Pull gestures count only when the widget reports that it can refresh or load
                // more.
                if (recyclerView.canRefresh())
                    SingBaseTDataListActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, LoadMoreView loadMoreView) {
                if (recyclerView.canLoadMore())
                    SingBaseTDataListActivity.this.onLoadMore();
            }
        });
    }

    @Override
    protected void beginAction() {
        // With isAutoLoad false this only shows the loading footer; with it true, the login state
        // decides between the loading footer and an emptied list.
        if (!isAutoLoad()) {
            showLoadingMore();
        } else {
            onLoginStateChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logic != null)
            ((JsonListRequest) logic).release();
    }

    @Override
    @CallSuper
    public void onLogicCallback(UIGeter geter, int reqCode) {
        switch (reqCode) {
            case 32500://成功并有数据
            {
                resetRefreshState();
                // Example: with loadedCount 0, a 20-item page clears the list, sets pageIndex to 1
                // and loadedCount to 20; another 20 items give 2 and 40.
                if (loadedCount == 0) {
                    dataList.clear();//这时候只是清除了数据，View由参数控制。
                    pageIndex = 1;
                } else {
                    ++pageIndex;
                }
                // Scrolling is enabled and the tips are hidden before the items are added, undoing
                // any earlier error display.
                unlockScrolling();
                ArrayList<D> tlist = (ArrayList<D>) geter.getReturnObject();
                onPreAddData(tlist);
                appendData(tlist);
                updateLoadMoreState(tlist);
                break;
            }
            // For 32501, 32502 and 32504, an empty list gets a full-page error through the tips
            // view with scrolling locked; loaded items stay, with a toast and a failed footer.
            case 32501:
                resetRefreshState();
                if (dataList.size() == 0) {
                    showError(geter.getMessage());
                } else {
                    showToast(geter.getMessage());
                    if (recyclerView.getLoadMoreView() != null) {
                        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                    }
                }
                break;
            case 32502:
                resetRefreshState();
                if (dataList.size() == 0) {
                    showLoadFailed();
                } else {
                    showToast(geter.getMessage());
                    if (recyclerView.getLoadMoreView() != null) {
                        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                    }
                }
                break;
            case 32503://空列表
                resetRefreshState();
                onEmptyData();
                break;
            case 32504://该请求接口没有返回成功的消息
                resetRefreshState();
                if (dataList.size() == 0) {
                    showError(geter.getMessage());
                } else {
                    showToast(geter.getMessage());
                    if (recyclerView.getLoadMoreView() != null) {
                        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                    }
                }
                break;
            case 32505://缓存数据
                resetRefreshState();
                ArrayList<D> cacheTlist = (ArrayList<D>) geter.getReturnObject();
                // On a first load or refresh, cached items replace the list and the next success
                // still replaces them; onPreAddData is not called for them. An empty cache changes
                // nothing.
                if (cacheTlist.size() > 0) {
                    boolean cacheFirstPage = loadedCount == 0;
                    if (cacheFirstPage) {
                        dataList.clear();
                    }
                    unlockScrolling();
                    appendData(cacheTlist);
                    if (cacheFirstPage) {
                        // appendData raised loadedCount by the cache size; zeroing it keeps the
                        // next success on the first-page path, so 12 cached items leave dataList
                        // at 12 but loadedCount at 0.
                        loadedCount = 0;
                    }
                    updateLoadMoreState(cacheTlist);
                }
                break;
            default:
                break;
        }
    }

    protected void appendData(ArrayList<D> tlist) {
        dataList.addAll(tlist);
        // This adds the page size rather than reading dataList.size(), so the count differs from
        // the list length if dataList is changed anywhere else.
        loadedCount += tlist.size();
        // onAfterAddData runs before the notify, so any changes it makes are drawn in the same
        // pass.
        onAfterAddData();
        adapter.notifyDataSetChanged();
    }

    protected void resetRefreshState() {
        if (recyclerView.getRefreshView() != null) {
            recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
        }
    }

    protected void onPreAddData(ArrayList<D> tlist) {

    }

    protected void onEmptyData() {
        // An empty first page clears old items and shows the no-data tips; once items are loaded,
        // only the footer becomes NO_MORE.
        if (loadedCount == 0) {
            showNoData();
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
        }
    }

    /**
     * A non-empty page still ends paging after setHaveNextPageData(false).
     */
    protected void updateLoadMoreState(ArrayList<D> cacheTlist) {
        if (recyclerView.getLoadMoreView() != null) {
            if (cacheTlist.size() == 0 || !hasNextPage) {//返回一个空数组也 表示没有更多了哦， 如果没有提示的话
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            } else {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
            }
        }
    }

    protected void onAfterAddData() {

    }

    @Override
    @CallSuper
    public void OnLoginSuccess() {
        onLoginStateChanged();
    }

    @Override
    @CallSuper
    public void OnLogoutSuccess() {
        onLoginStateChanged();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 此方法中进行网络取数据操作<br>
     * 进行参数设置。
     */
    protected abstract void fetchData();

    /** The list logic; the list screens give theirs by overriding {@link #creatLogic()} instead. */
    protected L2 createLogic() {
        return null;
    }

    protected abstract RecyclerView.LayoutManager getDataLayoutManager();

    protected abstract A getDataAdapter();

    protected void showLoadingMore() {
        // The footer view may be absent, so each footer update checks it for null.
        if (recyclerView.getLoadMoreView() != null)
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOADING);
    }

    protected void showError(String msg) {
        lockScrolling();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        pageHelper.showError(msg);
    }

    protected void showNetworkError() {
        lockScrolling();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        // This method, showLoadFailed and showNoData skip the tips view when pageHelper is null.
        if (pageHelper != null)
            pageHelper.showNoNetwork();
    }

    protected void showLoadFailed() {
        lockScrolling();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        if (pageHelper != null)
            pageHelper.showNetworkError();
    }

    public void showNoData() {
        lockScrolling();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        if (pageHelper != null) {
            pageHelper.showNoDataTips(getEmptyText());
        }
    }

    protected String getEmptyText() {
        return "暂无数据";
    }


    protected void lockScrolling() {
        // Locking also resets the refresh header, so each error display ends any pull-to-refresh
        // in progress.
        recyclerView.setScrollEnabled(false);
        resetRefreshState();
    }

    protected void unlockScrolling() {
        recyclerView.setScrollEnabled(true);
        if (pageHelper != null) {
            pageHelper.hideTips();
        }
    }

    private void onLoginStateChanged() {
        // Ignored unless isAutoLoad is true. When logged in it only sets the loading footer; when
        // logged out it clears the list and counters so that a later first page starts fresh.
        if (isAutoLoad()) {
            if (isUserLoggedIn()) {
                showLoadingMore();
            } else {//登出操作
                loadedCount = 0;
                pageIndex = 0;
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isUserLoggedIn() {
        // Reads the application-wide login flag each time it is called.
        return MyApplication.getMyApplication().isLogin;
    }
}
