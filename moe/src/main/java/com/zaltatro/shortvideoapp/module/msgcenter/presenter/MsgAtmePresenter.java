/*
 * Loads pages of at-me messages, 30 at a time, and passes them to a list view. The protocol object
 * is created on the first load and reused after that. The page number, hasMore and the loading
 * state from BaseListPresenter change only inside the callbacks, and each callback acts only while
 * isReady() returns false. mergeNewItems folds freshly fetched entities into an existing list,
 * updating duplicates in place.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.AtMeMessageProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgAtmeEntity;

import java.util.Iterator;
import java.util.List;

public class MsgAtmePresenter extends BaseListPresenter<SVMsgAtmeEntity> implements ListContract.Presenter {

    /**
     * Null until the first loadPage call. The view's context must be available by then.
     */
    private AtMeMessageProtocol loader;

    public MsgAtmePresenter(ListContract.ListView2<SVMsgAtmeEntity> view, Bundle bundle) {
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
        // While not ready, the refresh indicator is set to whatever view.hasMore() reports before
        // the request starts.
        if (!isReady()) {
            view.setRefreshing(view.hasMore());
        }

        if (loader == null) {
            loader = new AtMeMessageProtocol(view.getContext());
        }

        // The page is computed before the request and captured as final. setCurrentPage runs only
        // in the success callback, so a failed request does not change the current page.
        final int nextPage = nextPage(isFirstPage);
        int pageSize = 30;
        loader.fetchAtMeMessages(nextPage, pageSize, new CacheableProtocol.HasNextListHandler<SVMsgAtmeEntity>() {

            @Override
            public void onHasNextResult(boolean hasNextPage, List<SVMsgAtmeEntity> data) {
                if (!isReady()) {
                    // finishLoading runs before the page, hasMore and view update. This order lets
                    // a loadPage triggered from onDataLoaded pass the wasAlreadyLoading check.
                    finishLoading();
                    setCurrentPage(nextPage);
                    hasMore = hasNextPage;
                    view.onDataLoaded(isFirstPage, data);
                }
            }

            @Override
            public void onNoNetwork() {
                if (!isReady()) {
                    LogUtils.debug("SVMsgCommentPresenter","onNetworkError");
                    // This calls the handler's own onError below with code 100000, so a lost
                    // network takes the normal failure path.
                    onError(100000, "网络无法连接");
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (!isReady()) {
                    finishLoading();
                    view.setRefreshing(false);
                    // The view always receives this fixed text; the server's errorMessage is
                    // ignored.
                    view.onRequestResult(isFirstPage, errorCode, "获取@我消息失败");
                }
            }
        });
    }


    /**
     * Each non-null new entity that equals an old one replaces it in place and is removed from
     * newItems. The method returns only the truly new entities. For old [A,B] and new [B',C] with
     * B' equal to B, old becomes [A,B'] and the result is [C]. Both lists are changed, and
     * newItems must support Iterator.remove. A null or empty list on either side returns newItems
     * untouched.
     */
    public List<SVMsgAtmeEntity> mergeNewItems(List<SVMsgAtmeEntity> oldItems, List<SVMsgAtmeEntity> newItems) {
        if (newItems == null || newItems.isEmpty() || oldItems == null || oldItems.isEmpty()) {
            return newItems;
        }
        Iterator<SVMsgAtmeEntity> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            SVMsgAtmeEntity entity = iterator.next();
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
        // Always true, regardless of the arguments.
        return true;
    }
}
