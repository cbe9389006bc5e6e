package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.AboutMeAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.SVBaseHomeContract;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;

import java.util.List;

/**
 * A tab of a user's page below its header (the works, the likes): a grid of videos that starts below
 * the header's height (offset top) and loads when it is on show and its user is known. The page
 * hands it the user's arguments (reload) and tells it when the page itself shows or hides.
 */
public abstract class SVMineSubNestScrollFragment extends BasePagerFragment
        implements ListContract.ListView2<TopicEntity>, BaseListAdapter.OnItemClickListener {

    private static final String KEY_LIST_TYPE = "KEY_SUB_LIST_TYPE";
    private static final String KEY_OFFSET_TOP = "KEY_SUB_OFFSET_TOP";
    private static final int SPAN_COUNT = 3;

    protected RecyclerView recyclerView;
    protected GridLayoutManager layoutManager;
    protected AboutMeAdapter adapter;
    /** True once the tab has a user whose list it may load. */
    protected boolean canLoad;
    private boolean parentVisible = true;
    private boolean loaded;
    private RecyclerView.RecycledViewPool viewPool;
    private ListContract.Presenter listPresenter;

    /** The tab's arguments: the page's own (user, where shown), the tab's type and its offset top. */
    public static Bundle createArguments(int type, int offset, Bundle outArgs) {
        Bundle args = outArgs != null ? new Bundle(outArgs) : new Bundle();
        args.putInt(KEY_LIST_TYPE, type);
        args.putInt(KEY_OFFSET_TOP, offset);
        return args;
    }

    public int getListType() {
        return getArguments() != null ? getArguments().getInt(KEY_LIST_TYPE) : 0;
    }

    public CharSequence getTitle() {
        return "";
    }

    /** Loads the tab's list for the arguments when isCache (a fresh first page) is asked for. */
    public abstract void loadData(Bundle customExtra, boolean isCache);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        int pageType = args != null ? args.getInt("KEY_SHOW_PAGE_IN_TYPE", SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST)
                : SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST;
        adapter = new AboutMeAdapter(getListType(), pageType);
        long kugouId = args != null ? args.getLong("KEY_KG_ID", 0) : 0;
        canLoad = kugouId > 0 || pageType == SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new GridLayoutManager(inflater.getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        if (viewPool != null) {
            recyclerView.setRecycledViewPool(viewPool);
        }
        recyclerView.setAdapter(adapter);
        Bundle args = getArguments();
        if (args != null) {
            adapter.setHeaderHeight(args.getInt(KEY_OFFSET_TOP));
        }
        return recyclerView;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        viewPool = pool;
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    /** The space the page's header leaves above the list. */
    public void setOffsetTop(int top) {
        Bundle args = getArguments();
        if (args != null) {
            args.putInt(KEY_OFFSET_TOP, top);
        }
        if (adapter != null) {
            adapter.setHeaderHeight(top);
        }
    }

    /** The page shows or hides: the tab loads only while both are on show. */
    public void onParentVisibleHintChanged(boolean visible) {
        parentVisible = visible;
    }

    /** The page's user changed (or came back): load again, or only if the tab is on show. */
    public void reload(Bundle args, boolean justCheckVisible) {
        if (args != null && getArguments() != null) {
            getArguments().putAll(args);
        }
        canLoad = true;
        loaded = false;
        if (justCheckVisible) {
            checkVisibleLoad();
        } else {
            loadData(args, true);
        }
    }

    /** Loads the first page once while the tab and its page are on show. */
    protected void checkVisibleLoad() {
        if (!loaded && canLoad && parentVisible && getUserVisibleHint() && recyclerView != null) {
            loadData(getArguments(), true);
        }
    }

    /**
     * Loads for the arguments: the first page when the tab is on show, a fresh page (isCache) is
     * asked for and the tab may load; on show and fresh but not allowed, nothing; else the pending
     * load is dropped.
     */
    protected void loadFirstPage(BaseListPresenter<TopicEntity> presenter, Bundle customExtra, boolean isCache) {
        if (presenter != null) {
            presenter.initArgs(customExtra);
            if (getUserVisibleHint() && isCache) {
                if (canLoad) {
                    presenter.loadPage(true);
                }
            } else {
                cancelLoad();
            }
        }
    }

    protected void cancelLoad() {
        loaded = false;
    }

    protected void onLoadComplete(boolean isCache) {
        loaded = true;
    }

    /** The list's scroll state changed. */
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        onListScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onDataLoaded(boolean isCache, List<TopicEntity> data) {
        if (adapter != null) {
            adapter.setShowError(false);
        }
    }

    @Override
    public void onRequestResult(boolean isSuccess, int code, String msgStr) {
        if (adapter != null && !isSuccess && adapter.isDataEmpty()) {
            adapter.setShowError(true);
        }
    }

    @Override
    public boolean hasMore() {
        return listPresenter != null && listPresenter.hasMore();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {
        listPresenter = presenter;
    }

    /** True once the tab has left its page. */
    @Override
    public boolean isHostGone() {
        return !isAdded() || getView() == null;
    }
}
