/*
 * Shows a horizontal strip of recommended plans inside the pick detail list. The parent adapter
 * hands it the whole recommendation list. onBindItem builds an inner list adapter on first bind
 * and refreshes its data on every bind. Tapping an item tracks the click and opens that plan's
 * detail. Releasing the elastic scroll or tapping the get-all label opens the plan page.
 */
package com.zaltatro.moe.plan.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.ViewIds
import com.zaltatro.moe.self.adapter.PlanListAdapter
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.widget.elasticity.HorizontalScrollView

class PlanPickDetailRecVH(itemView: View, path: FilePathProvider)
    : TempletBaseVH<List<PlanEntity>?>(itemView, path) {

    /**
     * Created lazily on the first bind and reused by every later bind of this holder, so the
     * RecyclerView's adapter and layout manager are only set once.
     */
    private var recAdapter: PlanListAdapter? = null

    override fun findViews(itemView: View?) {

    }

    override fun bindListeners() {

        // Releasing an over-scroll of the elastic container opens the plan page without recording
        // an event.
        itemView.findViewById<HorizontalScrollView>(ViewIds.elasticity_scrollview).setOnReleaseListener(object : HorizontalScrollView.OnReleaseListener{
            override fun onRelease() {
                Navigator.openPlanPage(context)
            }

        })
        itemView.findViewById<TextView>(ViewIds.get_all_tv).setOnClickListener(GetAllClickListener)
    }

    override fun onBindItem(position: Int) {

        if (recAdapter == null) {
            recAdapter = PlanListAdapter()
            recAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun  onItemClick(parent: ViewGroup, view: View, position: Int, id: Long) {

                    // The item is a nullable PlanEntity, so a null item is neither tracked nor
                    // opened.
                    val entity = recAdapter?.getItem(position)

                    entity?.let {
                        EventTracker.trackClick20035("${it.id}")
                        Navigator.openPlanDetail(context, it)
                    }
                }

            })

            itemView.findViewById<RecyclerView>(ViewIds.plan_rec_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(ViewIds.plan_rec_rv).adapter = recAdapter
        }

        // Runs on every bind, including the first, so a rebound holder shows the current list. The
        // data may be null.
        recAdapter?.setData(data)
    }

    /**
     * A single stateless instance shared by all holders; it takes its context from the tapped
     * view, not from any holder.
     */
    object GetAllClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            EventTracker.trackClick20036()
            Navigator.openPlanPage(view.context)
        }
    }
}
