/*
 * Lists posts for one topic name, which startActivtiy passes in as the "weekSubject" extra, in a
 * linear list titled with a fixed label. The base list activity pages through the posts by calling
 * fetchData, which asks PostSearchLoader for page pageIndex + 1 of pageSize items.
 * WeekSubjectPostAdapter draws the rows over the shared dataList.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.subject.adapter.WeekSubjectPostAdapter;
import com.zaltatro.moe.subject.loader.PostSearchLoader;
import com.pixiv.dfghsa.R;

public class SubjectWeekActivity extends TDataListActivity2 {

    private String weekSubject = "";

    /**
     * createLogic delegates to creatLogic, so each call builds a new PostSearchLoader.
     */
    @Override
    protected JsonListRequest createLogic() {
        return creatLogic();
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createPostAdapter();
    }

    public static void startActivtiy(Context context, String weekSubject) {
        Intent intent = new Intent(context, SubjectWeekActivity.class);
        intent.putExtra("weekSubject", weekSubject);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected PostSearchLoader creatLogic() {
        return new PostSearchLoader(TAG, this);
    }

    @Override
    protected void getCreateData(Intent intent) {
        if (intent != null) {
            // getStringExtra yields null when the extra is missing; the null replaces the empty
            // default and reaches the loader as is.
            weekSubject = intent.getStringExtra("weekSubject");
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_blacked_list;
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("本周话题");
    }

    protected boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        return layoutManager;
    }

    /**
     * The +1 makes a pageIndex of 0 request page 1.
     */
    @Override
    protected void fetchData() {
        ((PostSearchLoader) logic).searchPosts(weekSubject, pageIndex + 1, pageSize);
    }

    protected WeekSubjectPostAdapter createPostAdapter() {
        return new WeekSubjectPostAdapter(this, dataList);
    }
}
