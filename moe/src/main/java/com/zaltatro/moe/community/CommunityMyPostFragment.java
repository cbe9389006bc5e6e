/*
 * Lists one user's posts through a UserPostLoader keyed by the user's id, 20 per page. newInstance
 * stores the user and a from value in the arguments. getCreateData reads them back, with from
 * defaulting to 2. A from of 2 centres the tips layout, and 1 sets the adapter source to FROM_CN.
 * fetchData waits for a user: while user is null it retries every 300 ms on a main-thread handler,
 * and onDestroy cancels pending retries. New, edited and deleted posts arrive as EventBus events
 * and change dataList in place.
 */
package com.zaltatro.moe.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CommunityPostAdapter;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.logic.UserPostLoader;
import com.zaltatro.moe.me.ui.MoeVisitorFragment;
import com.zaltatro.moe.me.ui.VisitorCallback;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.user.TrainEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.zoom.ScrollableHelper.ScrollableContainer;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CommunityMyPostFragment extends TDataListFragmentLazyLoading implements VisitorCallback, ScrollableContainer {

    private MoeUserEntity user;
    /**
     * Read once in addListeners, so a later setCanOverTop does not reach the recycler view. While
     * it is false, onLogicCallback also removes the refresh view after every callback.
     */
    private boolean canOverTop;
    /**
     * Bound to the main looper, so retried fetches run on the UI thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    public static CommunityMyPostFragment newInstance(int from, MoeUserEntity user) {
        CommunityMyPostFragment fragment = new CommunityMyPostFragment();
        Bundle args = new Bundle();
        args.putParcelable(AppConstants.userKey, user);
        args.putInt(AppConstants.fromKey, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseLogic createLogic() {
        return createUserPostLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createUserPostLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPostAdapter();
    }

    /**
     * Stays 0 until getCreateData runs. A bundle without the from key gives 2.
     */
    private int from = 0;

    @Override
    protected void getCreateData(Bundle data) {
        user = data.getParcelable(AppConstants.userKey);
        from = data.getInt(AppConstants.fromKey, 2);
    }

    /**
     * Only swaps the user for display. The adapter is notified, but no new fetch is started.
     */
    public void setUser(MoeUserEntity user) {
        this.user = user;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be set through setTrain before the adapter is built, because createPostAdapter copies
     * it in once. onEmptyData also uses it to choose between the empty view and a NO_MORE footer.
     */
    private TrainEntity train;

    protected UserPostLoader createUserPostLoader() {
        return new UserPostLoader(pageName, this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Sets 20 items per page, which fetchData passes on as pageSize.
        setPageSize(20);
    }

    @Override
    protected void initClass() {
        super.initClass();
        // pageHelper may be null, so the tips layout is centred only when it exists.
        if (from == 2 && pageHelper != null) {
            pageHelper.centerTipsLayout();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_fcous;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        recyclerView.setCanOverTop(canOverTop);
    }

    public void setCanOverTop(boolean canOverTop) {
        this.canOverTop = canOverTop;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void fetchData() {
        // With no user yet, the fetch is tried again 300 ms later, repeating until one is set.
        // With a user, page pageIndex + 1 is requested: pageIndex 0 asks for page 1 with 20 posts.
        if (user == null) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData();
                }
            }, 300);
        } else {
            ((UserPostLoader) logic2).requestUserPosts(pageIndex + 1, pageSize, user.getUserId());
        }
    }

    protected CommunityPostAdapter createPostAdapter() {
        CommunityPostAdapter communityPostAdapter = new CommunityPostAdapter(this, dataList);
        communityPostAdapter.setTrainEntity(train);
        // Only a from of 1 tags the adapter with FROM_CN. Any other value leaves the adapter's
        // default source.
        if (from == 1) {
            communityPostAdapter.setFromSource("FROM_CN");
        }
        return communityPostAdapter;
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        super.onLogicCallback(geter, callbackCode);
        if (recyclerView != null && !canOverTop) {
            recyclerView.setRefreshView(null);
        }
    }

    @Override
    protected void onEmptyData() {
        // On the first load with no results, the list is cleared and shows either the empty view
        // (no train) or a NO_MORE footer (train set). On later pages it only marks the footer
        // NO_MORE.
        if (loadedCount == 0) {
            if (train == null) {
                showNoData();
            } else if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }

    }

    public void setTrain(TrainEntity trainEntity) {
        this.train = trainEntity;
    }

    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            // remove(Object) drops the first matching post. If that leaves the list empty, or
            // dataList is null, the empty view is shown instead of a refresh.
            dataList.remove(event.getPost());
            if (dataList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                showNoData();
            }
        } else {
            showNoData();
        }
    }

    @Override
    public View getScrollableView() {
        // Exposes the inner RecyclerView, not the wrapper, as the view that scrolls.
        return recyclerView.getRecyclerView();
    }

    @Override
    public void onDestroy() {
        // Pending retries are cancelled first, so no fetchData runs after the fragment is gone.
        retryHandler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            ((CommunityPostAdapter) adapter).unregisterEventBus();
        }
        super.onDestroy();
    }

    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            // Action 6 puts a new post at the top, and action 7 swaps an edited post in place
            // through PostUpdateEvent.replacePost.
            case 6:
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                dataList.add(0, event.getPost());
                adapter.notifyDataSetChanged();
                hideLoading();
                break;
            case 7:
                PostUpdateEvent.replacePost(dataList, event.getPost());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected String getEmptyText() {
        // Which text is shown depends on whether isSelf matches the shown user's id, so user must
        // be set by then.
        if (MoeVisitorFragment.isSelf(user.getUserId())) {
            return "(o^^o)空空如也~快去喜欢\n的圈子发贴吧！";
        } else {
            return "(o^^o)空空如也！";
        }
    }

    @Override
    public void onBindFinished() {
        // When the visitor callback finishes binding, the list refreshes.
        onRefresh();
    }
}
