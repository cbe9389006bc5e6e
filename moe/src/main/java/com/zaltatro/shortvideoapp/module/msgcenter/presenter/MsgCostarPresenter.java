/*
 * Loads pages of co-star messages, 30 at a time, through a protocol created once and reused, and
 * passes the results to a list view. Paging state changes only in the callbacks, and each callback
 * is ignored once isReady() returns true. mergeNewItems removes incoming entities that already
 * exist in the current list after updating them in place.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.CostarListProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgCostarEntity;

import java.util.Iterator;
import java.util.List;

public class MsgCostarPresenter extends BaseListPresenter<SVMsgCostarEntity> implements ListContract.Presenter {

    /**
     * Null until the first loadPage call. It is then kept for every later page.
     */
    private CostarListProtocol loader;

    public MsgCostarPresenter(ListContract.ListView2<SVMsgCostarEntity> view, Bundle bundle) {
        super(view, bundle);
    }

    @Override
    public void initArgs(Bundle args) {

    }

    @Override
    public void loadPage(final boolean isFirstPage) {
        // When wasAlreadyLoading returns true, the call is dropped and no request is made.
        if (wasAlreadyLoading()) {
            return;
        }
        if (!isReady()) {
            // The refresh indicator reflects view.hasMore() only while not ready.
            view.setRefreshing(view.hasMore());
        }

        if (loader == null) {
            loader = new CostarListProtocol(view.getContext());
        }

        // Captured before the request. It becomes the current page only when the success callback
        // runs.
        final int page = nextPage(isFirstPage);
        int pageSize = 30;
        loader.fetchCostarList(page, pageSize, new CacheableProtocol.HasNextListHandler<SVMsgCostarEntity>() {

            @Override
            public void onHasNextResult(boolean hasNextPage, List<SVMsgCostarEntity> data) {
                if (!isReady()) {
                    finishLoading();
                    setCurrentPage(page);
                    // Here the server reports whether another page exists, instead of the count
                    // being inferred from the page size.
                    hasMore = hasNextPage;
                    view.onDataLoaded(isFirstPage, data);
                }
            }

            @Override
            public void onNoNetwork() {
                if (!isReady()) {
                    LogUtils.debug("SVMsgCommentPresenter","onNetworkError");
                    // Forwards to this handler's onError with code 100000.
                    onError(100000, "网络无法连接");
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (!isReady()) {
                    finishLoading();
                    view.setRefreshing(false);
                    // The spinner is stopped and the view gets a fixed message. errorMessage is
                    // discarded.
                    view.onRequestResult(isFirstPage, errorCode, "获取合演消息失败");
                }
            }
        });
    }

    /**
     * Entities equal to an old one (by equals) overwrite it and are dropped from newItems. Null
     * entries are skipped and stay in the result. For old [A] and new [A',B] the result is [B],
     * and old becomes [A']. Null or empty inputs return newItems as-is.
     */
    public List<SVMsgCostarEntity> mergeNewItems(List<SVMsgCostarEntity> oldItems, List<SVMsgCostarEntity> newItems) {
        if (newItems == null || newItems.isEmpty() || oldItems == null || oldItems.isEmpty()) {
            return newItems;
        }
        Iterator<SVMsgCostarEntity> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            SVMsgCostarEntity entity = iterator.next();
            if (entity == null) {
                continue;
            }
            int index = oldItems.indexOf(entity);
            if (index < 0) {
                continue;
            }
            oldItems.set(index, entity);
            iterator.remove();
        }
        return newItems;
    }

    @Override
    public boolean isSelf() {
        return true;
    }
}
