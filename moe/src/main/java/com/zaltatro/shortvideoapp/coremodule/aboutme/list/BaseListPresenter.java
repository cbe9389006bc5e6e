package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * 空间各种数据列表页基类
 */

public abstract class BaseListPresenter<T> implements ListContract.Presenter {
    /**
     * The last page that returned a result; pages start at 1.
     */
    private int currentPage = 1;
    protected ListContract.ListView2<T> view;
    protected boolean hasMore = false;
    private boolean loading = false;

    public BaseListPresenter(ListContract.ListView2<T> view, Bundle args) {
        // initArgs runs inside this constructor, before subclass field initializers, so fields it
        // sets must not have initializers.
        this.view = view;
        view.setPresenter(this);
        initArgs(args);
    }

    /** Reads the page's arguments (whose list, which page it shows). */
    public abstract void initArgs(Bundle args);

    /** Loads the first page, or the next one. */
    public abstract void loadPage(boolean firstPage);

    public boolean isLoading() {
        return loading;
    }

    /** Restoring the page reads its arguments again. */
    @Override
    public void onRestoreState(Bundle args) {
        initArgs(args);
    }

    @Override
    public boolean isDestroyed() {
        return view == null || !view.isHostGone();
    }

    /** The list's scroll asks for the first page (true) or the next one (false). */
    @Override
    public void setLoadingEnabled(boolean firstPage) {
        loadPage(firstPage);
    }

    /** A next page is wanted while there is one and none is loading. */
    @Override
    public boolean isLoadingEnabled() {
        return hasMore && !loading;
    }

    protected int nextPage(boolean firstPage) {
        // A first page always restarts at 1; otherwise it is the next page, so after page 2 comes
        // page 3.
        return firstPage ? 1 : currentPage + 1;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    protected void finishLoading() {
        loading = false;
    }

    // returns true if a load is already running, otherwise marks one as started
    protected boolean wasAlreadyLoading() {
        if (loading) {
            return true;
        }
        loading = true;
        return false;
    }

    @Override
    public boolean isReady() {
        return view == null || view.isHostGone();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int getSourceType() {
        // 1 for the logged-in user's own list, otherwise 0.
        return isSelf() ? 1 : 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (view != null) {
            view.onScrollStateChanged2(recyclerView, newState);
        }
    }
}
