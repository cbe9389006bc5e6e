/*
 * Shared state of the @-user page's list presenters: the page number, a one-request-at-a-time
 * guard and whether more pages remain (loading).
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.atuser.AtUserContentContract;

public abstract class BaseListPresenter<T> implements AtUserContentContract.ContentPresenter {
    private int pageIndex = 1;
    protected boolean loading = false;
    protected AtUserContentContract.ContentView<T> view;
    private boolean requestInFlight = false;

    public BaseListPresenter(AtUserContentContract.ContentView<T> view, Bundle outBundle) {
        this.view = view;
        // onRestoreState runs here, before a subclass constructor body, so subclass fields are
        // still unset inside it.
        this.view.setPresenter(this);
        onRestoreState(outBundle);
    }

    /**
     * 获取下一页的页码
     *
     * @param isRefresh 是否是重新刷新的页码。
     */
    protected int nextPage(boolean isRefresh) {
        pageIndex = isRefresh ? 1 : pageIndex + 1;
        return pageIndex;
    }

    /**
     * 通知那个请求完成
     */
    protected void finishRequest() {
        this.requestInFlight = false;
    }

    /**
     * Test-and-set: returns true while a request runs, so the caller skips; otherwise marks one
     * running and returns false, and finishRequest must clear it.
     */
    protected boolean wasRequestInFlight() {
        boolean skipRequest = requestInFlight;
        if (!requestInFlight) {
            requestInFlight = true;
        }
        return skipRequest;
    }

    @Override
    public boolean isDestroyed() {
        return view == null || view.isHostGone();
    }

    @Override
    public boolean isLoadingEnabled() {
        return loading;
    }
}
