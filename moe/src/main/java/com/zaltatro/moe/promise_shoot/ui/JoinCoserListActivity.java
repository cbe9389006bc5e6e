/*
 * Shows a fixed list of users passed in by the caller, with no fetch, paging or pull-to-refresh.
 * toStartActivity appends the users to the static dataList and starts the screen. beginAction
 * later copies them into the inherited list the adapter reads, and onDestroy empties the static
 * list. That static field shadows the inherited one, so plain dataList is the shared buffer and
 * super.dataList is the screen's own list.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.promise_shoot.adapter.JoinCoserListAdapter;
import com.zaltatro.moe.user.MoeUserEntity;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * 参与的coser列表，数据由启动方传入后直接展示
 */
public class JoinCoserListActivity extends TDataListActivity2 {

    /**
     * Hand-off buffer between toStartActivity and the running screen; it belongs to the class, not
     * the instance, so it outlasts the Intent and is emptied in onDestroy.
     */
    public static ArrayList<MoeUserEntity> dataList = new ArrayList<>();

    @Override
    protected JsonListRequest createLogic() {
        return creatLogic();
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createAdapter();
    }

    public static void toStartActivity(Context context, ArrayList<MoeUserEntity> userEntityArrayList) {
        // Appends rather than replaces, so users from a call made while an earlier screen is still
        // alive join the ones already buffered.
        dataList.addAll(userEntityArrayList);
        Intent intent = new Intent(context, JoinCoserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent paramIntent) {

    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("参与的coser");
        if (!isRefreshEnabled()) recyclerView.setRefreshView(null);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_join_coser_list;
    }

    /**
     * Pull-to-refresh is off because there is nothing to reload. fetchData is left empty for the
     * same reason.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected EmptyListTemplate creatLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    protected JoinCoserListAdapter createAdapter() {
        // Binds to the inherited list, which starts empty; beginAction fills it later and then
        // calls notifyDataSetChanged.
        return new JoinCoserListAdapter(this, super.dataList);
    }

    /**
     * After a 1000 ms delay, this shows the list and marks load-more as NO_MORE so no paging is
     * requested. It then copies the shared list into the list data and redraws.
     */
    @Override
    protected void beginAction() {
        super.beginAction();
        MyApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageHelper.hideTips();
                if (recyclerView.getLoadMoreView() != null) {
                    recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
                }
                unlockScrolling();
                // Unqualified dataList resolves to this class's static buffer, so this copies the
                // buffered users into the list the adapter reads.
                JoinCoserListActivity.super.dataList.addAll(dataList);
                ((JoinCoserListAdapter) adapter).notifyDataSetChanged();
            }
        }, 1000);
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared buffer so the next toStartActivity starts with no users; the
        // per-screen list filled in beginAction keeps its own entries.
        dataList.clear();
    }
}
