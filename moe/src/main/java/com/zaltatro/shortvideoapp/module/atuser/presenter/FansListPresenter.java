/*
 * Fetches one user's fans for the @-user page, 30 a page: setLoadingEnabled starts a request
 * through a protocol made on first use, and each callback frees the in-flight guard first. A
 * refresh asks for page 1 and keeps the total count; each result's hasNext becomes the loading
 * flag.
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.SVMineFansFollowListProtocol;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContentContract;

/**
 * Description：粉丝列表
 */
public class FansListPresenter extends BaseListPresenter<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

    //粉丝列表的总数
    private int totalCount;
    //用户序号
    private long kugouId;
    //协议
    private SVMineFansFollowListProtocol protocol;

    public FansListPresenter(AtUserContentContract.ContentView<SVMineFansFollowListEntity.SVMineFansFollowEntity> view,long userId) {
        super(view, null);
        this.kugouId = userId;
    }

    @Override
    public void setLoadingEnabled(final boolean isRefresh) {
        // A call made while a request runs is dropped, not queued, and leaves the page number as
        // it was.
        if (!wasRequestInFlight()) {
            if (!isReady() && view.hasMore()) {
                view.setRefreshing(true);
            }

            if (protocol == null) {
                protocol = createProtocol();
            }
            // pageIndex starts at 1, so a first call without refresh asks for page 2; after pages
            // 1 and 2, a refresh asks for 1 again.
            protocol.fetchList(kugouId, nextPage(isRefresh), 30, new CacheableProtocol.ObjectHandler<SVMineFansFollowListEntity>() {
                @Override
                public void onResult(SVMineFansFollowListEntity result) {
                    finishRequest();
                    // A null result keeps the earlier count and loading flag, and the view gets
                    // null data.
                    if (result != null) {
                        if (isRefresh) {
                            totalCount = result.count;
                        }
                        loading = result.hasNext;
                    }
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onDataLoaded(isRefresh, result == null ? null : result.list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Stops the refresh indicator even when isReady() is true, unlike the other
                    // callbacks; a refresh shows the error view, a later page reports failure with
                    // code 100000.
                    finishRequest();
                    view.setRefreshing(false);
                    //通知界面显示无网络界面
                    if (isRefresh) {
                        view.showError();
                    } else {
                        view.onRequestResult(false, 100000, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    finishRequest();
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onRequestResult(isRefresh, code, msg);
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onRestoreState(Bundle outBundle) {

    }

    protected SVMineFansFollowListProtocol createProtocol() {
        return new SVMineFansFollowListProtocol(view.getContext(), 0);
    }
}
