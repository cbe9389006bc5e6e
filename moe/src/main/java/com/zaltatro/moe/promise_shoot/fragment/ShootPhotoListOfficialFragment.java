/*
 * Shows a plain paged list from CoserPageListLoader.loadRecommend in a vertical linear list, with
 * ShootPhotoListSearchAdapter for the rows. This class only supplies the loader, adapter, layout
 * and request; paging and the fetchData calls come from the base list fragment.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.promise_shoot.adapter.ShootPhotoListSearchAdapter;
import com.zaltatro.moe.promise_shoot.logic.CoserPageListLoader;
import com.pixiv.dfghsa.R;

public class ShootPhotoListOfficialFragment extends TDataListFragment2 {

    /**
     * Each factory builds its own loader. fetchData casts logic2 to CoserPageListLoader, so the
     * field has to hold one of these or the cast throws.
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
        return buildAdapter();
    }

    public static ShootPhotoListOfficialFragment newInstance() {
        ShootPhotoListOfficialFragment fragment = new ShootPhotoListOfficialFragment();
        return fragment;
    }

    protected CoserPageListLoader createPresenter() {
        return new CoserPageListLoader(pageName, this);
    }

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

    /**
     * Asks for page pageIndex + 1, so a pageIndex of 0 requests page 1.
     */
    @Override
    protected void fetchData() {
        ((CoserPageListLoader) logic2).loadRecommend(pageIndex + 1, pageSize);
    }

    protected ShootPhotoListSearchAdapter buildAdapter() {
        return new ShootPhotoListSearchAdapter(this, dataList);
    }
}
