/*
 * Fills a user's works tab. onCreate builds the presenter from the tab's arguments, the list loads
 * through checkVisibleLoad once the view exists and the tab is shown, and onDataLoaded puts each
 * page into the adapter. A tap on a video row opens the player on the whole loaded list at that
 * row.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.OpusListPresenter;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.widget.PtrPresenterWidget;

import java.util.List;

/**
 * The works tab of a user's page: the user's videos from OpusListPresenter, opened in the player
 * as the own works (from 115) or another user's (from 116).
 */
public class SVOpusListNestScrollFragment extends SVMineSubNestScrollFragment {

    private OpusListPresenter presenter;
    private PtrPresenterWidget scrollListener;

    public static SVOpusListNestScrollFragment newInstance(int type, int offset, Bundle outArgs) {
        SVOpusListNestScrollFragment fragment = new SVOpusListNestScrollFragment();
        fragment.setArguments(createArguments(type, offset, outArgs));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OpusListPresenter(this, getArguments());
        scrollListener = new PtrPresenterWidget<>(getActivity(), presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setItemClickListener((BaseListAdapter.OnItemClickListener) this);
        // Checked again here because a visibility change before the view existed could not load,
        // as checkVisibleLoad needs the list view.
        checkVisibleLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each change of visibility rechecks; a load starts only while the tab and its page are
        // shown and no page has loaded yet.
        checkVisibleLoad();
    }

    @Override
    public CharSequence getTitle() {
        return getListType() == 0 ? "\u4f5c\u54c1" : super.getTitle();
    }

    @Override
    public void loadData(Bundle customExtra, boolean isCache) {
        loadFirstPage(presenter, customExtra, isCache);
    }

    @Override
    public void onDataLoaded(boolean isCache, List<TopicEntity> data) {
        super.onDataLoaded(isCache, data);
        if (adapter != null) {
            // A fresh first page replaces the rows; a later page is appended.
            if (isCache) {
                adapter.replaceData(data);
            } else {
                adapter.addAll(data);
            }
        }
        // Marks the tab loaded, so checkVisibleLoad will not load it again until reload or
        // cancelLoad clears the flag.
        super.onLoadComplete(isCache);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!isHostInvalid() && ClickThrottle.canClick() && adapter.getData().size() > 0) {
            int viewType = adapter.getItemViewType(position);
            // Rows of view type 0, 1 or 3 open nothing.
            if (viewType == 0 || viewType == 3 || viewType == 1) {
                return;
            }
            // Turns the adapter position into a data index, clamped to the list: with one header
            // row, position 5 gives 4; with 3 videos, position 10 gives 2.
            position = Math.max(0, Math.min(position - adapter.getHeaderCount(), adapter.getData().size() - 1));
            TopicEntity vo = (TopicEntity) adapter.getData().get(position);
            // The user id is the signed-in user's for the own works, else the video's owner,
            // narrowed from long to int.
            int kugouId = presenter.isSelf() ? (int) UserSession.getKugouId() : (int) vo.getKugou_id();
            Bundle bundle = new Bundle();
            bundle.putInt("key.from", presenter.isSelf() ? 115 : 116);
            bundle.putInt("key.position", position);
            bundle.putInt("key.user.id", kugouId);
            PageRouter.openPlayer(getActivity(), bundle, adapter.getData());
        }
    }
}
