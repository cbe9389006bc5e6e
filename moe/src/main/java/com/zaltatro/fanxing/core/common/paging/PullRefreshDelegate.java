/*
 * Manages a screen's loading overlay and pull-to-refresh frame for a subclass that supplies
 * requestData and isDataEmpty. setView binds a LoadingStateView to the view found by normalViewId.
 * It also wires a PtrFrameLayout found by pullRefreshViewId, whose pull gesture ends in onRefresh
 * and so in refresh(true). Load results come back through onDataLoaded, onLoadEmpty and
 * onLoadError, which end the refresh animation and choose content, empty or an error display. Each
 * show method records its display in state before touching any view, so displays chosen before
 * setView are reapplied by restoreState, and the view ids must be set before setView to take
 * effect.
 */
package com.zaltatro.fanxing.core.common.paging;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.fanxing.core.common.base.ActivityDelegate;
import com.zaltatro.fanxing.core.common.widget.LoadingStateView;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.widget.ptr.AbstractPtrHandler;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrUIHandler;
import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;
import com.zaltatro.shortvideo.ShortVideoRes;

public abstract class PullRefreshDelegate extends ActivityDelegate {

    public interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }

    /**
     * Both defaults name the same layout resource, so unless changed, the loading helper's content
     * view and the pull frame are looked up by one id.
     */
    private static final int DEFAULT_NORMAL_VIEW_ID;
    private static final int DEFAULT_REFRESH_VIEW_ID;

    private static final int STATE_LOADING = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_SHOW_CONTENT = 2;
    private static final int STATE_SHOW_EMPTY = 3;
    private static final int STATE_SHOW_ERROR = 4;
    private static final int STATE_SHOW_NETWORK_ERROR = 5;
    private static final int STATE_SHOW_SERVER_ERROR = 6;

    static {
        DEFAULT_NORMAL_VIEW_ID = ShortVideoRes.Layout2.fx_common_pulltorefresh_layout;
        DEFAULT_REFRESH_VIEW_ID = ShortVideoRes.Layout2.fx_common_pulltorefresh_layout;
    }

    private PtrFrameLayout ptrLayout;
    private boolean enableLoadingView;
    private LoadingStateView loadingHelper;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean enablePullToRefresh;

    private boolean enabled = true;
    /**
     * Starts at STATE_LOADING, so the first restoreState shows the loading display.
     */
    private int state = 0;
    private String failText = null;
    private int normalViewId = DEFAULT_NORMAL_VIEW_ID;
    private int pullRefreshViewId = DEFAULT_REFRESH_VIEW_ID;

    /**
     * Read by onDataLoaded and by AbsPageDelegate: cached data at least cacheTimeout milliseconds
     * old triggers a refresh only while cacheEnabled is set.
     */
    protected boolean cacheEnabled = false;
    protected long cacheTimeout;
    /**
     * When false, showRefreshHeader never starts the frame's auto-refresh animation.
     */
    private boolean showHeader = true;

    public PullRefreshDelegate(Activity activity, boolean enableLoadingView, boolean enablePullToRefreshView) {
        super(activity);
        this.enableLoadingView = enableLoadingView;
        this.enablePullToRefresh = enablePullToRefreshView;
    }

    public void setPullToRefreshEnabled(boolean enablePullToRefreshView) {
        this.enablePullToRefresh = enablePullToRefreshView;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        // getLoadingHelper creates the helper if needed before bind, so restoreState can then
        // apply the recorded state to a live helper.
        if (enableLoadingView) {
            getLoadingHelper().bind(v, v.findViewById(normalViewId));
            restoreState();
        }

        if (enablePullToRefresh) {
            // The view must hold a PtrFrameLayout under pullRefreshViewId, since the calls below
            // use it directly.
            ptrLayout = (PtrFrameLayout) v.findViewById(pullRefreshViewId);
            ptrLayout.setResistance(1.7f);

            ptrLayout.setKeepHeaderWhenRefresh(true);
            ptrLayout.setPullToRefresh(true);
            // Pull start goes to onPullStart and refresh start goes to onRefresh, which by default
            // calls refresh(true).
            ptrLayout.setPtrHandler(new AbstractPtrHandler() {

                @Override
                public void onPullBegin() {
                    super.onPullBegin();
                    PullRefreshDelegate.this.onPullStart();
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    PullRefreshDelegate.this.onRefresh();
                }

            });

            // Of the UI callbacks, only position changes are forwarded, to onPtrPositionChange.
            ptrLayout.addPtrUIHandler(new PtrUIHandler() {

                @Override
                public void onUIReset(PtrFrameLayout frame) {
                }

                @Override
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                    PullRefreshDelegate.this.onPtrPositionChange(frame, isUnderTouch, status, ptrIndicator);
                }

                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {
                }

                @Override
                public void onUIRefreshBegin(PtrFrameLayout frame) {
                }

                @Override
                public void onUIRefreshComplete(PtrFrameLayout frame) {

                }

            });

            // Runs here as well as in setLastItemVisibleListener, so the scroll listener attaches
            // whichever of the two calls comes last.
            updateScrollListener();

        }
    }

    public void setPullRefreshViewId(int id) {
        pullRefreshViewId = id;
    }

    public void setNormalViewId(int id) {
        normalViewId = id;
    }

    public PtrFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    /**
     * Has no effect before setView creates ptrLayout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (ptrLayout != null) {
            ptrLayout.setRefreshEnable(enabled);
        }
    }

    /**
     * Replays the display recorded in state. A refreshing state with empty data ends as loading,
     * since showRefreshing hands that case to showLoadingState.
     */
    private void restoreState() {
        if (this.state == STATE_LOADING) {
            this.showLoadingState();
        } else if (this.state == STATE_SHOW_CONTENT) {
            this.showContent();
        } else if (this.state == STATE_REFRESHING) {
            this.showRefreshing();
        } else if (this.state == STATE_SHOW_EMPTY) {
            this.showEmpty();
        } else if (this.state == STATE_SHOW_ERROR) {
            this.showError(failText);
        } else if (this.state == STATE_SHOW_NETWORK_ERROR) {
            this.showNetworkError();
        } else if (this.state == STATE_SHOW_SERVER_ERROR) {
            this.showServerError();
        }
    }

    public LoadingStateView getLoadingHelper() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingStateView(activity);
        }
        return loadingHelper;
    }

    public void setLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.lastItemVisibleListener = listener;
        updateScrollListener();
    }

    private void updateScrollListener() {
        // Needs a listener, a bound frame and a first child that is a ListView, or nothing is
        // attached. The new listener replaces any scroll listener the list already had, as
        // AbsListView keeps only one.
        if (lastItemVisibleListener != null && ptrLayout != null && ptrLayout.getChildCount() != 0) {
            View v = ptrLayout.getChildAt(0);
            if (v instanceof ListView) {
                AbsListView absListView = (AbsListView) v;
                absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private boolean lastItemVisible;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        if (scrollState == SCROLL_STATE_IDLE) {
                            // Reads the field when the callback fires, so clearing the listener
                            // later stops the callbacks.
                            if (lastItemVisibleListener != null) {
                                if (lastItemVisible) {
                                    lastItemVisibleListener.onLastItemVisible();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // True once the visible range reaches the second-to-last item: with 20
                        // items, first visible 12 and 7 visible, 19 >= 19 holds. The callback
                        // fires only when scrolling then goes idle.
                        lastItemVisible = (totalItemCount > 0)
                                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getContentView2() {
        // Unchecked cast: the caller's T must match the frame's first child, or a
        // ClassCastException occurs where the result is used. Returns null before setView or when
        // the frame is empty.
        return ptrLayout != null && ptrLayout.getChildCount() != 0 ? (T) ptrLayout.getChildAt(0) : null;
    }

    public void refresh(boolean highPriority) {
        // canLoad is always true here; subclasses can override it to block loading.
        if (canLoad()) {
            showRefreshing();
            requestData(highPriority);
        }
    }

    protected abstract void requestData(boolean highPriority);

    protected abstract boolean isDataEmpty();

    protected void showServerError() {
        // The server-error state reuses the helper's empty display; only the recorded state
        // differs.
        state = STATE_SHOW_SERVER_ERROR;
        if (loadingHelper != null) {
            loadingHelper.showEmpty();
        }
        finishRefresh();
    }

    protected void showNetworkError() {
        state = STATE_SHOW_NETWORK_ERROR;
        if (loadingHelper != null) {
            loadingHelper.showNoService();
        }
        finishRefresh();
    }

    protected void showEmpty() {
        state = STATE_SHOW_EMPTY;
        if (loadingHelper != null) {
            // Recorded as empty, but when data is present the content stays visible instead of the
            // empty display.
            if (isDataEmpty()) {
                loadingHelper.showEmpty();
            } else {
                loadingHelper.showContent();
            }
        }
        finishRefresh();
    }

    protected void showDefaultError() {
        showError(null);
    }

    protected void showError(String failText) {
        // Saved so restoreState can repeat the same text; null falls back to the helper's default
        // fail text.
        this.failText = failText;
        state = STATE_SHOW_ERROR;
        if (loadingHelper != null) {
            String text = (String) (failText != null ? failText : loadingHelper.getFailText());
            if (isDataEmpty()) {
                loadingHelper.showText(text, loadingHelper.getFailImgId());
            } else {
                loadingHelper.showContent();
            }
        }
        finishRefresh();
    }

    protected void showLoadingState() {
        state = STATE_LOADING;
        if (loadingHelper != null) {
            if (isDataEmpty()) {
                loadingHelper.showLoadingOnly();
            } else {
                loadingHelper.showContent();
            }
        }
        finishRefresh();
    }

    /**
     * Does not end the refresh. With data it keeps content visible and starts the header
     * animation; with no data it shows the loading display instead and records STATE_LOADING.
     */
    protected void showRefreshing() {
        state = STATE_REFRESHING;
        if (isDataEmpty()) {
            showLoadingState();
        } else {
            if (loadingHelper != null) {
                loadingHelper.showContent();
            }
            showRefreshHeader();
        }
    }

    protected void showContent() {
        state = STATE_SHOW_CONTENT;
        if (loadingHelper != null) {
            loadingHelper.showContent();
        }
        finishRefresh();
    }

    protected void finishRefresh() {
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    protected void showRefreshHeader() {
        if (showHeader && ptrLayout != null) {
            ptrLayout.autoRefresh();
        }
    }

    /**
     * 数据加载完成时调用
     * 
     * @param fromCache 是否是缓存数据
     * @param lastUpdateTime 数据的最后更新时间
     */
    public void onDataLoaded(boolean fromCache, long lastUpdateTime, boolean displayTransparenty) {
        finishRefresh();
        if (isDataEmpty()) {
            showEmpty();
        } else {
            showContent();
        }

        // displayTransparenty skips the stale-cache check. Otherwise cached data at least
        // cacheTimeout old triggers refresh(true), for example data loaded 90000 ms ago with a
        // 60000 ms timeout.
        if (!displayTransparenty && fromCache) {
            if (cacheEnabled && System.currentTimeMillis() - lastUpdateTime >= cacheTimeout) {
                refresh(true);
            }
        }
    }

    /**
     * 当数据加载为空时调用
     */
    public void onLoadEmpty() {
        finishRefresh();
        // an empty end of a load that failed keeps the error it showed
        if (isDataEmpty() && state != STATE_SHOW_ERROR) {
            showEmpty();
        }
    }

    /**
     * 当数据加载出错时调用
     * 
     * @param fromCache 是否是缓存数据出错
     * @param errCode 错误代码
     * @param errMessage 错误信息
     */
    public void onLoadError(boolean fromCache, Integer errCode, String errMessage) {
        onLoadError(fromCache, errCode, errMessage, false);
    }

    public void onLoadError(boolean fromCache, Integer errCode, String errMessage, boolean displayTransparenty) {
        // Errors from cache or transparent loads only end the animation. An invalid session shows
        // the network-error display even over existing data, and other errors show an error only
        // when there is no data.
        finishRefresh();
        if (!fromCache && !displayTransparenty) {
            if (CacheableProtocol.ResponseCallback.isSessionInvalid(errCode)) {
                showNetworkError();
            } else if (isDataEmpty()) {
                showDefaultError();
            }
        }
    }

    public boolean canLoad() {
        return true;
    }

    /** What the list shows now: 0 loading, 1 refreshing, 2 content, 3 empty, 4 error, 5 network error, 6 server error. */
    public int getState() {
        return state;
    }

    protected void onRefresh() {
        refresh(true);
    }

    protected void onPullStart() {
    }

    protected void onPtrPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override
    public void recycle() {
        // Hides the loading display before the base class recycles.
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
        super.recycle();
    }
}
