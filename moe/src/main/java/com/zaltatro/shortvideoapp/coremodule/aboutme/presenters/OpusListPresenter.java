/*
 * Loads a user's videos page by page for a list view, built on the paging helpers of
 * BaseListPresenter. initArgs must run first. It reads the user id and page type and turns them
 * into the owner or visitor value the request expects. loadPage creates one UserVideosRequest the
 * first time it runs and asks for 30 items per page. Its callback records the page and the
 * has-more flag, then passes the list or the error to the view.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.presenters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.opus.myvideos.UserVideosRequest;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;

import java.util.List;

/**
 * 作品列表
 */
public class OpusListPresenter extends BaseListPresenter<TopicEntity> {
    private UserVideosRequest opusProtocol;
    private long kugouId;
    /**
     * Holds the request's role value, not a State constant: 0 for the owner and 1 for a visitor.
     */
    private int state;
    private int pageType; //自己的，其他人的，还是单独页

    public OpusListPresenter(ListContract.ListView2<TopicEntity> view, Bundle outBundle) {
        super(view, outBundle);
    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            kugouId = args.getLong("KEY_KG_ID", -1);
            pageType = args.getInt("KEY_SHOW_PAGE_IN_TYPE", SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST);

            // 请求参数中主人为 0，访客为 1
            int state = computeState(kugouId, pageType);
            // The switch swaps the constants. State.GUEST (0) becomes 1 and State.HOST (1) becomes
            // 0. computeState only returns those two values.
            switch (state) {
                case SVBaseHomeContract.State.GUEST:
                    this.state = 1;
                    break;
                case SVBaseHomeContract.State.HOST:
                    this.state = 0;
            }
        }

        // With null arguments kugouId keeps its default 0, so this branch runs then as well. The
        // view gets a first page with a null list at once, and no request is made.
        if (kugouId == 0 || kugouId == -1) {
            view.onDataLoaded(true, null);
        }
    }

    /**
     * A main-tab page counts as the owner whatever the id. Elsewhere only a positive id equal to
     * the logged-in id is the owner. Example: pageType 2 with id 0 gives GUEST.
     */
    private int computeState(long kugouId, int pageType) {
        int state = SVBaseHomeContract.State.GUEST;
        if (pageType == SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST) {
            //tab me 页的话，直接视为主人
            state = SVBaseHomeContract.State.HOST;
        } else if (kugouId > 0) {
            if (kugouId == UserSession.getKugouId()) {
                state = SVBaseHomeContract.State.HOST;
            } else {
                state = SVBaseHomeContract.State.GUEST;
            }
        } else {
            state = SVBaseHomeContract.State.GUEST;
        }
        return state;
    }

    @Override
    public boolean isSelf() {
        return state == 0;
    }

    @Override
    public void loadPage(final boolean firstPage) {
        if (kugouId <= 0) {
            view.setRefreshing(false);
        } else if (!wasAlreadyLoading() && !isReady()) {
            if (firstPage) {
                view.setRefreshing(true);
            }
            if (opusProtocol == null) {
                opusProtocol = new UserVideosRequest(view.getContext());
            }
            if (pageType == SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST) {
                // On the main tab the id is read from the session on every load, and becomes 0
                // when no session is available.
                kugouId = UserSession.isAvailable() ? UserSession.getKugouId() : 0;
            }
            // Kept final so the callback records the page this request asked for.
            final int page = nextPage(firstPage);
            opusProtocol.loadVideos(state, kugouId, page, 30, new CacheableProtocol.HasNextListHandler<TopicEntity>("hasNext","list") {
                @Override
                public void onHasNextResult(boolean hasNext, List<TopicEntity> entities) {
                    finishLoading();
                    setCurrentPage(page);
                    OpusListPresenter.this.hasMore = hasNext;

                    // Results reach the view only while isReady() is false.
                    if (!OpusListPresenter.this.isReady()) {
                        OpusListPresenter.this.view.setRefreshing(false);
                        OpusListPresenter.this.view.onDataLoaded(firstPage, entities);
                    }

                }

                @Override
                public void onError(Integer errorCode, String errorMsg) {
                    finishLoading();
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onRequestResult(firstPage, errorCode, errorMsg);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Sends the no-network case through onError with code 100000. This clears the
                    // loading state and tells the view in the same way as a server error.
                    onError(10_0000, "");
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The scroll state goes to the view only while one is attached.
        if (view != null) {
            view.onScrollStateChanged2(recyclerView, newState);
        }
    }

}
