/*
 * Lazily loaded list backed by a PartListLoader and a CommunityPartAdapter. Every fetch makes the
 * same requestPartList call with no page argument. After each update the load-more footer is
 * forced to NO_MORE, so the list never pages. isAutoLoad returns false.
 */
package com.zaltatro.moe.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CommunityPartAdapter;
import com.zaltatro.moe.community.logic.PartListLoader;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * 热圈页面
 */

public class CommunityHotPlateFragment extends TDataListFragmentLazyLoading {


    @Override
    protected BaseLogic createLogic() {
        // Each call builds a separate PartListLoader, and fetchData's cast relies on logic2 being
        // one.
        return createPartListLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPartListLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPartAdapter();
    }

    protected PartListLoader createPartListLoader() {
        return new PartListLoader(pageName, this);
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
     * pageIndex is ignored, so every fetch sends the same request.
     */
    @Override
    protected void fetchData() {
        ((PartListLoader)logic2).requestPartList();
    }

    protected CommunityPartAdapter createPartAdapter() {
        return new CommunityPartAdapter(this, dataList);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        super.onLogicCallback(geter, callbackCode);
    }

    /**
     * Replaces the base load-more handling: whatever cacheTlist holds, the footer, when present,
     * is set to NO_MORE.
     */
    @Override
    protected void updateLoadMoreState(ArrayList cacheTlist) {
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
    }

    @Override
    protected String getEmptyText() {
        return "热区还在路上哦~\n点击屏幕召唤试试看";
    }

}
