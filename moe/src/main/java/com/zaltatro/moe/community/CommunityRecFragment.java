/*
 * Paged post list, 20 per page, loaded by a CommunityIndexLoader and shown through a
 * CommunityPostAdapter. Callback code 1 carries banners that go straight to the adapter and skip
 * the base class. All other codes go to the base handling. Deleted posts are taken out of dataList
 * by an EventBus handler.
 */
package com.zaltatro.moe.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CommunityPostAdapter;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.logic.CommunityIndexLoader;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * 大家的讨论
 */

public class CommunityRecFragment extends TDataListFragmentLazyLoading {

    @Override
    protected BaseLogic createLogic() {
        return createIndexLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        // Each call builds a separate CommunityIndexLoader, and fetchData's cast relies on logic2
        // being one.
        return createIndexLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPostAdapter();
    }

    protected CommunityIndexLoader createIndexLoader() {
        return new CommunityIndexLoader(pageName, this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        setPageSize(20);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_fcous;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Asks for the page after pageIndex with a size of 20, so pageIndex 1 requests page 2.
     */
    @Override
    protected void fetchData() {
        ((CommunityIndexLoader) logic2).requestIndex(pageIndex + 1, pageSize);
    }

    protected CommunityPostAdapter createPostAdapter() {
        return new CommunityPostAdapter(this, dataList);
    }

    @Override
    protected void initClass() {
        super.initClass();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            // Banner results go only to the adapter. The base class never sees code 1, so it does
            // no list or loading-state handling for it.
            case 1:
                ((CommunityPostAdapter)adapter).setBanners((ArrayList) geter.getReturnObject());
                break;
            default:
                super.onLogicCallback(geter, callbackCode);
                break;
        }
    }

    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            // Removes the first post equal to the event's post, then redraws, even when nothing
            // matched.
            dataList.remove(event.getPost());
            ((CommunityPostAdapter)adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is cast and unregistered from the EventBus after the base teardown.
        super.onDestroy();
        ((CommunityPostAdapter)adapter).unregisterEventBus();
    }
}
