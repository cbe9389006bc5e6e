/*
 * Loads the account's follow groups for a list view through FollowGroupProtocol, using the
 * loading-state helpers of BaseListPresenter. setLoadingEnabled starts one fetch when none is in
 * flight. It then reports the list, an error or a no-network result back to the view.
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContentContract;
import com.zaltatro.shortvideoapp.module.atuser.entity.UserCatalogGroupEntity;
import com.zaltatro.shortvideoapp.module.atuser.protocol.FollowGroupProtocol;

import java.util.List;

/**
 * Description：粉丝目录
 */
public class CatalogPresenter extends BaseListPresenter<UserCatalogGroupEntity> {
    private FollowGroupProtocol catalogProtocol;
    private long kugouId;
    /**
     * The id is stored once and sent with every group fetch.
     */
    public CatalogPresenter(AtUserContentContract.ContentView<UserCatalogGroupEntity> view,long kugouId) {
        super(view, null);
        this.kugouId=kugouId;
    }

    @Override
    public void setLoadingEnabled(final boolean isRefresh) {
        // Starts a fetch only when wasRequestInFlight() is false; each callback calls
        // finishRequest first.
        if (!wasRequestInFlight()) {
            if (!isReady()) {
                if (isRefresh && view.hasMore()) {
                    view.setRefreshing(true);
                }
            }

            // The protocol is created on first use and reused for later fetches.
            if (catalogProtocol == null) {
                catalogProtocol = createCatalogProtocol();
            }
            catalogProtocol.fetchFollowGroups(kugouId, new CacheableProtocol.CountListHandler<UserCatalogGroupEntity>() {
                @Override
                public void onCountResult(int count, List<UserCatalogGroupEntity> list) {
                    // The count argument is not used; loading is cleared only when a list arrives,
                    // and the view is updated only while isReady() is false.
                    finishRequest();
                    if (list != null) {
                        loading = false;
                    }
                    if (!isReady()) {
                        view.setRefreshing(false);
                        view.onDataLoaded(isRefresh, list == null ? null : list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Unlike the other callbacks, this one updates the view without checking
                    // isReady(): a refresh shows the error view, and a load-more gets a failed
                    // result with code 100000 and a fixed message.
                    finishRequest();
                    view.setRefreshing(false);
                    if (isRefresh) {
                        view.showError();
                    } else {
                        view.onRequestResult(false, 100000, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc");
                    }
                }

                @Override
                public void onError(Integer code, String msg) {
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

    /**
     * Protected factory, so a subclass can supply another protocol; it is called once per
     * presenter.
     */
    protected FollowGroupProtocol createCatalogProtocol() {
        return new FollowGroupProtocol(view.getContext());
    }
}
