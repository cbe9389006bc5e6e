/*
 * Runs coser keyword searches as a paged list, using a CoserHitsListLoader as logic and a
 * ShootCoserListSearchAdapter for rows. search() records the key, resets paging when the key
 * changes and asks the loader for the next page. fetchData reuses the stored searchKey, so loads
 * started by the base class keep the last query.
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
import com.zaltatro.moe.promise_shoot.logic.CoserHitsListLoader;
import com.pixiv.dfghsa.R;

public class ShootCoserListSearchFragment extends TDataListFragment2 {
    /**
     * Holds the last key passed to search; it starts as "" until search is called.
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
        return createSearchAdapter();
    }

    public static ShootCoserListSearchFragment newInstance() {
        ShootCoserListSearchFragment fragment = new ShootCoserListSearchFragment();
        return fragment;
    }

    /**
     * TextUtils.equals treats two nulls as equal. A new key resets paging to page 1, while
     * repeating the same key keeps pageIndex, so with pageIndex 2 the call requests page 3.
     */
    public void search(String key) {
        if (!TextUtils.equals(key, searchKey)) {
            pageIndex = 0;
            loadedCount = 0;
        }
        searchKey = key;
        // Before the logic exists, the key is only stored, and a later fetchData picks it up.
        if (logic2 != null) {
            ((CoserHitsListLoader) logic2).searchByKey(pageIndex + 1, pageSize, key);
        }
    }

    /**
     * Each call builds a new CoserHitsListLoader, so createLogic and createLogic3 receive
     * different objects.
     */
    protected CoserHitsListLoader createPresenter() {
        return new CoserHitsListLoader(pageName, this);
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
        ((CoserHitsListLoader) logic2).searchByKey(pageIndex + 1, pageSize, searchKey);
    }


    protected ShootCoserListSearchAdapter createSearchAdapter() {
        return new ShootCoserListSearchAdapter(this, dataList);
    }
}
