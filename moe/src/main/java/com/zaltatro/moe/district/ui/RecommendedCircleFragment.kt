/*
 * Shows a paged feed of recommended circles and posts. fetchData asks DistrictFeedLoader for a
 * page, and the loader answers through onLogicCallback. A callback with code 1001 that carries a
 * HeaderFeedEntity becomes the adapter's header. addListeners styles the list. The onEvent
 * handlers patch rows already in the adapter for follow changes, deleted posts and updated posts,
 * so nothing is refetched.
 */
package com.zaltatro.moe.district.ui

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.BaseTDataListFragment
import com.zaltatro.moe.common.DividerItemDecoration
import com.zaltatro.moe.community.entity.DeletePostEvent
import com.zaltatro.moe.community.event.PlateAction
import com.zaltatro.moe.community.event.PostUpdateEvent
import com.zaltatro.moe.community.event.UserFocusInfo
import com.zaltatro.moe.district.adapter.CircleActionHandler
import com.zaltatro.moe.district.adapter.DistrictFeedAdapter
import com.zaltatro.moe.district.entity.HeaderFeedEntity
import com.zaltatro.moe.district.entity.TypedItem
import com.zaltatro.moe.district.logic.DistrictFeedLoader
import com.pixiv.dfghsa.R
import kotlinx.android.synthetic.main.fragment_followed_circle.*

/**
 * 推荐
 */

class RecommendedCircleFragment : BaseTDataListFragment<DistrictFeedLoader, TypedItem, DistrictFeedAdapter>() {
    override fun createLogic3(): DistrictFeedLoader = DistrictFeedLoader(pageName, this)

    override fun getLayoutId() = R.layout.fragment_followed_circle

    // Passes true only for the first page, when pageIndex is 0, and false for every later page.
    override fun fetchData() {
        (logic as DistrictFeedLoader).loadFeeds(pageIndex == 0)
    }

    override fun createAdapter(): DistrictFeedAdapter {
        // The adapter shares the fragment's dataList, so rows the loader puts there are the rows
        // it shows.
        val adapter = DistrictFeedAdapter(dataList, lifecycle, this)
        // CircleActionHandler receives the actions taken inside feed rows, using the same context
        // and lifecycle as the fragment.
        adapter.setListener(CircleActionHandler(requireContext(), lifecycle, this))
        return adapter
    }

    override fun addListeners() {
        super.addListeners()
        val divider = DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider_10dp), 1)
        divider.setFilter(object : DividerItemDecoration.Filter {
            // With a header, the child at layout position 0 gets no divider; without a header,
            // every child gets one.
            override fun shouldDraw(parent: RecyclerView, view: View): Boolean {
                // no divider for the header item
                return !(adapter as DistrictFeedAdapter).hasHeader() || parent.getChildLayoutPosition(view) != 0
            }
        })
        ptr_recycle_parent.recyclerView.addItemDecoration(divider)
        // With no item animator, in-place changes such as replacePost or updateUserFollow appear
        // at once instead of animating.
        ptr_recycle_parent.recyclerView.itemAnimator = null
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // super runs first, so the base list handles the callback before the header check; 1001 is
        // the only code handled here.
        super.onLogicCallback(geter, callbackCode)
        when (callbackCode) {
            // header data loaded
            1001 -> {
                // Any other returnObject, or a null geter, leaves the current header unchanged.
                if (geter?.returnObject is HeaderFeedEntity) {
                    (adapter as DistrictFeedAdapter).setHeader(geter.returnObject as HeaderFeedEntity)
                }
            }
        }
    }

    /**
     * Only focus == 1 counts as followed; any other value clears the follow state.
     */
    fun onEvent(event: UserFocusInfo) {
        (adapter as DistrictFeedAdapter).updateUserFollow(event.userId, event.focus == 1)
    }

    fun onEvent(event: PlateAction) {
        // Only action 2 with a non-null plate updates a circle's follow flag, and it copies the
        // plate's own isFollowed value.
        if (event.action == 2) {
            event.plate?.let {
                (adapter as DistrictFeedAdapter).updateCircleFollow(it.id, it.isFollowed)
            }
        }
    }

    fun onEvent(event: DeletePostEvent) {
        // The post is removed by passing the Post object itself; an event with a null post is
        // ignored.
        event.post?.let {
            (adapter as DistrictFeedAdapter).removePost(it)
        }
    }

    fun onEvent(event: PostUpdateEvent) {
        event.post?.let {
            when (event.action) {
                // Any other action is ignored, and a null post is never replaced.
                0, 1, 2, 3, 7 -> {
                    (adapter as DistrictFeedAdapter).replacePost(it)
                }
            }
        }
    }
}
