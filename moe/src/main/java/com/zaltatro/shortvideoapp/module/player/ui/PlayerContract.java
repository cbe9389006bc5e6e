package com.zaltatro.shortvideoapp.module.player.ui;

import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;

/**
 * The player's vertical pager: its view (the pages of videos), the presenter that feeds and follows
 * it, and the pull-to-refresh part of a player page with its presenter.
 */
public interface PlayerContract {

    /** The pager of videos; it is attached through onViewClick with the page's root view. */
    interface PlayerListView extends ViewClickListener {
        void selectItem(int position);

        void reloadList(int position);

        void notifyListChanged();

        void showEmptyView(boolean show);

        void showBlackBackground();

        void onItemChanged(boolean isDelete);

        void setLoopMode(boolean isLoopModeLeft);

        void startAutoPlay();

        void stopAutoPlay();

        View getPagerView();

        void onNetworkChanged(boolean isNetworkConnected);

        void onVisibilityChanged(boolean isVisibleToUser);

        void onPlayerStatusChanged(int playerStatus);
    }

    /**
     * Feeds the pager: selectPage takes the page turned to, onPageSelected the pager's scroll state,
     * setSwipeEnabled loads the list again.
     */
    interface PlayerListPresenter extends PlayerUiContracts.PagerContract {
    }

    /** The pull-to-refresh part of a player page. */
    interface RefreshContract {
        void bindView(View parent);

        void setSinglePlayer(boolean singlePlayer);

        void cancelRefresh();

        void setCanRefreshTop(boolean enable);

        void setCanRefreshBottom(boolean enable);

        void resetContent();

        void setLoadingText(String text);
    }

    /** The presenter a refresh part asks for a new list. */
    interface PagePresenterContract extends Presenter {
        void requestRefresh();
    }
}
