/*
 * Loads a user's relationship list page by page through SVMineFansFollowListProtocol built with
 * type 0, and hands each result or error to the view. The base class's loading flag keeps one
 * request in flight, and its current page decides which page comes next. The user id is read from
 * the arguments while the object is being constructed. The first page's result also records the
 * total count.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.SVMineFansFollowListProtocol;

/**
 * 粉丝列表
 */

public class FansListPresenter extends BaseListPresenter<SVMineFansFollowListEntity.SVMineFansFollowEntity> {
    /**
     * Set by initArgs while the base constructor runs, so adding a field initializer here would
     * overwrite that value after the super call. It stays 0 when the arguments are null and is -1
     * when they lack the key.
     */
    private long userId;
    private SVMineFansFollowListProtocol protocol;
    private int totalCount;

    public FansListPresenter(ListContract.ListView2<SVMineFansFollowListEntity.SVMineFansFollowEntity> view, Bundle args) {
        super(view, args);
    }

    @Override
    public void loadPage(final boolean firstPage) {
        if (wasAlreadyLoading()) {
            return;
        }
        if (!isReady() && view.hasMore()) {
            view.setRefreshing(true);
        }
        if (protocol == null) {
            protocol = createProtocol();
        }
        // Gives page 1 for a refresh and current plus one otherwise. currentPage only advances on
        // success, so when page 3 fails (current 2), the retry asks for page 3 again.
        final int page = nextPage(firstPage);
        protocol.fetchList(userId, page, 30, new CacheableProtocol.ObjectHandler<SVMineFansFollowListEntity>() {
            @Override
            public void onResult(SVMineFansFollowListEntity data) {
                finishLoading();
                setCurrentPage(page);
                // A null result keeps the previous hasMore and still reaches the view as a null
                // list.
                if (data != null) {
                    if (firstPage) {
                        totalCount = data.count;
                    }
                    hasMore = data.hasNext;
                }
                // isReady is true once the view is null or its host is gone. By this point the
                // loading state has been updated, but the view is left untouched.
                if (isReady()) {
                    return;
                }
                view.setRefreshing(false);
                view.onDataLoaded(firstPage, data == null ? null : data.list);
            }

            @Override
            public void onError(int code, String msg) {
                finishLoading();
                if (isReady()) {
                    return;
                }
                view.setRefreshing(false);
                view.onRequestResult(firstPage, code, msg);
            }

            @Override
            public void onNoNetwork() {
                // Routed through onError so that loading ends and the view gets the failure in the
                // same way.
                onError(100000, "");
            }
        });
    }

    protected SVMineFansFollowListProtocol createProtocol() {
        return new SVMineFansFollowListProtocol(view.getContext(), 0);
    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            userId = args.getLong("KEY_KG_ID", -1);
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public boolean isSelf() {
        return userId > 0 && userId == UserSession.getKugouId();
    }
}
