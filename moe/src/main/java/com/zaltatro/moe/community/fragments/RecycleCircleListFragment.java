/*
 * Lists community posts in a lazily loaded page and requests them from CommunityPostLoader 20 at a
 * time. getCreateData reads the tab type, block id and topic id from the arguments, and fetchData
 * asks the loader for the next page. isAutoLoad returns false. refresh resets the paging counters
 * and fetches again. Each logic callback tells the host RecycleCircleActivity to stop refreshing.
 * EventBus main-thread handlers remove deleted posts and update edited posts in this block.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CommunityInfoListAdapter;
import com.zaltatro.moe.community.entity.CmyInfoHotEntity;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.community.ui.RecycleCircleActivity;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.pixiv.dfghsa.R;

import java.util.List;

public class RecycleCircleListFragment extends TDataListFragmentLazyLoading implements ScrollableHelper.ScrollableContainer {

    private int tabType = 0;
    private int blockId = 0;// 板块id
    private int topicId = 0;
    private List<CmyInfoHotEntity> hotList;

    @Override
    protected BaseLogic createLogic() {
        return createPostLoader();
    }

    @Override
    public String getOtherName() {
        return "";
    }

    /**
     * The arguments are an empty Bundle, so getCreateData reads 0 for the tab, block and topic
     * ids.
     */
    public static RecycleCircleListFragment newInstance() {
        RecycleCircleListFragment fragment = new RecycleCircleListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getCreateData(final Bundle data) {
        super.getCreateData(data);
        if (data != null) {
            tabType = data.getInt("CommunityTabType");
            blockId = data.getInt("CommunityBlockId");
            topicId = data.getInt("CommunityTopicId");
        }
        // This always overrides pageSize to 20, whatever the base class set.
        pageSize = 20;
    }

    /**
     * Each call builds a new loader bound to pageName with this fragment as its callback, so
     * createLogic and createLogic3 get separate instances.
     */
    protected CommunityPostLoader createPostLoader() {
        return new CommunityPostLoader(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_works_record;
    }


    @Override
    protected JsonListRequest createLogic3() {
        return createPostLoader();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void initClass() {
        super.initClass();
        recyclerView.setCanOverTop(false);

        ((CommunityInfoListAdapter) adapter).setFromSource("form_plate_detail");
    }

    @Override
    protected String getEmptyText() {
        return "木有数据";
    }

    @Override
    protected void fetchData() {
        // While blockId is still 0, the arguments are read again before every request. Page
        // numbers passed to the loader start at 1; for example, after refresh sets pageIndex to 0,
        // page 1 of 20 posts is requested.
        if (blockId == 0 && getArguments() != null) {
            getCreateData(getArguments());
        }
        ((CommunityPostLoader) logic2).requestPosts(pageIndex + 1, pageSize);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createInfoListAdapter();
    }

    protected CommunityInfoListAdapter createInfoListAdapter() {
        int type = tabType;
        if (tabType != 1 && tabType != 2 || tabType == 1) {
        }
        CommunityInfoListAdapter adapter = new CommunityInfoListAdapter(this, dataList);
        return adapter;
    }

    @Override
    public View getScrollableView() {
        // Returns null until the list view exists.
        return recyclerView == null ? null : recyclerView.getRecyclerView();
    }

    @Override
    public void onLogicCallback(UIGeter what, int errCode) {
        super.onLogicCallback(what, errCode);
        // The check skips activities that are gone. The cast requires the host to be
        // RecycleCircleActivity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            ((RecycleCircleActivity) getActivity()).stopRefresh();
        }
        if (adapter != null && dataList != null && dataList.size() > 0) {
            if (((CommunityInfoListAdapter) adapter).getHotList().size() == 0) {
                ((CommunityInfoListAdapter) adapter).setHotList(hotList);
            }
        }
    }

    public void refresh() {
        // Both counters are reset before fetching so that the list starts again from the first
        // page.
        pageIndex = 0;
        loadedCount = 0;
        fetchData();
    }

    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            // The post is removed by matching the event's post through the list's equality check,
            // and the whole adapter is then refreshed.
            dataList.remove(event.getPost());
            ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            // Only action 7 is handled; it updates the matching post within this block, and all
            // other actions are ignored.
            case 7:
                PostUpdateEvent.updatePostInBlock(dataList, event.getPost(), blockId);
                ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is unregistered from EventBus when the fragment is destroyed. The cast
        // relies on createInfoListAdapter having made the adapter.
        super.onDestroy();
        ((CommunityInfoListAdapter) adapter).unregisterEventBus();
    }
}
