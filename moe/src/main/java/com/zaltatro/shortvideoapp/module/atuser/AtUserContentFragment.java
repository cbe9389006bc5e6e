/*
 * Base fragment for a tab of selectable users, set up from arguments that hold a top offset, the
 * selection cap and the users already selected. onCreateView inflates the layout, binds a
 * LoadingStateView and calls lazyInit, which builds the layout manager and the subclass's adapter
 * and hands it initList. Loading starts in onLazyInit once the fragment is both visible and past
 * onViewCreated, by enabling loading on contentPresenter, which subclasses set through
 * setPresenter. The show and hide helpers switch stateView between loading, empty, network-error
 * and failure states, and both error states retry through reload.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.widget.LoadingStateView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次加载数据的时机
 * 1. 监听和系统触发，
 * 2. 进入页面前查询有没有数据，有则不加载，无则加载
 */
public abstract class AtUserContentFragment extends DelegateFragment {
    protected RecyclerView recyclerView;
    private LoadingStateView stateView;
    protected AtUserAdapter adapter;
    protected FixLinearLayoutManager layoutManager;
    protected int offset;
    private View loadingView;
    private View refreshView;
    protected List<SVMineFansFollowListEntity.SVMineFansFollowEntity> initList;
    protected AtUserContentContract.ContentPresenter contentPresenter;
    private boolean viewCreated2 = false;
    protected boolean dataLoaded = false;
    protected int maxNum = 10;

    /**
     * readArguments reads back the keys written here; a null list is stored as an empty ArrayList.
     */
    public static Bundle newArguments(int offset, int maxNum, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        args.putInt("max_num", maxNum);
        ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> arrayList = new ArrayList<>();
        if (list != null) {
            arrayList.addAll(list);
        }
        args.putParcelableArrayList("init_list", arrayList);
        return args;
    }

    /**
     * Without arguments the fields keep their defaults: offset 0, initList null and maxNum 10.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            offset = args.getInt("offset");
            initList = args.getParcelableArrayList("init_list");
            maxNum = args.getInt("max_num");
        }
    }

    @Override
    protected void onLazyInit() {
        // Both conditions are checked because setUserVisibleHint can arrive before the view
        // exists; onViewCreated calls this again, so whichever of the two comes last starts the
        // load.
        if (getUserVisibleHint() && viewCreated2) {
            // Loading is enabled again when the tab has never loaded or its adapter holds no rows,
            // so coming back to an empty tab asks again; dataLoaded is set even while
            // contentPresenter is still null.
            if (!dataLoaded || adapter == null || adapter.getData().isEmpty()) {
                dataLoaded = true;
                if (contentPresenter != null) {
                    contentPresenter.setLoadingEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes2.dk_sv_at_user_layout, container, false);
        recyclerView = (RecyclerView) findView(view, AppResources.IdRes2.recyclerview);
        loadingView = findView(view, AppResources.IdRes2.fx_common_loading_layout);
        refreshView = findView(view, AppResources.IdRes2.fx_common_refresh_layout);
        stateView = new LoadingStateView(getHostActivity());
        stateView.bind(view, recyclerView);
        // Runs before lazyInit, so on first creation the adapter branch is skipped; each
        // subclass's createAdapter sets the adapter's scroll offset itself.
        setListOffset(offset);
        lazyInit();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated2 = true;
        onLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FanxingLogger.debug("AtUserContentFragment", "setUserVisibleHint: " + isVisibleToUser);
        onLazyInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract AtUserAdapter createAdapter();

    public abstract void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

    public abstract void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

    public abstract CharSequence getTitle2();

    /**
     * Uses offset as the height of the loading and refresh layouts and as the adapter's scroll
     * offset; the null checks let it run before the views or the adapter exist.
     */
    public void setListOffset(int offset) {
        this.offset = offset;
        if (loadingView != null) {
            loadingView.getLayoutParams().height = offset;
        }
        if (refreshView != null) {
            refreshView.getLayoutParams().height = offset;
        }
        if (adapter != null) {
            adapter.setScrollOffset(offset);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the presenter cleared, onLazyInit and reload do nothing after destruction.
        contentPresenter = null;
    }

    /**
     * Called from onCreateView after recyclerView is found; subclass createAdapter implementations
     * use recyclerView and offset, and initList is null when the fragment had no arguments.
     */
    protected void lazyInit() {
        layoutManager = new FixLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        adapter.setSelectedList(initList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns -1 while there is no adapter; otherwise it returns the adapter's answer for the
     * letter.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (adapter != null) {
            position = adapter.getLetterPosition(letter);
        }
        return position;
    }

    public void setScrollTouchEnabled(boolean isShow) {
        if (adapter != null) {
            adapter.refreshAll(isShow);
        }
    }

    /**
     * scrollToPositionWithOffset with 0 pins the item to the top edge, not just somewhere into
     * view.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Called by subclasses after each load with whether it was the first page; it does nothing
     * here.
     */
    public void onPageLoaded(boolean firstpage){

    }

    protected void showLoading() {
        stateView.showLoadingOnly();
    }

    protected void hideLoading() {
        stateView.setLoadingVisible(false);
    }

    protected void showEmptyView() {
        stateView.setEmptyText(getEmptyText());
        stateView.setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_follow_240x240);
        stateView.setRefreshText("");
        stateView.setContainerClickListener(null);
        stateView.showEmpty();
    }

    /**
     * Clears the refresh button so that tapping anywhere in the container retries.
     */
    protected void showErrorView() {
        stateView.setRefreshText("");
        stateView.setRefreshBtnClickListener(null);
        stateView.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        stateView.showNetError();
    }

    protected void hideEmptyView() {
        stateView.showContent();
    }

    /**
     * Works like showErrorView but shows the given message in the failure state.
     */
    protected void showErrorText(String errorText) {
        stateView.setRefreshText("");
        stateView.setRefreshBtnClickListener(null);
        stateView.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        stateView.setFailText(errorText);
        stateView.showFail();

    }

    protected abstract String getEmptyText();

    /**
     * Retries by enabling loading on the presenter again; it does nothing once the presenter has
     * been cleared in onDestroy.
     */
    protected void reload() {
        if (contentPresenter != null) {
            contentPresenter.setLoadingEnabled(true);
        }
    }

}
