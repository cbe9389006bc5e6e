/*
 * Loads pages of comment messages, 30 at a time, for the user id taken from the arguments. One of
 * two protocols is chosen by showPageType. Both branches handle results the same way: hasMore is
 * inferred from whether a full page came back, and error 200002 counts as an empty last page
 * instead of a failure. isSelf compares the argument user id with the signed-in session's id.
 * Callbacks act only while isReady() returns false.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.CommentsProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.MessageCommentProtocol;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;

import java.util.List;

public class MsgCommentPresenter extends BaseListPresenter<SVComment> implements ListContract.Presenter {
    /**
     * Used when showPageType is 0. It is created on first use and kept.
     */
    private MessageCommentProtocol commentLoader;
    /**
     * Used for any other showPageType. It is created on first use and kept.
     */
    private CommentsProtocol showPageLoader;
    private int showPageType;
    private long userId;

    public MsgCommentPresenter(ListContract.ListView2<SVComment> view, Bundle outBundle) {
        super(view, outBundle);
    }

    @Override
    public void initArgs(Bundle args) {
        if(args!=null){
            // Missing keys default to 0. With null args both stay 0, which picks the first branch
            // and makes isSelf false.
            userId = args.getLong("KEY_KG_ID", 0L);
            showPageType = args.getInt("KEY_SHOW_PAGE_IN_TYPE", 0);
        }
    }

    @Override
    public void loadPage(boolean isFirstPage) {
        if (wasAlreadyLoading()) {
            return;
        }
        if (!isReady()) {
            view.setRefreshing(view.hasMore());
        }
        loadComments(isFirstPage);
    }

    @Override
    public boolean isSelf() {
        // An id of 0 or less never counts as the current user, even if it equals the session
        // value.
        return userId > 0 && userId == UserSession.getKugouId();
    }

    private void loadComments(final boolean isFirstPage) {
        // 0 selects MessageCommentProtocol; any other value selects CommentsProtocol.
        if (showPageType == 0) {
            if (commentLoader == null) {
                commentLoader = new MessageCommentProtocol(view.getContext());
            }

            final int page = nextPage(isFirstPage);
            int pageSize = 30;
            commentLoader.fetchMessageComments(page, pageSize, userId, new CacheableProtocol.CountListHandler<SVComment>() {
                @Override
                public void onCountResult(int count, List<SVComment> list) {
                    if (!isReady()) {
                        finishLoading();
                        setCurrentPage(page);
                        // The server gives only a count and a list, so a page of exactly 30 means
                        // more may follow. With 29 items hasMore is false. A final page of exactly
                        // 30 leads to one more request that returns fewer. A null list counts as
                        // 0.
                        hasMore = ((list != null ? list.size() : 0) == 30);
                        view.onDataLoaded(isFirstPage, list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (!isReady()) {
                        // This routes into this handler's onError with 100000, which is not
                        // 200002, so the view gets the failure message.
                        onError(100000, "网络无法连接");
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if(!isReady()){
                        finishLoading();
                        //200002按无数据处理
                        if(errorCode==200002){
                            // With 200002, the page is still recorded and hasMore becomes false.
                            // The view receives null data instead of an error, so it can show the
                            // empty state.
                            setCurrentPage(page);
                            hasMore=false;
                            view.onDataLoaded(isFirstPage, null);
                        }else{
                            view.setRefreshing(false);
                            // The refresh indicator is stopped and the view gets a fixed message.
                            // The server's errorMessage is not used.
                            view.onRequestResult(isFirstPage, errorCode, "获取评论消息失败");
                        }
                    }
                }
            });
        }else {
            // Same paging and error handling as the branch above, but the request goes through
            // CommentsProtocol.fetchComments.
            if (showPageLoader == null) {
                showPageLoader = new CommentsProtocol(view.getContext());
            }

            final int page = nextPage(isFirstPage);
            int pageSize = 30;
            showPageLoader.fetchComments(page, pageSize, userId, new CacheableProtocol.CountListHandler<SVComment>() {
                @Override
                public void onCountResult(int count, List<SVComment> list) {
                    if (!isReady()) {
                        finishLoading();
                        setCurrentPage(page);
                        // The same full-page rule applies here: exactly 30 items keeps loading
                        // enabled.
                        hasMore = ((list != null ? list.size() : 0) == 30);
                        view.onDataLoaded(isFirstPage, list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (!isReady()) {
                        onError(100000, "网络无法连接");
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if(!isReady()){
                        finishLoading();
                        //200002按无数据处理
                        if(errorCode==200002){
                            setCurrentPage(page);
                            hasMore=false;
                            view.onDataLoaded(isFirstPage, null);

                        }else{
                            view.setRefreshing(false);
                            view.onRequestResult(isFirstPage, errorCode, "获取评论消息失败");
                        }
                    }
                }
            });
        }
    }
}
