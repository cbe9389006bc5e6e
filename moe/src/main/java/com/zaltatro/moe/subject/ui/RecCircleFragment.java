/*
 * Shows recommended plate groups as a vertical list, loaded through PartListLoader and drawn by
 * CommunityPartAdapter. getCreateData marks that there is no next page, and fetchData calls
 * loadParts with no page arguments.
 */
package com.zaltatro.moe.subject.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.adapter.CommunityPartAdapter;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.subject.loader.PartListLoader;
import com.pixiv.dfghsa.R;

/**
 * 推荐分区
 */
public class RecCircleFragment extends TDataListFragmentLazyLoading {

    @Override
    protected BaseLogic createLogic() {
        return createRecCircleLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createRecCircleLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPartAdapter();
    }

    /**
     * Sets no arguments, unlike CosFragment.newInstance, so getCreateData here reads no Part.
     */
    public static RecCircleFragment newInstance() {
        RecCircleFragment fragment = new RecCircleFragment();
        return fragment;
    }

    protected PartListLoader createRecCircleLogic() {
        return new PartListLoader(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        // Runs after the base getCreateData in this hook and clears the next-page flag.
        setHaveNextPageData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_plate;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Casts logic2 to PartListLoader, which is what both logic hooks return through
     * createRecCircleLogic.
     */
    @Override
    protected void fetchData() {
        ((PartListLoader) logic2).loadParts();
    }


    protected CommunityPartAdapter createPartAdapter() {
        CommunityPartAdapter adapter = new CommunityPartAdapter(this, dataList);
        return adapter;
    }

    public void onEventMainThread(PlateAction event) {
        if (event.action == 2 && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
            }

        }
    }

    @Override
    protected String getEmptyText() {
        return "目前没有圈子哦~";
    }
}
