/*
 * Mentions load page by page with a cursor. fetchData asks NewsAtListLogic for 20 "at" messages
 * from lastMessageId. After each page is added, onAfterAddData moves the cursor to the m_id of the
 * last row in dataList. onRefresh resets the cursor to 0 before the base refresh runs. fetchData
 * therefore reads the cursor that the previous page left behind.
 */
package com.zaltatro.moe.news.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.news.adapter.NewsAtAdapter;
import com.zaltatro.moe.news.entity.NewsAtEntity;
import com.zaltatro.moe.news.logic.NewsAtListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.pixiv.dfghsa.R;

/**
 * The messages that mention the user ("@ me"), 20 a page after the last one loaded, as the message centre's
 * header opens them.
 */
public class MyAtMsgActivity extends TDataListActivity2<NewsAtListLogic, NewsAtEntity, NewsAtAdapter> {
    /** The id of the last message loaded, the cursor of the next page; 0 asks for the newest. */
    private int lastMessageId;

    @Override
    protected NewsAtListLogic creatLogic() {
        return new NewsAtListLogic(TAG, this);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_musician_message;
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.client_layer_help_button).setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("@我的");
    }

    @Override
    public void onRefresh() {
        // Set before calling super, so any fetch the refresh starts asks for the newest page and
        // not the rows after the current last one.
        lastMessageId = 0;
        super.onRefresh();
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected NewsAtAdapter getDataAdapter() {
        return new NewsAtAdapter(this, dataList);
    }

    @Override
    protected void fetchData() {
        ((NewsAtListLogic) logic).loadNews(MoeUserDao.getUserID(), "at", lastMessageId, 20);
    }

    @Override
    protected void onAfterAddData() {
        super.onAfterAddData();
        if (!dataList.isEmpty()) {
            // If the rows end with m_id 870, the next fetchData passes 870. An empty list keeps
            // the previous cursor.
            lastMessageId = dataList.get(dataList.size() - 1).getM_id();
        }
    }
}
