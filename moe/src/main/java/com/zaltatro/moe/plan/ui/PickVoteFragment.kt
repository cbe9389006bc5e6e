/*
 * Shows the signed-in user's voted picks as a vertical paged list built on the shared
 * TDataListFragment template. Each page request goes through MyJoinPickListLoader, and
 * MyJoiPickVoteAdapter draws the items from the template's dataList.
 */
package com.zaltatro.moe.plan.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.template.list.JsonListRequest
import com.jalratia.wsing.template.list.TDataListFragment
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.plan.adapter.MyJoiPickVoteAdapter
import com.zaltatro.moe.plan.logic.MyJoinPickListLoader
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.pixiv.dfghsa.R

class PickVoteFragment : TDataListFragment<MyJoinPickListLoader, MyJoinPickInfoEntity, MyJoiPickVoteAdapter>() {
    /**
     * createLogic and createLogic3 each call newLogic, so every call builds a separate loader
     * instance.
     */
    override fun createLogic(): BaseLogic {
      return this.newLogic()
    }

    override fun createLogic3(): MyJoinPickListLoader {
        return this.newLogic()
    }

    override fun createAdapter(): MyJoiPickVoteAdapter {
        return this.newAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_join_plan
    }

    protected fun newLogic(): MyJoinPickListLoader {
        return MyJoinPickListLoader(pageName, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(MyApplication.getContext())
    }

    /**
     * Turns the inherited pageIndex into the page number sent to the loader, so a pageIndex of 0
     * requests page 1.
     */
    override fun fetchData() {
        (logic2 as MyJoinPickListLoader).loadMyVotedPicks(1, pageIndex + 1, pageSize)
    }

    /**
     * Logs exposure with MyJoinPlanActivity.source every time the view is created, including when
     * a destroyed view is rebuilt.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventTracker.trackExposure20023(MyJoinPlanActivity.source)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    protected fun newAdapter(): MyJoiPickVoteAdapter {
        return MyJoiPickVoteAdapter(this, dataList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
