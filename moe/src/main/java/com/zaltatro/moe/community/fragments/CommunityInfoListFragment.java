/*
 * Lists community posts for one plate, either by tab type or, for tab type 100, by topic, and
 * gives ScrollableHelper the list's RecyclerView as its scrollable view. getCreateData reads the
 * tab, plate and topic ids from the arguments, and fetchData sends paged requests through
 * CommunityPostLoader. Each result stops the refresh on the host CommunityInfoListActivity and may
 * attach hot posts to the adapter. Event-bus handlers keep dataList in step with deleted, new and
 * edited posts, and onDestroy unregisters the adapter's own event bus.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Build;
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
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.community.ui.CommunityInfoListActivity;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityInfoListFragment extends TDataListFragmentLazyLoading implements ScrollableHelper.ScrollableContainer {

    private List<CmyInfoHotEntity> hotPosts;

    /**
     * Selects both the kind of request and the tag returned by getOtherName. Tabs 0 and 1 also
     * receive newly created posts.
     */
    private int tabType = 0;

    //plate id
    private int blockId = 0;
    private int topicId = 0; //#话题#id

    @Override
    protected BaseLogic createLogic() {
        return createPostLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPostLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createInfoListAdapter();
    }

    /**
     * Maps tab types 0, 3, 1 and 100 to fixed tags. Any other type, such as 2, returns an empty
     * string.
     */
    @Override
    public String getOtherName() {
        String otherName = "";
        if (tabType == 0) {
            otherName = "OHTER_NAME_001";
        } else if (tabType == 3) {
            otherName = "OHTER_NAME_002";
        } else if (tabType == 1) {
            otherName = "OHTER_NAME_003";
        } else if (tabType == 100) {
            otherName = "OHTER_NAME_004";
        }
        return otherName;
    }

    public static CommunityInfoListFragment newInstance(int tabType, int block_id) {
        // Passes topic id 0, for lists that are not filtered by topic.
        return newInstance(tabType, block_id, 0);
    }

    public static CommunityInfoListFragment newInstance(int tabType, int block_id, int topic_id) {
        CommunityInfoListFragment communityInfoListFragment = new CommunityInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CommunityTabType", tabType);
        bundle.putInt("CommunityBlockId", block_id);
        bundle.putInt("CommunityTopicId", topic_id);
        communityInfoListFragment.setArguments(bundle);
        return communityInfoListFragment;
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        if (data != null) {
            tabType = data.getInt("CommunityTabType");
            blockId = data.getInt("CommunityBlockId");
            topicId = data.getInt("CommunityTopicId");
        }
        // Set after the arguments are read, so every request asks for 20 posts whatever the base
        // class default is.
        pageSize = 20;
    }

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
    protected void beginAction() {
        super.beginAction();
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
        // A blockId of 0 means the arguments have not been read yet, so they are read here before
        // the request. Nothing is requested while logic2 is null.
        if (blockId == 0 && getArguments() != null) {
            getCreateData(getArguments());
        }
        if (logic2 != null) {
            //话题
            if (tabType == 100) {
                ((CommunityPostLoader) logic2).requestPostsByTopic(blockId, topicId, pageIndex + 1, pageSize);
            } else {
                ((CommunityPostLoader) logic2).requestPostsByTab(tabType, blockId, pageIndex + 1, pageSize);
            }
        }
    }

    protected CommunityInfoListAdapter createInfoListAdapter() {
        int type = this.tabType;
        if (this.tabType != 1 && this.tabType != 2 || this.tabType == 1) {
        }
        return new CommunityInfoListAdapter(this, dataList);
    }


    @Override
    public View getScrollableView() {
        // Returns null before the list view exists, so callers must handle a missing view.
        return recyclerView == null ? null : recyclerView.getRecyclerView();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        super.onLogicCallback(geter, callbackCode);
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
        // instead. In both branches the host is expected to be a CommunityInfoListActivity, as the
        // cast requires.
        if (Build.VERSION.SDK_INT >= 17) {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                ((CommunityInfoListActivity) getActivity()).stopRefresh();
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((CommunityInfoListActivity) getActivity()).stopRefresh();
            }

        }
        // The hot list is attached only after data has arrived and while the adapter has no hot
        // entries, so later pages do not add it again.
        if (adapter != null && dataList != null && dataList.size() > 0) {
            //只加载一次推荐帖子，首次加载完成后，adapter中就会存在
            if (((CommunityInfoListAdapter) adapter).getHotList().size() == 0) {
                ((CommunityInfoListAdapter) adapter).setHotList(hotPosts);
            }
        }
    }

    /**
     * Restarts from the first page: with pageIndex 0 the next request asks for page 1, and the
     * loaded count starts over. Does nothing while the fragment is not attached.
     */
    public void reload() {
        if (isAdded()) {
            pageIndex = 0;
            loadedCount = 0;
            fetchData();
        }
    }

    public void updatePost(Post post) {
        for (Post data : (ArrayList<Post>) dataList) {
            // Posts are matched by post_id. Only the manage type of the first match is copied, and
            // the rest of the stored post is kept.
            if (data.getPost_id() == post.getPost_id()) {
                data.setManage_type(post.getManage_type());
                ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            // Removal uses the list's equality check, so only a Post equal to the event's post is
            // dropped. The adapter is then fully redrawn.
            dataList.remove(event.getPost());
            ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
        }
    }


    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            // Action 6 puts the event's post at the top of the list, in tabs 0 and 1 only.
            // hideLoading is then called because the list now has content.
            case 6:
                if (tabType == 0 || tabType == 1) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.add(0, event.getPost());
                    ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
                    hideLoading();
                }
                break;
            // Action 7 hands the matching and updating to PostUpdateEvent.updatePostInBlock,
            // passing this list's blockId.
            case 7:
                PostUpdateEvent.updatePostInBlock(dataList, event.getPost(), blockId);
                ((CommunityInfoListAdapter) adapter).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's event bus is unregistered after the fragment's own teardown.
        super.onDestroy();
        ((CommunityInfoListAdapter) adapter).unregisterEventBus();
    }

}
