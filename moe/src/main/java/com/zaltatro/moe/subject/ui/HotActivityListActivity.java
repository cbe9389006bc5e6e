/*
 * Lists activities in a vertical list under a title bar, loading them page by page through
 * ActivityListLoader and drawing them with HotActivityAdapter over dataList. fetchData casts logic
 * to ActivityListLoader, the type creatLogic returns, so the two must stay in step.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.subject.loader.ActivityListLoader;
import com.zaltatro.moe.subject.adapter.HotActivityAdapter;
import com.pixiv.dfghsa.R;

public class HotActivityListActivity extends TDataListActivity2 {

    public static void startActivtiy(Context context) {
        Intent intent = new Intent(context, HotActivityListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected ActivityListLoader creatLogic() {
        return new ActivityListLoader(TAG, this);
    }

    @Override
    protected void getCreateData(Intent data) {

    }


    @Override
    protected void findViews() {
        super.findViews();
        // bindTitleBar is called here so that titleText can be used when initViews sets the title.
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("热门活动");
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_activity_list;
    }

    @Override
    protected boolean isAutoLoad() {
        // Returns false, so this screen does not enable the base class's automatic loading.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Requests the next page, pageIndex + 1. The page goes before the size here.
     */
    @Override
    protected void fetchData() {
        ((ActivityListLoader) logic).loadActivities(pageIndex + 1, pageSize);
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return newAdapter();
    }

    protected HotActivityAdapter newAdapter() {
        // The adapter receives this activity in both leading parameters and gets the dataList that
        // fetchData's results populate.
        return new HotActivityAdapter(this, this, dataList);
    }
}
