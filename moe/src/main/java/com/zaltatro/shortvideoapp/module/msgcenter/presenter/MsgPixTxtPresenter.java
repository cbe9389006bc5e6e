/*
 * Loads pages of assistant messages, 30 at a time, for the picture and text list. The protocol is
 * created lazily and reused. Success callbacks record the page, take hasMore from the server's
 * has-next flag and pass the data to the view. This presenter also exposes hasMore directly and
 * provides the same in-place merge of duplicate entities as its sibling presenters.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.AssistantMessageProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgPixTxtEntity;

import java.util.Iterator;
import java.util.List;

public class MsgPixTxtPresenter extends BaseListPresenter<SVMsgPixTxtEntity> implements ListContract.Presenter {

    /**
     * Created on the first loadPage call from the view's context.
     */
    private AssistantMessageProtocol loader;

    public MsgPixTxtPresenter(ListContract.ListView2<SVMsgPixTxtEntity> view, Bundle outBundle) {
        super(view, outBundle);
    }

    @Override
    public void initArgs(Bundle bundle) {

    }


    @Override
    public void loadPage(final boolean isFirstPage) {
        // When wasAlreadyLoading returns true, the call is dropped and no request is made.
        if (wasAlreadyLoading()) {
            return;
        }
        if (!isReady()) {
            view.setRefreshing(view.hasMore());
        }

        if (loader == null) {
            loader = new AssistantMessageProtocol(view.getContext());
        }

        // The success callback reads this captured page to record the current page. Failures leave
        // the current page as it was.
        final int page = nextPage(isFirstPage);
        int pageSize = 30;
        loader.fetchAssistantMessages(page, pageSize, new CacheableProtocol.HasNextListHandler<SVMsgPixTxtEntity>() {

            @Override
            public void onHasNextResult(boolean hasNextPage, List<SVMsgPixTxtEntity> datas) {
                if (!isReady()) {
                    finishLoading();
                    setCurrentPage(page);
                    // This field is also what the hasMore() override below returns.
                    hasMore = hasNextPage;
                    view.onDataLoaded(isFirstPage, datas);
                }
            }

            @Override
            public void onNoNetwork() {
                // Calls onError with -1 without checking isReady() first. onError then applies
                // that check itself.
                onError(-1, "网络无法连接");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (!isReady()) {
                    // This path reports the fixed message but does not call setRefreshing(false),
                    // so the indicator is left as the view has it.
                    finishLoading();
                    view.onRequestResult(isFirstPage, errorCode, "获取助手消息失败");
                }
            }
        });
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public boolean isSelf() {
        return true;
    }

    /**
     * New entities equal to an existing one replace it in oldItems and are removed from newItems,
     * so only unseen entities are returned. Both lists are changed in place. When either list is
     * null or empty, newItems is returned unchanged.
     */
    public List<SVMsgPixTxtEntity> mergeNewItems(List<SVMsgPixTxtEntity> oldItems, List<SVMsgPixTxtEntity> newItems) {
        if (newItems == null || newItems.isEmpty() || oldItems == null || oldItems.isEmpty()) {
            return newItems;
        }
        Iterator<SVMsgPixTxtEntity> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            SVMsgPixTxtEntity entity = iterator.next();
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
}
