/*
 * Drives a pull-to-refresh RecyclerView list for a JsonListRequest data source and applies its
 * result codes to the list and its status views. The constructor builds the data source, then
 * initView wires the adapter, layout manager and refresh/load-more listeners, so createDataSource
 * and createAdapter run during construction. dataList, loadedCount and pageIndex form the shared
 * paging state: onRefresh sets loadedCount to 0 so the next 32500 result replaces the list, while
 * onLoadMore leaves it so results append. Subclasses implement fetchData, and outcomes arrive
 * through onLogicCallback, which also drives the empty, error and no-more states.
 */
package com.jalratia.wsing.template.list;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;

import java.util.ArrayList;

/**
 * 需要添加statview、refreshview、loadmoreview的布局模版
 * 支持简单的数据列表,默认包含整套流程,可以使用简单重载来自定义支持
 */
public abstract class ListDelegate<L extends JsonListRequest, D, A extends RecyclerView.Adapter> implements BaseLogic.LogicCallback {
    protected L dataSource;
    protected A adapter;
    protected PullRefreshLoadRecyclerViewFor5sing refreshRecycler;
    protected TipsViewHelper statusView;
    /**
     * Page to request next; set to 1 after a replacing result and incremented after each appended
     * page.
     */
    protected int pageIndex;
    protected ArrayList<D> dataList = new ArrayList<D>();
    protected int pageSize = 20;
    /**
     * 已加载的数据数量
     */
    protected int loadedCount;

    /**
     * 刷新成功时，判断是否需要到底标识.
     */
    private boolean hasNextPage;
    /**
     * Application context, so toasts and network checks do not keep a reference to the view's
     * Activity.
     */
    private Context context;

    public ListDelegate(View contentView) {
        this(contentView, true);
    }

    /**
     * haveNextPageData is fixed for the object's lifetime; when false, every successful batch
     * marks the load-more view NO_MORE.
     */
    public ListDelegate(View contentView, boolean haveNextPageData) {
        this.context = contentView.getContext().getApplicationContext();
        dataSource = createDataSource();
        this.hasNextPage = haveNextPageData;
        // initView runs from the constructor, so subclass overrides execute before the subclass's
        // own field initialisers have run.
        initView(contentView);
    }

    /**
     * 是否需要登录才执行后续操作;
     */
    protected boolean needsLogin() {
        return false;
    }

