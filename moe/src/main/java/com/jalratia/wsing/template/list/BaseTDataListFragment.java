/*
 * Abstract fragment for a paged list shown in a pull-to-refresh recycler view. Each request result
 * arrives in onLogicCallback with a code. The handler merges returned pages into dataList, tracks
 * pageIndex and loadedCount, and moves the refresh header, load-more footer and tips view between
 * states. A loadedCount of zero marks the next result as a first page that replaces the list;
 * onRefresh zeroes it before fetching. Subclasses supply the layout id, the logic, the adapter and
 * fetchData.
 */
package com.jalratia.wsing.template.list;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;

import java.util.ArrayList;

/**
 * 列表页面基类。 <br>
 * 直接使用{@link PullRefreshLoadRecyclerViewFor5sing} 组件， 下拉刷新，上啦加载更多。<br>
 */
public abstract class BaseTDataListFragment<L2 extends JsonListRequest, D, A extends RecyclerView.Adapter> extends
        SingBaseSupportFragment {
    protected A adapter;
    protected L2 logic2;
    protected PullRefreshLoadRecyclerViewFor5sing recyclerView;
    protected ArrayList<D> dataList;
    protected int pageSize = 20;

    /**
     * Pages merged so far: a first-page success sets it to 1, each later success adds one, and
     * cache results leave it unchanged.
     */
    protected int pageIndex;
    /**
     * Item count after the last merge; zero means the next success replaces the list instead of
     * appending to it.
     */
    protected int loadedCount;
    protected TipsViewHelper pageHelper;
    /**
     * Set by onRefresh and cleared by any resetRefreshState call.
     */
    private boolean isRefreshing = false;

    protected View rootView;
    /**
     * Set from outside; when false, each merged page marks the footer as having no more data.
     */
    private boolean hasNextPage = true;

    @Override
    protected BaseLogic createLogic() {
        // createLogic3 is called here and again in onCreate, which keeps its result in logic2 so
        // that onDestroy can release it.
        return createLogic3();
    }

    @Override
    protected void getCreateData(Bundle bundle) {

    }

    public void setHaveNextPageData(boolean haveNextPageData) {
        hasNextPage = haveNextPageData;
    }

    public boolean isRefreshing(){
        return isRefreshing;
    }


    protected abstract L2 createLogic3();

    protected abstract A createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logic2 = createLogic3();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the fragment's view is recreated. It is
        // detached from any former parent first, because Android will not add a view that already
        // has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * @return true 初始化的时候不加载数据,
     * 之后由{@link #refreshData()} 这个方法触发加载<br>
     * false 初始化的时候直接请求数据
     */
    protected boolean isAutoLoad() {
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 此方法中进行网络取数据操作<br>
     * 进行参数设置。
     */
    protected abstract void fetchData();

    @Override
    @CallSuper
    protected void findViews() {
        // dataList is created here, so a refresh or callback that runs before findViews would meet
        // a null list.
        dataList = new ArrayList<>();
    }

    @Override
    @CallSuper
    protected void initViews(View view) {
        recyclerView = (PullRefreshLoadRecyclerViewFor5sing) view.findViewById(R.id.ptr_recycle_parent);
        // The retry action of the tips view goes through loadData, not onRefresh.
        pageHelper = new TipsViewHelper(view, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                loadData();
            }
        });
    }

    @Override
    @CallSuper
    protected void addListeners() {
        // recyclerView is looked up in initViews, so initViews must run before this method.
        recyclerView.getRecyclerView().setLayoutManager(createLayoutManager());
        recyclerView.setNoMoreHideWhenNoMoreData(true);
        adapter = createAdapter();
        recyclerView.getRecyclerView().setAdapter(adapter);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    @CallSuper
    protected void beginAction() {
        recyclerView.setLoadRefreshListener(new PullRefreshLoadRecyclerViewFor5sing.LoadRefreshListener() {
            @Override
            public void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, RefreshView refreshView) {
                // Pull gestures are ignored while the widget reports that it cannot refresh or
                // load more.
                if (recyclerView.canRefresh())
                    BaseTDataListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefreshLoadRecyclerView, LoadMoreView loadMoreView) {
                if (recyclerView.canLoadMore())
                    BaseTDataListFragment.this.onLoadMore();
            }
        });
    }

    @Override
    protected void initClass() {
        // With isAutoLoad false the first load starts here, and the no-network tips show instead
        // when offline; with it true, loading waits for refreshData.
        if (!isAutoLoad()) {
            if (ScreenUtils.isNetworkAvailable(getActivity()))
                loadData();
            else
                showNetworkError();
        }
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only when the page becomes visible with nothing loaded; isAdded skips calls made
        // before the fragment is attached.
        if (isAdded() && isVisibleToUser && loadedCount == 0) {
            refreshData();
        }
    }

    @Override
    @CallSuper
    public void onLogicCallback(UIGeter geter, int reqCode) {
        // Callbacks that arrive before initViews has found the recycler view are dropped.
        if (recyclerView == null) return;
        switch (reqCode) {
            case 32500://成功并有数据
            {
                resetRefreshState();
                // Example: after a refresh loadedCount is 0, so a 20-item page clears the list,
                // sets pageIndex to 1 and leaves loadedCount at 20; the next 20-item page makes
                // them 2 and 40.
                if (loadedCount == 0) {
                    dataList.clear();//这时候只是清除了数据，View由参数控制。
                    pageIndex = 1;
                } else {
                    ++pageIndex;
                }
                hideLoading();
                // The return object must be an ArrayList; its element type is not checked until
                // the elements are used.
                ArrayList<D> tlist = (ArrayList<D>) geter.getReturnObject();
                onPreAddData(tlist);
                appendData(tlist);
                updateLoadMoreState(tlist);
                break;
            }
            // Codes 32501, 32502 and 32504 follow one rule. With an empty list the failure fills
            // the page through the tips view; otherwise the loaded items stay and, by default,
            // only a toast and a failed footer appear.
            case 32501:
                resetRefreshState();
                if (dataList.size() == 0) {
                    showError(geter.getMessage());
                } else {
                    onLoadMoreError(geter);
                }
                break;
            case 32502:
                resetRefreshState();
                if (dataList.size() == 0) {
                    showLoadFailed();
                } else {
                    onLoadMoreError(geter);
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
                    onLoadMoreError(geter);
                }
                break;
            case 32505://缓存数据
                resetRefreshState();
                // On a first load or refresh, cached items replace the list and the next success
                // still replaces them. An empty cache changes nothing and keeps any tips on screen.
                ArrayList<D> cacheTlist = (ArrayList<D>) geter.getReturnObject();
                if (cacheTlist.size() > 0) {
                    boolean cacheFirstPage = loadedCount == 0;
                    if (cacheFirstPage) {
                        dataList.clear();
                    }
                    onPreAddData(cacheTlist);
                    hideLoading();
                    appendData(cacheTlist);
                    if (cacheFirstPage) {
                        // appendData set loadedCount to the cache size; zeroing it keeps the next
                        // success on the first-page path, so 15 cached items leave dataList at 15
                        // but loadedCount at 0.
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
        // loadedCount is read from the whole list rather than the page, so it equals
        // dataList.size() after every merge.
        loadedCount = dataList.size();
        // onAfterAddData runs before the notify, so any changes it makes to the list are drawn in
        // the same pass.
        onAfterAddData();
        adapter.notifyDataSetChanged();
    }

    protected void resetRefreshState() {
        isRefreshing = false;
        // The refresh header may be absent, so each state change checks it for null first.
        if (recyclerView.getRefreshView() != null) {
            recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
        }
    }

    protected void onPreAddData(ArrayList<D> tlist) {

    }

    protected void onLoadMoreError(UIGeter geter) {
        showToast(geter.getMessage());
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
    }

    /**
     * A non-empty page still ends paging once setHaveNextPageData(false) has been called.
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

    protected void onEmptyData() {
        // An empty first page clears old items and shows the no-data tips; once items are loaded,
        // only the footer turns to NO_MORE.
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

    protected void onAfterAddData() {

    }

    @Override
    @CallSuper
    public void onLogin() {
        refreshData();
    }

    @Override
    @CallSuper
    public void onLogout() {
        refreshData();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void onRefresh() {
        isRefreshing = true;
        // Example: offline at pageIndex 3 with 60 items, the counters go back to 60 and 3, so the
        // list stays and the next load-more continues from page 3.
        int previousPageIndex = pageIndex;
        // Zeroing both counters before fetchData makes the next success replace the list.
        loadedCount = 0;
        pageIndex = 0;

        if (!ScreenUtils.isNetworkAvailable(getActivity())) {//本地无缓存时，网络错误处理
            if (dataList.size() == 0) {
                showNetworkError();
            } else {
                loadedCount = dataList.size();
                pageIndex = previousPageIndex;
                showToast(R.string.err_no_net);
                resetRefreshState();
            }
        }else {
            fetchData();
        }
    }

    protected void onLoadMore() {
        isRefreshing = false;
        // When offline with items already shown, this still calls fetchData; only an empty page
        // gets the no-network tips.
        if (!ScreenUtils.isNetworkAvailable(getActivity()) && dataList.size() == 0) {
            showNetworkError();
        } else {
            fetchData();
        }
    }

    /**
     * 隐藏提示并把加载更多置为加载中状态。<br>
     * 若需要某种交互要求，可以覆盖此方法重新实现。
     */
    protected void loadData() {
        // Only view state changes here; the counters and fetchData are left to the caller or to an
        // override.
        pageHelper.hideTips();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOADING);
        }
    }

    protected void showError(String msg) {
        // finishRefresh sets the footer to NORMAL first, and the next line replaces that with
        // LOAD_FAIL.
        finishRefresh();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        pageHelper.showError(msg);
    }

    protected void showNetworkError() {
        finishRefresh();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        pageHelper.showNoNetwork();
    }

    protected void showLoadFailed() {
        finishRefresh();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
        }
        pageHelper.showNetworkError();
    }

    protected void showNoData() {
        finishRefresh();
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        pageHelper.showNoDataTips(getEmptyText());
    }

    protected String getEmptyText() {
        return "木有数据哦。";
    }

    protected void finishRefresh() {
        resetRefreshState();
        if (recyclerView.getLoadMoreView() != null)
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
    }

    protected void hideLoading() {
        pageHelper.hideTips();
    }

    /**
     * 该方法会在 onLogin 和 onLoginout 的时候回调 所以具体实现根据需求来实现！<br>
     */
    protected void refreshData() {
        // Does nothing unless isAutoLoad is true. When offline it shows the no-network tips on an
        // empty page, or a toast and a failed footer if items exist. When logged out it clears the
        // list and counters without fetching, and when logged in it calls loadData.
        if (isAutoLoad()) {
            if (!ScreenUtils.isNetworkAvailable(getActivity())) {//本地无缓存时，网络错误处理
                if (dataList.size() == 0) {
                    showNetworkError();
                } else {
                    showToast(R.string.err_no_net);
                    if (recyclerView.getLoadMoreView() != null) {
                        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                    }
                }
            } else if (isUserLoggedIn()) {
                loadData();
            } else {//登出操作
                loadedCount = 0;
                pageIndex = 0;
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
        }

    }

    protected boolean isUserLoggedIn() {
        return MyApplication.getMyApplication().isLogin;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // logic2 is released only if onCreate stored one.
        if (logic2 != null)
            logic2.release();
    }

    protected int getDefaultLayout() {
        return R.layout.fragment_data_list;
    }
}
