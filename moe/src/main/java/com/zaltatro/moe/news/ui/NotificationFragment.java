/*
 * Shows a paged list of notice-type messages for one tab inside the base message fragment. Paging
 * uses lastMessageId: a refresh resets it to 0, each fetch sends it with a page size of 20, and
 * each appended batch moves it to the m_id of the last list item so the next request continues
 * from there. Fetching only happens while the fragment is visible. A successful load broadcasts
 * refresh and dot events over EventBus tagged with this fragment's tab index.
 */
package com.zaltatro.moe.news.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.news.adapter.NotificationAdapter;
import com.zaltatro.moe.news.entity.NewsCommEntity;
import com.zaltatro.moe.news.entity.DotEvent;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.entity.RefreshEvent;
import com.zaltatro.moe.news.logic.NotificationListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class NotificationFragment extends BaseMessageFragment {

    /**
     * Paging cursor; 0 asks for the first page, and onRefresh puts it back to 0 before reloading.
     */
    int lastMessageId = 0;

    /**
     * Both logic hooks call createNotificationLogic, so each one receives its own
     * NotificationListLogic instance.
     */
    @Override
    protected BaseLogic createLogic() {
        return createNotificationLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createNotificationLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createNotificationAdapter();
    }

    /**
     * The tab index travels in the arguments bundle under "key_tab_index"; getCreateData reads it
     * back and rejects -1, so callers must pass a real index.
     */
    public static NotificationFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        args.putInt("key_tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getCreateData(Bundle arguments) {
        super.getCreateData(arguments);

        if (arguments != null) {
            tabIndex = arguments.getInt("key_tab_index", -1);
        }
        // When arguments are null, tabIndex keeps its earlier value, and this check still throws
        // if that value is -1.
        if (tabIndex == -1) {
            throw new RuntimeException("tabIndex不能为-1");
        }

    }

    @Override
    public void loadIfEmpty() {
        // Fetches when the list has never been created, or when it is empty and the fragment is
        // attached; a non-empty list is left alone.
        if (dataList == null || (dataList.size() == 0 && isAdded())) {
            fetchData();
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        recyclerView.getRecyclerView().scrollToPosition(0);
        onRefresh();
    }

    protected NotificationListLogic createNotificationLogic() {
        return new NotificationListLogic(pageName, this);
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
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onRefresh() {
        // Cleared before the base refresh, so that a fetch started by the refresh begins at the
        // first page rather than after the old last item.
        lastMessageId = 0;
        super.onRefresh();
    }

    @Override
    protected void fetchData() {
        // Skipped while the fragment is not visible; otherwise requests 20 notice items following
        // lastMessageId for the current user.
        if (!visible) {
            return;
        }
        ((NotificationListLogic) logic2).loadNotifications(MoeUserDao.getUserID(), "notice", lastMessageId, 20);
    }

    @Override
    protected void onAfterAddData() {
        super.onAfterAddData();
        // Takes the m_id of the last item; if the list ends with an item whose m_id is 31, the
        // next fetch passes 31. The list must hold at least one item here.
        lastMessageId = ((NewsCommEntity) dataList.get(dataList.size() - 1)).getM_id();
    }

    @Override
    public void onLogicCallback(UIGeter caller, int callbackCode) {
        switch (callbackCode) {
            // Code 32503 is handled here instead of by the base class: it ends the refresh state,
            // marks the footer as having no more items and redraws the whole list.
            case 32503:
                resetRefreshState();
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
                ((NotificationAdapter) adapter).notifyDataSetChanged();
                break;
            default:
                super.onLogicCallback(caller, callbackCode);
                break;
        }
        // Runs after the switch, so code 32500 is first processed by the base class and then
        // announced with a RefreshEvent and a DotEvent for this tab.
        if (callbackCode == 32500) {
            EventBus.getDefault().post(new RefreshEvent());
            EventBus.getDefault().post(new DotEvent(tabIndex, 0, 1));
        }
    }

    protected NotificationAdapter createNotificationAdapter() {
        return new NotificationAdapter(this, dataList);
    }

    /**
     * Does nothing until the adapter exists; afterwards it passes the entity to the
     * NotificationAdapter.
     */
    public void addNewsInfo(NewsInfoEntity newsInfoEntity) {
        if (adapter != null) {
            ((NotificationAdapter) adapter).setNewsInfo(newsInfoEntity);
        }
    }
}
