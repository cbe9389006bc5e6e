/*
 * Lists posts in a lazily loaded RecyclerView; this is the 关注 tab in SelfMoeFragment. fetchData
 * asks the SelfPostList in logic2 for the next page. When that load ends with code 32503 or 32504,
 * or the last post is deleted, it requests loadUserPosts instead. That result comes back as code 5
 * or 6 and is shown through SelfCareAdapter.setNoCareEntity. Event-bus handlers keep dataList in
 * step with posts that are deleted or updated elsewhere.
 */
package com.zaltatro.moe.self.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.self.adapter.SelfCareAdapter;
import com.zaltatro.moe.self.entity.SelfNoCareEntity;
import com.zaltatro.moe.self.list.SelfPostList;
import com.zaltatro.moe.user.MoeUserDao;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

public class SelfCareFragment extends TDataListFragmentLazyLoading {

    public static SelfCareFragment newInstance() {
        SelfCareFragment fragment = new SelfCareFragment();
        return fragment;
    }

    /**
     * Returns a new SelfPostList on every call, so createLogic and createLogic3 each get
     * their own object.
     */
    protected SelfPostList createPresenter() {
        return new SelfPostList(pageName, this);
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
    protected void beginAction() {
        super.beginAction();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Requests the page after pageIndex, so pageIndex 0 asks for page 1; the cast needs logic2 to
     * hold a SelfPostList.
     */
    @Override
    protected void fetchData() {
        ((SelfPostList) logic2).loadPosts(pageIndex + 1, pageSize);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createCareAdapter();
    }

    protected SelfCareAdapter createCareAdapter() {
        return new SelfCareAdapter(dataList, this);
    }

    /**
     * The adapter is null if the view was never built, hence the check before release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            ((SelfCareAdapter) adapter).release();
        }
    }

    @Override
    protected void initClass() {
        super.initClass();
    }

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 5:
                resetRefreshState();
                SelfNoCareEntity selfNoCareEntity = ((SelfNoCareEntity) geter.getReturnObject());
                // When both lists are empty there is nothing to show, so the empty view is used
                // and the adapter keeps its previous entity.
                if (selfNoCareEntity.getBlock_list().size() == 0 && selfNoCareEntity.getCn_list().size() == 0) {
                    showNoData();
                } else {
                    ((SelfCareAdapter) adapter).setNoCareEntity(selfNoCareEntity);
                }
                break;
            case 6:
                resetRefreshState();
                ((SelfCareAdapter) adapter).setNoCareEntity((SelfNoCareEntity) null);
                showNoData();
                break;
            // There is no break here: after the footer is reset, control falls into default so the
            // base class also handles 32500.
            case 32500:
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
            default:
                super.onLogicCallback(geter, callbackCode);
                break;
            case 32504:
                ToastUtils.show(getContext(),geter.getMessage());
                // fall through: no more data is handled like an error
            case 32503:
                // Stale posts are cleared only when the list is non-empty and loadedCount is 0;
                // for example, ten leftover posts with loadedCount 0 are dropped and the list is
                // redrawn empty before the fallback request.
                if (dataList.size() > 0 && loadedCount == 0){
                    dataList.clear();
                    ((SelfCareAdapter)adapter).notifyDataSetChanged();
                }
                ((SelfPostList) logic2).loadUserPosts(MoeUserDao.getUserID());
                showNoMoreFooter();
                break;
        }
    }

    private void showNoMoreFooter() {
        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
    }

    /**
     * remove relies on the post's equals; if the list becomes empty, the same fallback as code
     * 32503 is started.
     */
    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            dataList.remove(event.getPost());
            if (dataList.size() <= 0) {
                ((SelfPostList) logic2).loadUserPosts(MoeUserDao.getUserID());
                showNoMoreFooter();
            }
            ((SelfCareAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Only action 7 is handled: replacePost swaps the updated post into dataList, then the list is
     * redrawn.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            case 7:
                PostUpdateEvent.replacePost(dataList, event.getPost());
                ((SelfCareAdapter) adapter).notifyDataSetChanged();
                break;

        }
    }
}
