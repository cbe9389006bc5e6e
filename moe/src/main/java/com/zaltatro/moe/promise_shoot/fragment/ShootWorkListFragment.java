/*
 * Shows posts in a two-column staggered grid, loaded page by page through PostListLoader. Posts
 * without images are removed from each page before it reaches the list. initClass sets item
 * spacing, a view cache and a scroll listener. Whenever scrolling stops, that listener asks the
 * layout manager to recompute which column each item belongs to. This relies on
 * createLayoutManager having stored the manager in a field first.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading2;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.promise_shoot.adapter.ItemSpaceDecoration;
import com.zaltatro.moe.promise_shoot.adapter.ShootWorkListAdapter;
import com.zaltatro.moe.promise_shoot.logic.PostListLoader;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class ShootWorkListFragment extends TDataListFragmentLazyLoading2 {

    private View moeTipsRootLayout;
    /**
     * Kept as a field so the scroll listener can call invalidateSpanAssignments on the same
     * manager the list uses.
     */
    private StaggeredGridLayoutManager layoutManager;

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return buildAdapter();
    }

    public static ShootWorkListFragment newInstance() {
        ShootWorkListFragment fragment = new ShootWorkListFragment();
        return fragment;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        moeTipsRootLayout = contentView.findViewById(R.id.moe_tips_root_layout);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        moeTipsRootLayout.setBackground(null);
    }

    // Drops posts without images before they are added to the list
    @Override
    protected void onPreAddData(ArrayList tlist) {

        // Removing through the iterator edits the page in place without a
        // ConcurrentModificationException. A null post, null images or an empty image list all
        // count as imageless, so a page of 20 with 3 imageless posts adds 17.
        for (Iterator<Post> iterator = tlist.iterator(); iterator.hasNext(); ) {
            Post post = iterator.next();
            if (post == null || post.getImages() == null || post.getImages().size() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void initClass() {
        super.initClass();
        // Keeps up to 10 off-screen item views ready for reuse before they go back to the shared
        // pool.
        recyclerView.getRecyclerView().setItemViewCacheSize(10);
        // Both spacing arguments are 3 dp, converted to pixels for the current screen density.
        recyclerView.getRecyclerView().addItemDecoration(new ItemSpaceDecoration(
                DensityUtils.dp2px(MyApplication.getContext(), 3.0F),
                DensityUtils.dp2px(MyApplication.getContext(), 3.0F)
        ));

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With GAP_HANDLING_NONE the manager does not move items to close gaps by itself.
                // Reassigning spans once scrolling is idle lets the next layout rebalance the
                // columns.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.invalidateSpanAssignments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected PostListLoader createPresenter() {
        return new PostListLoader(pageName, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot_worklist;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is off here, and the idle-scroll listener in initClass does the span
        // reassignment instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    /**
     * Requests page pageIndex + 1 of posts, and onPreAddData filters the result afterwards.
     */
    @Override
    protected void fetchData() {
        ((PostListLoader) logic2).loadPage(pageIndex + 1, pageSize);
    }

    protected ShootWorkListAdapter buildAdapter() {
        return new ShootWorkListAdapter(this, dataList);
    }

}
