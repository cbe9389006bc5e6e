/*
 * Shows the official coser list as a plain linear list, using a CoserPageListLoader as logic and a
 * ShootCoserListSearchAdapter for rows. fetchData asks the loader for page pageIndex+1 of
 * pageSize, and the paging counters belong to TDataListFragment2. isAutoLoad returns false, and
 * the layout is the shared fragment_data_list.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.promise_shoot.adapter.ShootCoserListSearchAdapter;
import com.zaltatro.moe.promise_shoot.logic.CoserPageListLoader;
import com.pixiv.dfghsa.R;

public class ShootCoserListOfficialFragment extends TDataListFragment2 {
    /**
     * Each call to createPresenter builds a new CoserPageListLoader, so this and createLogic3
     * return separate instances.
     */
    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createSearchAdapter();
    }

    public static ShootCoserListOfficialFragment newInstance() {
        ShootCoserListOfficialFragment fragment = new ShootCoserListOfficialFragment();
        return fragment;
    }

    protected CoserPageListLoader createPresenter() {
        return new CoserPageListLoader(pageName, this);
    }

    /**
     * Only delegates to the base class; no extra views are looked up.
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list;
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void fetchData() {
        ((CoserPageListLoader) logic2).loadPage(pageIndex + 1, pageSize);
    }


    protected ShootCoserListSearchAdapter createSearchAdapter() {
        return new ShootCoserListSearchAdapter(this, dataList);
    }
}
