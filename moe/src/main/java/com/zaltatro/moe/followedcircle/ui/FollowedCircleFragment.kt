/*
 * Shows the circles a user follows as a single-page list: a loader built from the fragment
 * arguments fetches Plates, and the shared dataList feeds FollowedCircleAdapter. Loading does not
 * start automatically; onBindFinished and every PlateAction event call onRefresh instead. The
 * source type read from the arguments decides in addListeners whether the pull-down refresh header
 * is kept.
 */
package com.zaltatro.moe.followedcircle.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.template.list.JsonListRequest
import com.jalratia.wsing.template.list.TDataListFragment2
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.community.event.PlateAction
import com.zaltatro.moe.followedcircle.adapter.FollowedCircleAdapter
import com.zaltatro.moe.followedcircle.data.PlateLoader
import com.zaltatro.moe.me.ui.VisitorCallback
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.widget.zoom.ScrollableHelper
import com.dalrevan.recyclerview.headfoot.LoadMoreView
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.RefreshViewFor5sing
import kotlinx.android.synthetic.main.fragment_followed_circle.*

class FollowedCircleFragment : TDataListFragment2<PlateLoader, Plate, FollowedCircleAdapter>(), VisitorCallback, ScrollableHelper.ScrollableContainer {

    override fun getScrollableView(): View? {
        return recyclerView
    }

    // Only createLoader sets this, so addListeners sees 0 until a loader has been built.
    private var sourceType: Int? = 0
    override fun createLogic(): BaseLogic? {
        return createLoader()
    }

    // createLogic and createLogic3 each build a separate PlateLoader from the same arguments.
    override fun createLogic3(): PlateLoader? {
        return createLoader()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return createLinearLayoutManager()
    }

    override fun createAdapter(): FollowedCircleAdapter? {
        return createFollowedCircleAdapter()
    }

    protected fun createLoader(): PlateLoader {
        val userId: String? = if (arguments != null) arguments!!.getString("Key_UserId") else null
        // A missing key yields 2, and missing arguments yield null.
        sourceType = arguments?.getInt(AppConstants.fromKey, 2)
        val loader =
            PlateLoader(
                userId,
                pageName,
                this
            )
        return loader
    }

    override fun isAutoLoad(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_followed_circle;
    }

    override fun addListeners() {
        super.addListeners()
        // Type 2, as from newInstance(id, 2) or arguments lacking the key, removes the refresh
        // header, stops pulling past the top and centres the tips layout; the activity's type 3
        // skips this.
        if (sourceType != null && sourceType == 2) {
            ptr_recycle_parent.setRefreshView(null as RefreshViewFor5sing?)
            ptr_recycle_parent.setCanOverTop(false)
            pageHelper?.centerTipsLayout()
        }

    }

    override fun updateLoadMoreState(cacheTlist: ArrayList<Plate>?) {
        // The list argument is ignored: every result is marked as the last page, since load sends
        // no paging value.
        if (ptr_recycle_parent.loadMoreView != null) {
            ptr_recycle_parent.loadMoreView?.state = LoadMoreView.STATE.NO_MORE
        }
    }

    protected fun createLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    // Throws ClassCastException if logic2 holds anything but a PlateLoader.
    override fun fetchData() {
        (logic2 as PlateLoader).load()
    }


    protected fun createFollowedCircleAdapter(): FollowedCircleAdapter {
        // Handing over dataList lets rows show whatever the base class loads into it.
        return FollowedCircleAdapter(this, dataList)
    }

    val recyclerView: RecyclerView
        get() {
            return ptr_recycle_parent.recyclerView
        }

    override fun onBindFinished() {
        onRefresh()
    }

    fun onEventMainThread(plateAction: PlateAction) {
        onRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String, from: Int): FollowedCircleFragment {
            val args = Bundle()
            args.putString("Key_UserId", userId)
            args.putInt(AppConstants.fromKey, from)
            val fragment = FollowedCircleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
