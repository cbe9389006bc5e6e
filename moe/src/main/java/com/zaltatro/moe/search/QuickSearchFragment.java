/*
 * A list fragment whose data logic is a SubjectSearchList tied to this fragment. createLogic and
 * createLogic3 each build their own instance. Loading is started by fetchData, which calls
 * loadSubjects. The adapter comes from createHistoryAdapter, which returns null in this class.
 */
package com.zaltatro.moe.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.search.adapter.SearchHistoryAdapter;
import com.zaltatro.moe.search.list.SubjectSearchList;

public class QuickSearchFragment extends TDataListFragment2 {

    @Override
    protected BaseLogic createLogic() {
        return createDataLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createDataLogic();
    }

    protected void onInitViews() {

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createHistoryAdapter();
    }


    @Override
    protected void fetchData() {
        ((SubjectSearchList) logic2).loadSubjects();
    }

    protected SubjectSearchList createDataLogic() {
        return new SubjectSearchList(getSourcePath(), this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return getDefaultLayout();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Returns null here. createAdapter hands on whatever this returns.
     */
    protected SearchHistoryAdapter createHistoryAdapter() {
        return null;
    }

}
