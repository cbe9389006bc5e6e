/*
 * Shows the user's sent picks as a vertical paged list built on the shared TDataListFragment
 * template. It mirrors PickVoteFragment and reuses the same loader class and layout, but it
 * requests the sent list and draws it with MySendPickVoteAdapter.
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
import com.zaltatro.moe.plan.adapter.MySendPickVoteAdapter
import com.zaltatro.moe.plan.logic.MyJoinPickListLoader
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.pixiv.dfghsa.R

class SendPickFragment : TDataListFragment<MyJoinPickListLoader, MyJoinPickInfoEntity, MySendPickVoteAdapter>() {
    /**
     * Both factory hooks call newLogic, so each one produces its own MyJoinPickListLoader bound to
     * pageName and this fragment.
     */
    override fun createLogic(): BaseLogic {
        return this.newLogic()
    }

    override fun createLogic3(): MyJoinPickListLoader {
        return this.newLogic()
    }

    override fun createAdapter(): MySendPickVoteAdapter {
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
     * Unlike the voted list, the sent-list request takes no leading argument; pageIndex + 1 turns
     * index 0 into page 1.
     */
    override fun fetchData() {
        (logic2 as MyJoinPickListLoader).loadMySentPicks(pageIndex + 1, pageSize)
    }

    /**
     * Records an exposure tagged with the static source each time a view is built, which in
     * MyJoinPlanActivity happens at startup because its pager keeps all pages loaded.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventTracker.trackExposure20019(MyJoinPlanActivity.source)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected fun newAdapter(): MySendPickVoteAdapter {
        return MySendPickVoteAdapter(this, dataList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
