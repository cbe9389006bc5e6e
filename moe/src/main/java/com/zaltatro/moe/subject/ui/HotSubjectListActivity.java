/*
 * Shows hot topics in one vertical list, with HotSubjectLoader supplying data and
 * HotSubjectAdapter drawing rows. getCreateData sets the page size to 100, while fetchData calls
 * loadHotSubjects(40) with no page index and without pageSize.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.subject.loader.HotSubjectLoader;
import com.zaltatro.moe.subject.adapter.HotSubjectAdapter;
import com.pixiv.dfghsa.R;

public class HotSubjectListActivity extends TDataListActivity2 {



    public static void startActivtiy(Context context) {
        Intent intent = new Intent(context, HotSubjectListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected HotSubjectLoader creatLogic() {
        return new HotSubjectLoader(TAG, this);
    }

    @Override
    protected void getCreateData(Intent data) {
        // Changes the base page size for this screen only; fetchData does not pass it to the
        // loader.
        setPageSize(100);
    }


    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("热门话题");
    }

    @Override
    protected int createContetntView() {
        // The same layout SubjectFaceActivity uses.
        return R.layout.activity_blacked_list;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void fetchData() {
        ((HotSubjectLoader) logic).loadHotSubjects(40);
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return newAdapter();
    }

    protected HotSubjectAdapter newAdapter() {
        // The cast in fetchData relies on creatLogic returning a HotSubjectLoader, and this
        // adapter reads the same dataList.
        return new HotSubjectAdapter(this, dataList);
    }
}