    @CallSuper
    protected void initView(View content) {
        statusView = new TipsViewHelper(content, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                showLoading();
            }
        });

        refreshRecycler = (PullRefreshLoadRecyclerViewFor5sing) content
                .findViewById(R.id.ptr_recycle_parent);
        refreshRecycler.setNoMoreHideWhenNoMoreData(true);
        adapter = createAdapter();
        refreshRecycler.getRecyclerView().setAdapter(adapter);
        refreshRecycler.getRecyclerView()
                .setLayoutManager(createLayoutManager());
        refreshRecycler
                .setLoadRefreshListener(new PullRefreshLoadRecyclerViewFor5sing.LoadRefreshListener() {
                    @Override
                    public void onRefresh(
                            PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView,
                            RefreshView refreshView) {
                        // 刷新条件可以改这里
                        if (refreshRecycler.canRefresh()) {
                            ListDelegate.this.onRefresh();
                        }
                    }

                    @Override
                    public void onLoadMore(
                            PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView,
                            LoadMoreView loadMoreView) {
                        // 加载更多条件可以改这里
                        if (refreshRecycler.canLoadMore()) {
                            ListDelegate.this.onLoadMore();
                        }
                    }
                });

    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // With no network and rows already shown, the reset is undone so paging resumes where it
        // was; e.g. 40 rows at page 2 restore loadedCount 40 and pageIndex 2, and only a toast
        // appears.
        int previousPageIndex = pageIndex;
        loadedCount = 0;
        pageIndex = 0;
        if (!ScreenUtils.isNetworkAvailable(context)) {
            if (dataList.size() == 0) {
                showNetError();
            } else {
                loadedCount = dataList.size();// 防止刷新数据时显示请求错误，加载更多数据，刷新失败
                pageIndex = previousPageIndex;
                if (refreshRecycler.getRefreshView() != null) {
                    refreshRecycler.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
                showToast(R.string.err_no_net);
            }
        } else {
            fetchData();
        }

    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // Only an empty list with no network shows the offline view; with rows shown, fetchData
        // still runs and any failure comes back through onLogicCallback.
        if (!ScreenUtils.isNetworkAvailable(context) &&
                dataList.size() == 0) {
            showNetError();
        } else {
            fetchData();
        }
    }

    /**
     * 创建RecyclerView的数据适配器
     *
     * @return 返回RecyclerView的适配器
     */
    protected abstract A createAdapter();

    /**
     * 创建RecyclerView的LayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * 请求数据
     */
    protected abstract void fetchData();


    /* UI操作 */
    public void showToast(@StringRes int strResId) {
        CommonUtils.showToast(context, strResId);
    }

    public void showToastText(String message) {
        CommonUtils.showToast(context, message);
    }

    /**
     * Without a login requirement this only hides the tips and sets the load-more view to LOADING;
     * it does not call fetchData itself.
     */
    public void loadData() {
        if (!needsLogin()) {
            showLoading();
        } else {
            loadWithLoginCheck();
        }
    }

    public void cancelRequests() {
        if (dataSource != null) {
            dataSource.cancel();
        }
    }

    /**
     * 需要登录时，检查网络和登录状态后再加载
     */
    private void loadWithLoginCheck() {
        if (needsLogin()) {
            // 如果网络请求不能用
            if (!ScreenUtils.isNetworkAvailable(context)) {
                if (dataList.size() == 0) {
                    showNetError();
                } else {
                    showToast(R.string.err_no_net);
                    if(refreshRecycler.getLoadMoreView()!=null)
                        refreshRecycler.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                }
            }
            // 如果可以用，判断是否登录
            else {
                if (this.isUserLogin()) {
                    showLoading();
                } else {
                    // When logged out the list is emptied and paging reset, so no rows remain on
                    // screen and the next result starts from the first page; nothing is fetched.
                    loadedCount = 0;
                    pageIndex = 0;
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private boolean isUserLogin() {
        return MyApplication.getMyApplication().isLogin;
    }

    /**
     * 创建请求数据接口
     */
    protected abstract L createDataSource();

    /**
     * 请求到数据之后,处理加载的数据
     */
    @CallSuper
    @Override
    public void onLogicCallback(final UIGeter geter, int callbackCode) {
        // Dispatches on the codes sent by JsonListRequest and on 32505 for cached rows; any other
        // code is ignored.
        switch (callbackCode) {
            case 32500:
                // 取消显示刷新
                hideRefresh();

                // 刷新或者出错的情况
                if (loadedCount == 0) {
                    // 清空数据
                    dataList.clear();
                    // 下次添加数据从0开始添加
                    pageIndex = 1;
                } else {
                    // Load-more result: e.g. after a first page of 20 rows pageIndex is 1, and
                    // this batch raises it to 2 before the rows are appended.
                    pageIndex++;
                }
                // 隐藏控件
                hideStatus();

                // The unchecked cast relies on the return object being the list that
                // JsonListRequest.handleSuccess set.
                @SuppressWarnings("unchecked")
                ArrayList<D> tlist = (ArrayList<D>) geter.getReturnObject();
                // onDataLoaded sees the batch before it is appended, and updateLoadMoreState later
                // judges by the batch size, not the total.
                onDataLoaded(tlist);
                // 数据填充
                appendData(tlist);
                // 刷新加载更多状态
                updateLoadMoreState(tlist);
                break;

            case 32503:
                hideRefresh();
                onNoMoreData();
                break;

            case 32504:
                hideRefresh();
                if (dataList.size() == 0) {
                    // 没有缓存数据，最后显示错误
                    onErrorMessage(geter.getMessage());
                } else {
                    // 有缓存数据，弹Toast显示错误
                    onRequestFailed(geter);
                }
                break;

            case 32501:
                hideRefresh();
                if (dataList.size() == 0) {
                    // 没有缓存数据，最后显示错误
                    onErrorMessage(geter.getMessage());
                } else {
                    // 有缓存数据，弹Toast显示错误
                    onRequestFailed(geter);
                }
                break;

            case 32502:
                hideRefresh();
                // Network errors use showServerError, which shows the tips helper's network-error
                // view rather than its no-network view.
                if (dataList.size() == 0) {
                    // 网络错误，并且没有缓存数据，显示最后状态
                    showServerError();
                } else {
                    // 网络错误，但有缓存数据，弹Toast显示错误信息
                    onRequestFailed(geter);
                }
                break;

            case 32505:
                // 如果本地缓存正常，显示数据
                hideRefresh();

                // On a first load or refresh, cached rows replace the list and the next result
                // still replaces them. An empty cache only hides the refresh view.
                @SuppressWarnings("unchecked")
                ArrayList<D> cacheTlist = (ArrayList<D>) geter.getReturnObject();
                // 本地缓存存在数据，显示数据
                if (cacheTlist.size() > 0) {
                    // Captured before appendData, which sets loadedCount to the list size.
                    boolean cacheFirstPage = loadedCount == 0;
                    if (cacheFirstPage) {
                        dataList.clear();
                    }
                    onDataLoaded(cacheTlist);
                    // 隐藏状态
                    hideStatus();
                    // 数据填充
                    appendData(cacheTlist);
                    if (cacheFirstPage) {
                        // Restored to 0 so the next 32500 result clears these cached rows instead
                        // of appending after them; e.g. 15 cached rows leave loadedCount at 0, not
                        // 15.
                        loadedCount = 0;
                    }
                    // 刷新加载更多状态
                    updateLoadMoreState(cacheTlist);
                }
                break;
        }
    }

    /**
     * 网络请求失败
     */
    protected void onRequestFailed(UIGeter message) {
        showToastText(message.getMessage());
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
    }

    /**
     * 添加数据
     */
    protected void appendData(ArrayList<D> tlist) {
        // 添加数据
        dataList.addAll(tlist);
        // loadedCount tracks the total rows shown, not the batch size, so any nonzero value makes
        // the next result append.
        loadedCount = dataList.size();
        // 通知数据改变
        onDataChanged();
        adapter.notifyDataSetChanged();
    }

    protected void hideRefresh() {
        if (refreshRecycler.getRefreshView() != null) {
            refreshRecycler.getRefreshView().setState(RefreshView.STATE.NORMAL);
        }
    }

    /**
     * 数据加载后、填充前的回调
     */
    protected void onDataLoaded(ArrayList<D> tlist) {

    }

    /**
     * Callback加载全部数据时
     */
    protected void onNoMoreData() {
        // With nothing loaded this is an empty first page, so the empty view replaces the list;
        // otherwise only the footer switches to NO_MORE.
        if (loadedCount == 0) {
            showEmpty();
            // 清空数据
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            if (refreshRecycler.getLoadMoreView() != null)
                refreshRecycler.getLoadMoreView()
                        .setState(LoadMoreView.STATE.NO_MORE);
        }
    }

    /**
     * 更新加载更多的状态
     */
    protected void updateLoadMoreState(ArrayList<D> cacheTlist) {
        if (refreshRecycler.getLoadMoreView() != null) {
            // An empty batch or a false hasNextPage marks the end; e.g. a batch of 20 with
            // hasNextPage true keeps the footer NORMAL for another load.
            if (cacheTlist.size() == 0 || !hasNextPage) {
                refreshRecycler.getLoadMoreView().setState(
                        LoadMoreView.STATE.NO_MORE);
            } else {
                refreshRecycler.getLoadMoreView().setState(
                        LoadMoreView.STATE.NORMAL);
            }
        }
    }

    protected void onDataChanged() {
    }

    /**
     * Leaves pageIndex and loadedCount untouched; only the tips are hidden and the footer shows
     * LOADING.
     */
    protected void showLoading() {
        statusView.hideTips();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(
                    LoadMoreView.STATE.LOADING);
    }

    protected void onErrorMessage(String errStr) {
        // resetLoadState sets the footer to NORMAL first, and the following call overrides it with
        // LOAD_FAIL.
        resetLoadState();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(
                    LoadMoreView.STATE.LOAD_FAIL);
        statusView.showError(errStr);
    }

    protected void showNetError() {
        resetLoadState();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(
                    LoadMoreView.STATE.LOAD_FAIL);
        if (statusView != null)
            statusView.showNoNetwork();
    }

    protected void showServerError() {
        resetLoadState();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(
                    LoadMoreView.STATE.LOAD_FAIL);
        if (statusView != null)
            statusView.showNetworkError();
    }

    protected void showEmpty() {
        resetLoadState();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(
                    LoadMoreView.STATE.NO_MORE);
        if (statusView != null)
            statusView.showNoDataTips(getEmptyMessage());
    }

    /**
     * 获取显示的空数据提示语
     */
    protected String getEmptyMessage() {
        return "暂无数据";
    }

    /**
     * Shared by the error and empty views: stops the refresh indicator and returns the footer to
     * NORMAL before the caller sets its final state.
     */
    protected void resetLoadState() {
        hideRefresh();
        if (refreshRecycler.getLoadMoreView() != null)
            refreshRecycler.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
    }


    public void hideStatus() {
        statusView.hideTips();
    }

}
