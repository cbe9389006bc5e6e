/*
 * Shows recommended posts in a two-column staggered grid whose first row is a header holding
 * banners and index data, and ties that header's scroll position to the parent SelfMoeFragment's
 * bar. A CommunityIndexLoader fetches banners, index data and pages of posts, and returns them
 * through onLogicCallback under codes 1, 2 and 32500. The refreshing flag decides whether a page
 * of posts is put under the header or after the last row. After the first page arrives,
 * checkPositionRunnable measures the header anchor into halfOffset, and onScrolled turns that into
 * an alpha and a banner state for the parent. Banner playback follows onPause/onResume, and the
 * adapter's bus is unregistered in onDestroy.
 */
package com.zaltatro.moe.self.ui;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading2;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.logic.CommunityIndexLoader;
import com.zaltatro.moe.self.adapter.MoeRecPostAdapter;
import com.zaltatro.moe.self.entity.IndexEntity;
import com.zaltatro.moe.widget.SpacingItemDecoration;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SelfRecFragment extends TDataListFragmentLazyLoading2 {

    /**
     * Returns a new loader on each call, so createLogic and createLogic3 each receive their own
     * instance; subclasses can override it to supply another loader.
     */
    protected CommunityIndexLoader createIndexLoader() {
        return new CommunityIndexLoader(pageName, this);
    }

    /**
     * Set by onRefresh and cleared by onLoadMore; callback 32500 reads it to choose between
     * prepending and appending, and onEmptyData shows its toast only while it is set.
     */
    private boolean refreshing = false;

    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Starts at 90dp in initClass and is replaced with the anchor Y minus 80dp once measured.
     */
    private int pinOffset = 0;
    private int itemOffsetY = 0;
    /**
     * Zero means the header has not been measured yet: onScrolled then does nothing, and each page
     * callback schedules another measurement.
     */
    private int halfOffset = 0;
    /**
     * Set from the index entity's banner list; when it is true the scroll listener leaves the
     * parent's bar untouched.
     */
    private boolean bannerEmpty = false;

    /**
     * Never reset, so the five retries are shared by every measurement scheduled during the
     * fragment's life.
     */
    private int retryCount = 0;
    // Measures the header position once it is laid out, retrying up to 5 times
    Runnable checkPositionRunnable = new Runnable() {
        @Override
        public void run() {
            // Right after posts are inserted the header holder or its anchor may not be bound yet,
            // so the measurement is retried instead of reading a missing view.
            if (((MoeRecPostAdapter) adapter).getTopVH() == null || ((MoeRecPostAdapter) adapter).getTopVH().getAnchorView() == null) {
                retryCount++;
                if (retryCount <= 5) {
                    // Retries every 500 ms, giving up after five misses, about 2.5 s after the
                    // first try.
                    recyclerView.postDelayed(this, 500);
                }
            } else {
                // The anchor's screen Y, below the bar: the scroll over which the banner fades into
                // the plain bar. Example: an anchor at 216 px gives itemOffsetY 216 and halfOffset 108.
                int[] outLocation = new int[2];
                ((MoeRecPostAdapter) adapter).getTopVH().getAnchorView().getLocationOnScreen(outLocation);
                itemOffsetY = outLocation[1];
                halfOffset = itemOffsetY / 2;
                // With a density of 2, 80dp is 160 px, so an anchor at 216 px gives pinOffset 56.
                pinOffset = itemOffsetY - DensityUtils.dp2px(MyApplication.getContext(), 80.0F);
            }
        }
    };

    @Override
    protected BaseLogic createLogic() {
        return createIndexLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createIndexLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPostAdapter();
    }

    public static SelfRecFragment newInstance() {
        SelfRecFragment fragment = new SelfRecFragment();
        return fragment;
    }

    @Override
    protected void findViews() {
        super.findViews();

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAdapter();
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list_for_rec;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from reshuffling items between
        // spans by itself, so the scroll listener calls invalidateSpanAssignments when scrolling
        // stops.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return staggeredLayoutManager;
    }

    /**
     * Requests the page after pageIndex; pageIndex only advances when callback 32500 delivers
     * posts, so a failed request asks for the same page again.
     */
    @Override
    protected void fetchData() {
        ((CommunityIndexLoader) logic2).requestIndex(pageIndex + 1, pageSize);
    }

    protected MoeRecPostAdapter createPostAdapter() {
        return new MoeRecPostAdapter(this, dataList);
    }

    @Override
    protected void initClass() {
        super.initClass();
        // Default pin offset used until checkPositionRunnable measures the real anchor.
        pinOffset = DensityUtils.dp2px(MyApplication.getContext(), 90.0F);

        // The decoration reads the adapter to place its 13dp, 13dp and 4dp spacings; banners are
        // requested once here, and again on every online refresh.
        recyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(((MoeRecPostAdapter) adapter),
                DensityUtils.dp2px(MyApplication.getContext(), 13.0F),
                DensityUtils.dp2px(MyApplication.getContext(), 13.0F),
                DensityUtils.dp2px(MyApplication.getContext(), 4.0F)));
        ((CommunityIndexLoader) logic2).requestBanners();

        // With no item animator, the range inserts and notifyDataSetChanged calls below redraw in
        // place without animated moves between columns.
        recyclerView.getRecyclerView().setItemAnimator(null);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    staggeredLayoutManager.invalidateSpanAssignments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!bannerEmpty) {
                    if (adapter == null || ((MoeRecPostAdapter) adapter).getTopVH() == null || ((MoeRecPostAdapter) adapter).getTopVH().itemView == null) {
                        return;
                    }

                    if (halfOffset == 0) {
                        return;
                    }
                    // Example with halfOffset 108: header Y 0 gives 108 and alpha 1; Y -54 gives
                    // 54 and alpha 0.5; Y -108 gives 0 and alpha 0; Y -162 gives -54 and alpha
                    // 0.5; Y -300 gives -192, capped at 1.
                    float tmpRightHeight = halfOffset + ((MoeRecPostAdapter) adapter).getTopVH().itemView.getY();
                    float alpha = 1;
                    if (tmpRightHeight > 0) {
                        alpha = tmpRightHeight / halfOffset;
                    } else { //负数
                        float tmpAlpha = Math.abs(tmpRightHeight) / halfOffset;
                        alpha = tmpAlpha > 1 ? 1 : tmpAlpha;
                    }
                    if (getParentFragment() != null) {
                        // At exactly zero the banner state is left as it was, and only the alpha
                        // is updated.
                        if (tmpRightHeight < 0) {
                            ((SelfMoeFragment) getParentFragment()).setBannerState(1);
                        } else if (tmpRightHeight > 0) {
                            ((SelfMoeFragment) getParentFragment()).setBannerState(2);
                        }
                        ((SelfMoeFragment) getParentFragment()).setBgAlpha(alpha);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
    }

    @Override
    protected void beginAction() {
        super.beginAction();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        refreshing = false;
    }

    @Override
    protected void onRefresh() {
        // Offline with no posts, the error page is shown. Offline with posts, the list is kept, a
        // toast is shown and the pull header is reset to NORMAL so it stops refreshing.
        if (!ScreenUtils.isNetworkAvailable(getActivity())) {
            if (dataList.size() == 0) {
                showNetworkError();
            } else {
                loadedCount = dataList.size();
                showToast(R.string.err_no_net);
                if (recyclerView.getRefreshView() != null) {
                    recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
            }
        } else {
            // Set before the request so that the page arriving in callback 32500 is inserted under
            // the header.
            refreshing = true;
            ((CommunityIndexLoader) logic2).requestBanners();
            fetchData();
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            // Code 1 carries the banner list, 2 the index entity, 32500 a page of posts and 4 a
            // message to toast; any other code goes to the base class.
            case 1:
                ((MoeRecPostAdapter) adapter).setBanners((ArrayList) geter.getReturnObject());
                break;
            case 2:
                IndexEntity indexEntity = (IndexEntity) geter.getReturnObject();
                handleIndexEntity(indexEntity);
                ((MoeRecPostAdapter) adapter).setIndexEntity(indexEntity);
                ((MoeRecPostAdapter) adapter).notifyDataSetChanged();
                break;
            case 32500:
                resetRefreshState();
                pageIndex++;
                hideLoading();
                ArrayList<Post> tlist = (ArrayList<Post>) geter.getReturnObject();
                onPreAddData(tlist);
                // Taken before the new posts are added. Row 0 is the header, which comes with the
                // first posts, so a refresh inserts below it and a page appends after the last row.
                int oldCount = adapter.getItemCount();
                // Example: 21 rows (header plus 20 posts) and 10 new posts; a refresh inserts 10
                // rows at position 1, while a page appends 10 rows at position 21.
                int positionStart = refreshing && oldCount > 0 ? 1 : oldCount;
                if (refreshing) {
                    dataList.addAll(0, tlist);
                } else {
                    dataList.addAll(tlist);
                    updateLoadMoreState(tlist);
                }
                loadedCount = dataList.size();
                onAfterAddData();
                ((MoeRecPostAdapter) adapter).notifyItemRangeInserted(positionStart, adapter.getItemCount() - oldCount);
                updateLoadMoreState(tlist);

                // The header only exists once posts are present, so the anchor is measured after a
                // page arrives and only until a measurement succeeds.
                if (halfOffset == 0) {
                    recyclerView.getRecyclerView().postDelayed(checkPositionRunnable, 500);
                }

                break;
            case 4:
                showToast(geter.getMessage());
                break;
            default:
                super.onLogicCallback(geter, callbackCode);
                break;
        }
    }

    private void dispatchSearchTopics(ArrayList<IndexEntity.Topic> search_topics) {
        if (getParentFragment() != null && getParentFragment() instanceof SelfMoeFragment) {
            ((SelfMoeFragment) getParentFragment()).setSearchTopics(search_topics);
        }
    }

    private void handleIndexEntity(IndexEntity indexEntity) {
        // A null or empty banner list marks the banner as empty, which tells the parent there is
        // no banner and turns off the scroll fade.
        if (indexEntity.getBanner() == null || indexEntity.getBanner().size() == 0) {
            bannerEmpty = true;
        } else {
            bannerEmpty = false;
            recyclerView.setHintTextColor(resources().getColor(R.color.b_color_t4));
        }
        if (getParentFragment() != null) {
            ((SelfMoeFragment) getParentFragment()).setNoBanner(bannerEmpty);
        }
        // Forwards the search topics only when the parent is a SelfMoeFragment.
        dispatchSearchTopics(indexEntity.getSearch_topics());
    }

    private Resources resources() {
        // Falls back to the application's resources while the fragment is detached and getContext
        // returns null.
        return getContext() == null ? MyApplication.getContext().getResources() : getContext().getResources();
    }

    @Override
    protected void onEmptyData() {
        super.onEmptyData();
        if (refreshing) {
            showToast("暂无更多动态，先让大大们休息一下吧~");
        }
    }

    /**
     * Removes the first list entry equal to the deleted post, then redraws the whole list.
     */
    public void onEventMainThread(DeletePostEvent event) {
        if (dataList != null) {
            dataList.remove(event.getPost());
            ((MoeRecPostAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            // For action 7 the matching post in dataList is replaced with the event's copy; other
            // actions are ignored.
            case 7:
                PostUpdateEvent.replacePost(dataList, event.getPost());
                ((MoeRecPostAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from its event bus so it stops receiving events once the
        // fragment is gone.
        if (adapter != null) {
            ((MoeRecPostAdapter) adapter).unregisterBus();
        }
    }

    public void pauseAdapter() {
        if (adapter != null) {
            ((MoeRecPostAdapter) adapter).pauseBanners();
        }
    }

    public void resumeAdapter() {
        if (adapter != null) {
            ((MoeRecPostAdapter) adapter).resumeBanners();
        }
    }
}
