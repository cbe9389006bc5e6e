/*
 * Shows paged search results for a topic keyword and returns the tapped topic to the host
 * activity. The activity calls startSearch, which stores the key and resets paging; fetchData then
 * asks SubjectSearchLoader for page pageIndex + 1. Each loader callback first gives the adapter an
 * entity holding the typed key. For request code 32500 it also records whether any result equals
 * the key once <em> tags are removed. The base list class then handles the data. Item clicks strip
 * those tags, return the entity under SubjectListActivity.CALLBACK_KEY with RESULT_OK and finish
 * the activity.
 */
package com.zaltatro.moe.subject.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.subject.adapter.SubjectSearchResultAdapter;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.subject.loader.SubjectSearchLoader;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SubjectSearchResultFragment extends TDataListFragment2 {
    /**
     * Checked by SubjectListActivity before it calls startSearch.
     */
    public boolean searchInProgress = false;
    private String searchKey = "";

    @Override
    protected BaseLogic createLogic() {
        return createSearchLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createSearchLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createResultAdapter();
    }

    public static SubjectSearchResultFragment newInstance() {
        SubjectSearchResultFragment fragment = new SubjectSearchResultFragment();
        return fragment;
    }

    public void startSearch(String searchKey) {
        this.searchKey = searchKey;
        // Paging restarts here. requestListData asks for pageIndex + 1, so a new search begins at page
        // 1.
        loadedCount = 0;
        pageIndex = 0;
        // startSearch can run right after the fragment is swapped in, before the asynchronous
        // transaction has attached it. In that case no request is sent here, and only the stored
        // key and reset paging remain.
        if (isAdded()) {
            fetchData();
        }
    }

    protected SubjectSearchLoader createSearchLogic() {
        return new SubjectSearchLoader(pageName, this);
    }


    protected boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    protected void initClass() {
        super.initClass();
        ((SubjectSearchResultAdapter) adapter).setItemCallback(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                SubjectEntity entity = (SubjectEntity) v.getTag();
                // The displayed name may carry <em> and </em> highlight tags, which are removed so
                // the caller receives plain text.
                entity.setName(entity.getName().replace("<em>",""));
                entity.setName(entity.getName().replace("</em>",""));
                Intent intent = new Intent();
                intent.putExtra(SubjectListActivity.CALLBACK_KEY, entity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                ChatTrack.trackChat1222("2");
            }
        });
    }

    /**
     * Runs on every callback, so the adapter holds an entity for the current key even when the
     * search found nothing.
     */
    private void addKeywordItem() {
        if (adapter != null) {
            SubjectEntity subjectEntity = new SubjectEntity();
            subjectEntity.setName(searchKey);
            ((SubjectSearchResultAdapter) adapter).setSearchKey(subjectEntity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void fetchData() {
        ((SubjectSearchLoader) logic2).searchSubjects(searchKey, pageIndex + 1, pageSize);
    }

    protected SubjectSearchResultAdapter createResultAdapter() {
        return new SubjectSearchResultAdapter(this, dataList);
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int requestCode) {
        addKeywordItem();
        switch (requestCode) {
            case 32500:
                checkKeywordMatch(uiGeter);
                break;
        }
        super.onLogicCallback(uiGeter, requestCode);

    }

    private void checkKeywordMatch(UIGeter uiGeter) {
        ArrayList<SubjectEntity> tlist = (ArrayList<SubjectEntity>) uiGeter.getReturnObject();
        for (SubjectEntity eitity : tlist) {
            // Example: a result named "<em>cat</em>" with search key "cat" matches, and the first
            // match ends the scan with the flag set to true.
            String temp = eitity.getName().replaceAll("<em>", "").replaceAll("</em>", "");
            if (TextUtils.equals(temp, searchKey)) {
                ((SubjectSearchResultAdapter) adapter).setExactMatch(true);
                return;
            }
        }
        ((SubjectSearchResultAdapter) adapter).setExactMatch(false);
    }

    /**
     * Marks the load-more footer as exhausted when one exists. With no rows at all, the adapter is
     * refreshed so it redraws for the empty result.
     */
    protected void showNoMoreData() {
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        if (dataList.size() == 0) {
            ((SubjectSearchResultAdapter) adapter).notifyDataSetChanged();
        }
    }
}
