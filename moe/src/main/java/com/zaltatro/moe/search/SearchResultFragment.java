/*
 * Shows user search results as a paged list that loads nothing until search supplies a keyword.
 * search resets the page counters and clears the shown rows, and then fetchData asks
 * UserSearchList for the next page. onAfterAddData hands the keyword to SearchUserAdapter, and
 * onEmptyData chooses between the no-data view and the end-of-list footer.
 */
package com.zaltatro.moe.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.search.adapter.SearchUserAdapter;
import com.zaltatro.moe.search.list.UserSearchList;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;

public class SearchResultFragment extends TDataListFragment2 {

    private String keyword;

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
        return createUserAdapter();
    }

    public static SearchResultFragment newInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        return fragment;
    }

    protected UserSearchList createRepository() {
        return new UserSearchList(getSourcePath(), this);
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
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void fetchData() {
        ((UserSearchList) logic2).searchUsers(keyword, Integer.valueOf(pageSize), Integer.valueOf(pageIndex + 1));
    }

    protected SearchUserAdapter createUserAdapter() {
        return new SearchUserAdapter(this, dataList);
    }

    @Override
    protected void onAfterAddData() {
        ((SearchUserAdapter) adapter).setKeyword(keyword);
    }

    @Override
    protected void onEmptyData() {
        // An empty reply with nothing loaded yet means the search found no users; after earlier
        // pages it only means the list has ended.
        if (loadedCount == 0) {
            showNoData();
        } else if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
    }

    public void search(String key) {
        // Runs even for an unchanged keyword, so repeating a search reloads from page 1; the old
        // rows are dropped first so they never mix with the new results.
        keyword = key;
        loadedCount = 0;
        pageIndex = 0;
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            ((SearchUserAdapter) adapter).notifyDataSetChanged();
        }
        fetchData();
    }

    @Override
    protected String getEmptyText() {
        return "木有搜索到对应用户哦";
    }
}
