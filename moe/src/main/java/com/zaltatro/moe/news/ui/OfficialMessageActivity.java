/*
 * Shows official bulletin messages in a list that opens scrolled to its last item and grows upward
 * as more batches arrive. Pull-to-refresh is routed to the base load-more path. Each batch is
 * reversed and inserted at the top, and lastMessageId takes the m_id of the top item so the next
 * request continues from it. Bottom loading is always switched off, and the refresh header is
 * removed once a batch comes back empty. A successful load posts a DotEvent over EventBus.
 */
package com.zaltatro.moe.news.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.news.adapter.OfficialMessageAdapter;
import com.zaltatro.moe.news.entity.NewsCommEntity;
import com.zaltatro.moe.news.entity.DotEvent;
import com.zaltatro.moe.news.logic.NewsOfficialListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class OfficialMessageActivity extends TDataListActivity2 {
    /**
     * Paging cursor sent with each request; it starts at 0, and after each batch it holds the m_id
     * of the first list item.
     */
    private int lastMessageId;
    private int tabIndex;


    @Override
    protected JsonListRequest createLogic() {
        return creatLogic();
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createOfficialAdapter();
    }

    /**
     * Opens the screen with the tab index in the intent extras under "key_tab_index", which
     * getCreateData requires.
     */
    public static void startActivity(Context context, int tabIndex) {
        Intent intent = new Intent(context, OfficialMessageActivity.class);
        intent.putExtra("key_tab_index", tabIndex);
        context.startActivity(intent);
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
        titleText.setText("官方公告");
    }

    /**
     * Calls the base load-more path instead of the base refresh, and lastMessageId is not reset
     * here, so a pull continues from the current cursor.
     */
    @Override
    public void onRefresh() {
        super.onLoadMore();
    }

    @Override
    protected void updateLoadMoreState(ArrayList cacheTlist) {
        // The footer is always set to NO_MORE, because new items only arrive at the top through
        // the pull-down header.
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        if (recyclerView.getRefreshView() != null) {
            // An empty batch removes the refresh view so no further pulls are possible; a
            // non-empty batch just ends its animation.
            if (cacheTlist.size() == 0) {
                recyclerView.setRefreshView(null);
            } else {
                recyclerView.getRefreshView().finishRefresh();
            }
        }
    }

    @Override
    protected void onAfterAddData() {
        super.onAfterAddData();
        // Reads index 0 because appendData puts each new batch at the front, so the top item
        // belongs to the latest batch loaded.
        lastMessageId = ((NewsCommEntity) dataList.get(0)).getM_id();
    }

    @Override
    protected void onEmptyData() {
        // With nothing loaded, the no-data view is shown; if earlier items exist, an empty result
        // only removes the refresh header.
        if(dataList.size() == 0)
        {
            showNoData();
        }else {
            if (recyclerView.getRefreshView() != null) {
                recyclerView.setRefreshView(null);
            }
        }
    }

    @Override
    protected void appendData(final ArrayList tlist) {
        // older messages are prepended so the list reads oldest to newest
        Collections.reverse(tlist);
        // The size before insertion tells a first load (0) apart from a later one.
        int startPosition = dataList.size();
        dataList.addAll(0, tlist);
        loadedCount += tlist.size();
        onAfterAddData();
        final LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager());
        // On the first load, the list jumps to its last item (for example position 19 for a batch
        // of 20) and is redrawn in full.
        if (startPosition == 0) {
            manager.scrollToPosition(((OfficialMessageAdapter) adapter).getItemCount() - 1);
            ((OfficialMessageAdapter) adapter).notifyDataSetChanged();
        } else {
            ((OfficialMessageAdapter) adapter).notifyItemRangeInserted(0, tlist.size());

            // Later batches are announced as an insert at positions 0 to n-1. After a 100 ms
            // delay, the list scrolls to one row above the first visible row, but only when that
            // position is greater than 0.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (manager.findFirstVisibleItemPosition() - 1 > 0) {
                        recyclerView.getRecyclerView().scrollToPosition(manager.findFirstVisibleItemPosition() - 1);
                    }
                }
            }, 100);
        }
    }

    @Override
    protected NewsOfficialListLogic creatLogic() {
        return new NewsOfficialListLogic(TAG, this);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * tabIndex is only checked here. Missing extras leave it at its default of 0, while extras
     * that lack the key give -1 and throw.
     */
    @Override
    protected void getCreateData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            tabIndex = intent.getExtras().getInt("key_tab_index", -1);
        }
        if (tabIndex == -1) {
            throw new RuntimeException("tabIndex不能为-1");
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_musician_message;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }


    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Requests 20 bulletin items after lastMessageId for the current user, with no visibility
     * check.
     */
    @Override
    protected void fetchData() {
        ((NewsOfficialListLogic) logic).loadOfficialNews(MoeUserDao.getUserID(), "notice_bulletin", lastMessageId, 20);
    }

    protected OfficialMessageAdapter createOfficialAdapter() {
        return new OfficialMessageAdapter(this, dataList);
    }

    @Override
    public void onLogicCallback(UIGeter caller, int callbackCode) {
        // The base class handles the callback first; on code 32500, a DotEvent is posted with
        // fixed arguments rather than the tabIndex field.
        super.onLogicCallback(caller, callbackCode);
        switch (callbackCode) {
            case 32500:
                EventBus.getDefault().post(new DotEvent(1, 0, 2));
        }
    }
}
