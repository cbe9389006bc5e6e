/*
 * Loads the videos a user has favourited, page by page, for a list view built on
 * BaseListPresenter. initArgs reads the user id and page type and stores the role as a State
 * constant. isSelf recomputes that role from the current session. loadPage creates one
 * FavoriteVideoProtocol the first time it runs and requests 30 items per page. It then passes the
 * list, the has-more flag or the error to the view.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.presenters;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.topic.entity.TopicDetailListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.FavoriteVideoProtocol;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter extends BaseListPresenter<TopicEntity>  {
    private FavoriteVideoProtocol protocol;
    private long kugouId;
    /**
     * Holds a State constant, HOST (1) or GUEST (0), unlike the swapped value that the video list
     * sends.
     */
    private int state;

    private int pageType; //自己的，其他人的，还是单独页

    public TopicListPresenter(ListContract.ListView2<TopicEntity> view, Bundle outBundle) {
        super(view, outBundle);
    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            kugouId = args.getLong("KEY_KG_ID", -1);
            pageType = args.getInt("KEY_SHOW_PAGE_IN_TYPE", SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST);

            state = computeState(kugouId, pageType);

            // Ids 0 and -1 give the view an empty first page at once. With null arguments this
            // step is skipped and the id stays 0.
            if (kugouId == 0 || kugouId == -1) {
                view.onDataLoaded(true, new ArrayList<TopicEntity>());
            }
        }
    }

    /**
     * A main-tab page counts as the owner whatever the id. Elsewhere only a positive id equal to
     * the session id is the owner.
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

    /** Where the list is shown: the main tab, another user's page, or a page of its own. */
    public int getPageType() {
        return pageType;
    }

    @Override
    public boolean isSelf() {
        // Recomputed so that a login change after initArgs is picked up. The stored field is
        // updated as well.
        state = computeState(kugouId, pageType);
        return state == SVBaseHomeContract.State.HOST;
    }

    @Override
    public void loadPage(final boolean firstPage) {
        if (kugouId <= 0) {
            view.setRefreshing(false);
        } else if (!wasAlreadyLoading()) {
            if (!isReady() && firstPage) {
                view.setRefreshing(true);
            }
            if (protocol == null) {
                protocol = new FavoriteVideoProtocol(view.getContext());
            }
            if (pageType == SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST) {
                // On the main tab each load uses the current session id, or 0 when there is no
                // session.
                kugouId = UserSession.isAvailable() ? UserSession.getKugouId() : 0;
            }
            final int page = nextPage(firstPage);
            protocol.fetchFavorites(kugouId, page, 30, new CacheableProtocol.ObjectHandler<TopicDetailListEntity>() {
                @Override
                public void onResult(TopicDetailListEntity data) {
                    finishLoading();
                    setCurrentPage(page);

                    List<TopicEntity> entities = null;
                    // A null body leaves hasMore as it was and passes a null list to the view.
                    if (data != null) {
                        hasMore = data.isHasNext();
                        entities = data.getList();
                    }
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onDataLoaded(firstPage, entities);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    finishLoading();
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onRequestResult(firstPage, errorCode, errorMessage);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Gets the same cleanup as a server error, with code 100000 and an empty
                    // message.
                    onError(100000, "");
                }
            });
        }
    }
}
