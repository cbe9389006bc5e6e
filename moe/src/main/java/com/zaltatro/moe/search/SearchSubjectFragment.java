/*
 * Shows post search results as a paged list driven by an explicit keyword, with PostSearchList
 * fetching pages and CommunityPostAdapter drawing them. search reloads only when the keyword
 * changes, resetting paging and clearing rows before fetchData asks for the first page.
 * onEmptyData picks the no-data view or the end-of-list footer, and onDestroy releases the
 * adapter's EventBus registration.
 */
package com.zaltatro.moe.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.community.adapter.CommunityPostAdapter;
import com.zaltatro.moe.search.list.PostSearchList;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;

public class SearchSubjectFragment extends TDataListFragment2 {

    private String keyword;
    private boolean isLoaded = false;

    @Override
    protected BaseLogic createLogic() {
        return createRepository();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createRepository();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPostAdapter();
    }

    public static SearchSubjectFragment newInstance() {
        SearchSubjectFragment fragment = new SearchSubjectFragment();
        return fragment;
    }

    protected PostSearchList createRepository() {
        return new PostSearchList(getSourcePath(), this);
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
    protected void beginAction() {
        super.beginAction();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        super.onLogicCallback(geter, callbackCode);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initClass() {
        isLoaded = true;
    }

    @Override
    protected void fetchData() {
        // Skipped while logic2 is still null; page numbers sent are one-based, so pageIndex 0
        // requests page 1.
        if (logic2 != null) {
            ((PostSearchList) logic2).searchPosts(keyword, pageSize, pageIndex + 1);
        }
    }

    protected CommunityPostAdapter createPostAdapter() {
        CommunityPostAdapter adapter = new CommunityPostAdapter(this, dataList);
        // Marks the adapter's posts as coming from the post search.
        adapter.setFromSource("form_search_subject");
        return adapter;
    }

    @Override
    protected void onAfterAddData() {
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the adapter stops receiving events once the
        // fragment goes away.
        if (adapter != null) {
            ((CommunityPostAdapter) adapter).unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    protected void onEmptyData() {
        // Nothing loaded yet means no post matched; otherwise the later pages have run out.
        if (loadedCount == 0) {
            showNoData();
        } else if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
    }

    public void search(String key) {
        // TextUtils.equals treats two nulls as equal, so repeating the same keyword, or null after
        // null, does nothing and keeps the rows already shown.
        if (!TextUtils.equals(key, keyword)) {
            keyword = key;
            loadedCount = 0;
            pageIndex = 0;
            if (dataList != null) {
                dataList.clear();
            }
            if (adapter != null) {
                ((CommunityPostAdapter) adapter).notifyDataSetChanged();
            }
            fetchData();
        }
    }

    @Override
    protected String getEmptyText() {
        return "木有搜索到对应贴子哦，快去发一条吧~";
    }
}
