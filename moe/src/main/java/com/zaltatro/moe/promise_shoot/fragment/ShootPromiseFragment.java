/*
 * Shows one paged list of promises for a single dating type passed in the arguments. newInstance
 * stores the type in the Bundle, getCreateData reads it back with 0 as the default, and fetchData
 * sends it with each page request. A ShootCounter event refreshes only the instance whose type
 * equals the event's value.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading2;
import com.zaltatro.moe.promise_shoot.adapter.ShootPromiseListAdapter2;
import com.zaltatro.moe.promise_shoot.model.ShootCounter;
import com.zaltatro.moe.promise_shoot.logic.ShootPromiseListLoader;
import com.pixiv.dfghsa.R;

public class ShootPromiseFragment extends TDataListFragmentLazyLoading2 {

    private View moeTipsRootLayout;
    /**
     * This is read from the arguments in getCreateData and stays 0 when the Bundle is null or
     * holds no value.
     */
    private int datingType = 0;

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

    public static ShootPromiseFragment newInstance(int dating_type) {
        ShootPromiseFragment publishListFragment = new ShootPromiseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dating_type", dating_type);
        publishListFragment.setArguments(bundle);
        return publishListFragment;
    }

    protected ShootPromiseListLoader createPresenter() {
        return new ShootPromiseListLoader(pageName, this);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        moeTipsRootLayout = contentView.findViewById(R.id.moe_tips_root_layout);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        moeTipsRootLayout.setBackground(null);
    }

    /**
     * For example, an event with value 1 refreshes the fragment made by newInstance(1), and the
     * one made with 0 ignores it.
     */
    public void onEventMainThread(ShootCounter event) {
        if (datingType == event.getValue()) {
            onRefresh();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot_promise;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        if (data != null) {
            datingType = data.getInt("dating_type", 0);
        }
    }

    /**
     * Requests page pageIndex + 1 for this fragment's dating type.
     */
    @Override
    protected void fetchData() {
        ((ShootPromiseListLoader) logic2).loadPromises(datingType, pageIndex + 1, pageSize);
    }

    protected ShootPromiseListAdapter2 buildAdapter() {
        return new ShootPromiseListAdapter2(this, dataList);
    }
}
