/*
 * Sets up a vertical list fragment whose logic is a SubjectSearchLoader and whose rows are drawn
 * by SubjectSearchResultAdapter over dataList. Automatic loading is turned off through isAutoLoad.
 */
package com.zaltatro.moe.subject.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.subject.loader.SubjectSearchLoader;
import com.zaltatro.moe.subject.adapter.SubjectSearchResultAdapter;
import com.pixiv.dfghsa.R;

public class HotRecSubjectFragment extends TDataListFragment2 {

    @Override
    protected BaseLogic createLogic() {
        return createHotRecLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        // Both logic hooks build a new SubjectSearchLoader tied to pageName, so each call returns
        // a separate instance.
        return createHotRecLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createSubjectResultAdapter();
    }

    protected SubjectSearchLoader createHotRecLogic() {
        return new SubjectSearchLoader(pageName, this);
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

    }

    protected SubjectSearchResultAdapter createSubjectResultAdapter() {
        // Hands the adapter this fragment and dataList, so rows reflect whatever dataList holds
        // when the adapter draws.
        SubjectSearchResultAdapter adapter = new SubjectSearchResultAdapter(this, dataList);
        return adapter;
    }
}
