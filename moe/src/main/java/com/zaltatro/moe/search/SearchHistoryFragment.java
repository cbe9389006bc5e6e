/*
 * Shows past search keys from SearchHistory together with hot subjects that a SubjectSearchList
 * loads, all through SearchHistoryAdapter. Logic callbacks 2 and 3 mark the first load as
 * finished, store or clear the hot subjects, and then call clearLoadViews. clearLoadViews reloads
 * the keys and chooses between the empty view and hiding the loading view. showNoData is held back
 * until that first callback. A SearchEventMarker reloads the keys into the adapter.
 */
package com.zaltatro.moe.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.search.adapter.SearchHistoryAdapter;
import com.zaltatro.moe.search.event.SearchEventMarker;
import com.zaltatro.moe.search.history.SearchHistory;
import com.zaltatro.moe.search.list.SubjectSearchList;
import com.zaltatro.moe.subject.entity.SubjectEntity;

import java.util.ArrayList;

public class SearchHistoryFragment extends TDataListFragment2 implements ItemCallback {

    /**
     * Holds hot subjects, not search keys. Callbacks 2 and 3 replace it.
     */
    private ArrayList<SubjectEntity> historyList = new ArrayList<>();
    /**
     * Set by callback 2 or 3, and never reset afterwards.
     */
    private boolean loaded = false;

    @Override
    protected BaseLogic createLogic() {
        return createDataLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createDataLogic();
    }

    protected RecyclerView.Adapter createListAdapter() {
        return createAdapter();
    }

    public static SearchHistoryFragment newInstance() {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        // This SubjectSearchList is built, told to load, and then dropped. It is separate from the
        // instances that createLogic and createLogic3 build.
        fragment.createDataLogic().loadSubjects();
        return fragment;
    }

    protected SubjectSearchList createDataLogic() {
        return new SubjectSearchList(getSourcePath(), this);
    }

    protected void onInitViews() {

    }

    protected SearchHistoryAdapter createAdapter() {
        // The adapter reads dataList and reports item actions to this fragment. itemCallBack is
        // empty, so those reports do nothing.
        SearchHistoryAdapter adapter =  new SearchHistoryAdapter(this, this, dataList);
        adapter.setItemCallback(this);
        return adapter;
    }

    @Override
    protected void fetchData() {
        // Cached hot subjects are handed to the adapter before the reload, so they show while the
        // reload runs.
        if(adapter != null){
            if(historyList != null && historyList.size() > 0){
                ((SearchHistoryAdapter)adapter).setHotSubjects(historyList);
            }
        }
        ((SubjectSearchList)logic2).loadSubjects();
    }

    @Override
    public void itemCallBack(ItemCallbackData getter) {

    }

    private void clearLoadViews() {
        // Returns when the fragment is not added, leaving the list views untouched.
        if (!isAdded()) {
            return;
        }
        // Removes the refresh and load-more views before the keys are shown.
        recyclerView.setRefreshView(null);
        recyclerView.setLoadMoreView(null);
        refreshHistory();
    }

    private void refreshHistory(){
        ArrayList<String> logs = SearchHistory.getInstance().getLogs();
        ((SearchHistoryAdapter)adapter).setDataList(logs);
        ((SearchHistoryAdapter)adapter).notifyDataSetChanged();
        // The empty view appears only when there are no keys and no hot subjects. For example, 0
        // keys and 3 hot subjects leads to hideLoading.
        if(logs.size() == 0 && (historyList == null || historyList.size() == 0)){
            showNoData();
        }else{
            hideLoading();
        }
    }

    @Override
    public void showNoData() {
        // the empty view is shown only after the first load finished
        if(loaded){
            super.showNoData();
        }
    }

    @Override
    protected String getEmptyText() {
        return "空空如也";
    }

    @Override
    public void onLogicCallback(UIGeter getter, int callbackCode) {
        super.onLogicCallback(getter, callbackCode);
        switch (callbackCode) {
            case 2:
                loaded = true;
                // The return object must be an ArrayList of SubjectEntity, or this cast fails. A
                // null here is covered by the null checks in fetchData and refreshHistory.
                historyList = (ArrayList<SubjectEntity>) getter.getReturnObject();
                if (adapter != null) {
                    ((SearchHistoryAdapter)adapter).setHotSubjects(historyList);
                }
                clearLoadViews();
                break;
            case 3:
                // historyList and the adapter's hot subjects are cleared before clearLoadViews,
                // so the empty check sees the current state.
                loaded = true;
                historyList = new ArrayList<>();
                if (adapter != null)
                    ((SearchHistoryAdapter)adapter).setHotSubjects(new ArrayList<SubjectEntity>());
                clearLoadViews();
                break;
        }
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

    public void onEventMainThread(SearchEventMarker event){
        // dataList is replaced with the current keys, and the adapter is pointed at the new list
        // before it redraws.
        dataList = SearchHistory.getInstance().getLogs();
        ((SearchHistoryAdapter)adapter).setDataList(dataList);
        ((SearchHistoryAdapter)adapter).notifyDataSetChanged();
    }
}
