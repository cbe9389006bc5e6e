/*
 * Pages through a user's like list with LikeListProtocol, thirty items per request, and passes
 * results or errors to the view. It follows the base class's rules for the loading flag and page
 * counting. Unlike the fans list, it turns the refreshing indicator on only for the first page and
 * keeps no total count.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineLikeListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.LikeListProtocol;

/**
 * 点赞列表
 */

public class LikeListPresenter extends BaseListPresenter<SVMineLikeListEntity.SVMineLikeEntity> {
    private long userId;
    private LikeListProtocol protocol;

    public LikeListPresenter(ListContract.ListView2<SVMineLikeListEntity.SVMineLikeEntity> view, Bundle args) {
        super(view, args);
    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            // A missing key gives -1 and null arguments leave 0, and either value makes isSelf
            // false.
            userId = args.getLong("KEY_KG_ID", -1);
        }
    }

    @Override
    public void loadPage(final boolean firstPage) {
        if (wasAlreadyLoading()) {
            return;
        }
        if (protocol == null) {
            protocol = new LikeListProtocol(view.getContext());
        }
        // Next-page loads do not turn the refreshing indicator on, though both outcomes turn it
        // off.
        if (!isReady() && firstPage) {
            view.setRefreshing(true);
        }
        final int page = nextPage(firstPage);
        protocol.fetchLikes(userId, page, 30, new CacheableProtocol.ObjectHandler<SVMineLikeListEntity>() {
            @Override
            public void onResult(SVMineLikeListEntity data) {
                finishLoading();
                // Recorded before the host check, so the page count stays right even when the view
                // is gone.
                setCurrentPage(page);
                if (data != null) {
                    hasMore = data.hasNext;
                }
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
                onError(100000, "");
            }
        });
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (view != null) {
            view.onScrollStateChanged2(recyclerView, newState);
        }
    }

    @Override
    public boolean isSelf() {
        // Requires a positive id, so neither the -1 nor the 0 fallback can match the signed-in
        // account.
        return userId > 0 && userId == UserSession.getKugouId();
    }
}
