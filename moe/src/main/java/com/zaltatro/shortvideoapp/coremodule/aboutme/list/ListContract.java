/*
 * Pairs the list screens' view, which adds a scroll-state callback on top of PagedView, with a
 * presenter that adds paging queries, an owner check and a source type to the shared frame
 * presenter.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideo.common.frame.PagedView;
import com.zaltatro.shortvideo.common.frame.impl.RecyclerPresenter;

public interface ListContract {
    interface ListView2<K> extends PagedView<K,Presenter> {
        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
    }

    interface Presenter extends com.zaltatro.shortvideo.common.frame.Presenter, RecyclerPresenter {
        int getSourceType();

        boolean isSelf();

        void loadPage(boolean firstPage);

        boolean isLoading();

        boolean hasMore();
    }
}
