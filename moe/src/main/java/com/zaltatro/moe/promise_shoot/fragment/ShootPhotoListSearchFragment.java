/*
 * Shows paged search results for a text key. search stores the key and requests a page right away
 * if the loader exists. Later pages and refreshes go through fetchData, which reuses the stored
 * key, so both paths send the same kind of request.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.promise_shoot.adapter.ShootCoserListSearchAdapter;
import com.zaltatro.moe.promise_shoot.logic.CoserSearchListLoader;
import com.pixiv.dfghsa.R;

public class ShootPhotoListSearchFragment extends TDataListFragment2 {

    /**
     * This stays empty until search is called, and fetchData sends whatever is stored here.
     */
    private String searchKey = "";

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

    public static ShootPhotoListSearchFragment newInstance() {
        ShootPhotoListSearchFragment fragment = new ShootPhotoListSearchFragment();
        return fragment;
    }

    /**
     * Repeating the same key keeps paging as it is: with pageIndex at 2 it asks for page 3, while
     * a new key asks for page 1. The key is stored even while logic2 is still null, so a later
     * fetchData uses it.
     */
    public void search(String key) {
        // A different key starts again at the first page, as the coser search does.
        if (!TextUtils.equals(key, searchKey)) {
            pageIndex = 0;
            loadedCount = 0;
        }
        searchKey = key;
        if (logic2 != null) {
            ((CoserSearchListLoader) logic2).searchByKey(pageIndex + 1, pageSize, key);
        }
    }

    protected CoserSearchListLoader createPresenter() {
        return new CoserSearchListLoader(pageName, this);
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

    @Override
    protected void fetchData() {
        ((CoserSearchListLoader) logic2).searchByKey(pageIndex + 1, pageSize, searchKey);
    }

    protected ShootCoserListSearchAdapter buildAdapter() {
        return new ShootCoserListSearchAdapter(this, dataList);
    }
}
