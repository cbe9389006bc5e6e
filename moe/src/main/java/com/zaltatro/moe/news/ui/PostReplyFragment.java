/*
 * Lists reply messages for one tab, paged by lastMessageId with a page size of 20. A refresh
 * resets the cursor to 0, and each appended batch moves it to the m_id of the last item. A
 * successful load posts a DotEvent over EventBus for this tab.
 */
package com.zaltatro.moe.news.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.news.adapter.PostReplyAdapter;
import com.zaltatro.moe.news.entity.NewsCommEntity;
import com.zaltatro.moe.news.entity.DotEvent;
import com.zaltatro.moe.news.logic.NewsReplyListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class PostReplyFragment extends BaseMessageFragment {

    /**
     * Starts at 0 by Java default and returns to 0 on each refresh.
     */
    private int lastMessageId;

    @Override
    protected BaseLogic createLogic() {
        return createReplyLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createReplyLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createReplyAdapter();
    }

    /**
     * Stores the tab index in the arguments bundle under "key_tab_index".
     */
    public static PostReplyFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        PostReplyFragment fragment = new PostReplyFragment();
        args.putInt("key_tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    protected NewsReplyListLogic createReplyLogic() {
        return new NewsReplyListLogic(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_post_reply;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onRefresh() {
        lastMessageId = 0;
        super.onRefresh();
    }

    /**
     * Requests 20 reply items after lastMessageId for the current user; unlike the notification
     * list, it runs whether or not the fragment is visible.
     */
    @Override
    protected void fetchData() {
        ((NewsReplyListLogic) logic2).loadReplies(MoeUserDao.getUserID(), "reply", lastMessageId, 20);
    }

    @Override
    public void onLogicCallback(UIGeter caller, int callbackCode) {
        // Base handling comes first; code 32500 additionally posts a DotEvent carrying this
        // fragment's tabIndex.
        super.onLogicCallback(caller, callbackCode);
        switch (callbackCode) {
            case 32500:
                EventBus.getDefault().post(new DotEvent(tabIndex, 0, 1));
        }
    }

    @Override
    public void loadIfEmpty() {
        // Fetches only when the list is null, or when it is empty while the fragment is attached.
        if (dataList == null || (dataList.size() == 0 && isAdded())) {
            fetchData();
        }
    }

    /**
     * Left empty, so this tab neither scrolls nor refreshes when asked.
     */
    @Override
    public void scrollToTopAndRefresh() {

    }

    @Override
    protected void onAfterAddData() {
        super.onAfterAddData();
        // Moves the cursor to the last item's m_id, so a list ending with m_id 31 makes the next
        // fetch pass 31. The list must not be empty here.
        lastMessageId = ((NewsCommEntity) dataList.get(dataList.size() - 1)).getM_id();
    }

    protected PostReplyAdapter createReplyAdapter() {
        return new PostReplyAdapter(getActivity(), dataList, pageName);
    }
}
