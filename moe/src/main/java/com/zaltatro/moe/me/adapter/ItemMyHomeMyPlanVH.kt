/*
 * Binds a home-page card that shows two plan lists, send and vote, in one RecyclerView, with two
 * tab labels that switch between them. onBindItem builds or refreshes one adapter per list, picks
 * the starting tab from MoeUserDao.isIdentifiedNotCamerist() and attaches the matching adapter.
 * Tab clicks go through updateTabStyles, which swaps the label icons, text sizes, colors and the
 * adapter. selectedTab is the shared state: updateTabStyles reads it to skip repeat clicks, and
 * the get-all click passes whether it equals 1.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.plan.ui.MyJoinPlanActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.BoldTextView
import com.pixiv.dfghsa.R

class ItemMyHomeMyPlanVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity>(itemView, path) {
    /**
     * Built on the first onBindItem and reused on later binds, so it stays null until the holder
     * has been bound once.
     */
    private var sendPlanAdapter: MySendPlanAdapter? = null
    private var joinPlanAdapter: MyJoinPlanAdapter? = null
    /**
     * -1 初始值
     * 0: 我发起的企划
     * 1: 我参与的企划
     */
    private var selectedTab: Int = -1
    /**
     * Gives read access to the current tab (-1, 0 or 1); this holder is passed into both plan
     * adapters as their first argument.
     */
    fun getSelectedTab(): Int {
        return selectedTab
    }

    override fun findViews(tmpView: View?) {
        // Only a vertical linear layout is set here; the adapter is attached later by onBindItem
        // or updateTabStyles.
        val recyclerView = itemView.findViewById<RecyclerView>(AppIds.ViewIds.myhome_plan_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun bindListeners() {
        itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).setOnClickListener {
            updateTabStyles(0)
        }

        itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).setOnClickListener {
            updateTabStyles(1)
            // The join click is tracked even when updateTabStyles ignores it, for example when the
            // join tab is already selected.
            EventTracker.trackClick20046()
        }
        itemView.findViewById<TextView>(AppIds.ViewIds.get_all_tv).setOnClickListener {
            // Passes true only while the join tab is showing; with selectedTab at -1 or 0 it
            // passes false.
            MyJoinPlanActivity.launch(it.context,selectedTab==1,"我的页")
        }
    }

    private fun updateTabStyles(index: Int) {
        // Tabs can't be switched unless isIdentifiedNotCamerist() is true, and clicking the
        // current tab returns before any view work: selectedTab 0 with index 0 leaves styles and
        // adapter untouched.
        if(!MoeUserDao.isIdentifiedNotCamerist()||selectedTab==index){
            return
        }
        selectedTab = index
        // The chosen tab gets its label icon, 15dp text and color t10, and the other tab gets 11dp
        // and t2; any index other than 0 takes the join branch.
        if (index == 0) {
            itemView.findViewById<ImageView>(AppIds.ViewIds.my_send_plan_label_iv).makeVisible()
            itemView.findViewById<ImageView>(AppIds.ViewIds.my_join_plan_label_iv).makeGone()
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f)
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).setTextColor(context.resources.getColor(R.color.b_color_t10))
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).setTextColor(context.resources.getColor(R.color.b_color_t2))
            itemView.findViewById<RecyclerView>(AppIds.ViewIds.myhome_plan_rv)
                    .adapter = sendPlanAdapter

        } else {
            itemView.findViewById<ImageView>(AppIds.ViewIds.my_send_plan_label_iv).makeGone()
            itemView.findViewById<ImageView>(AppIds.ViewIds.my_join_plan_label_iv).makeVisible()
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f)
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).setTextColor(context.resources.getColor(R.color.b_color_t10))
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).setTextColor(context.resources.getColor(R.color.b_color_t2))
            itemView.findViewById<RecyclerView>(AppIds.ViewIds.myhome_plan_rv)
                    .adapter = joinPlanAdapter
        }
    }

    override fun onBindItem(position: Int) {
        // A missing entity or list becomes an empty list, so both adapters always receive a
        // non-null list.
        val tmpSendDatas = data?.send ?: ArrayList<MoeUserV2Entity.PlanEntity>()
        val tmpVoteDatas = data?.vote ?: ArrayList<MoeUserV2Entity.PlanEntity>()

        // Identified users get both tabs and start on the send list; others get the join label
        // hidden, the send label retitled with the joined-plans text, and the vote list.
        if(MoeUserDao.isIdentifiedNotCamerist()){
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).text = "我参与的企划"
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).text = "我发起的企划"
            //默认选择我发起的企划
            updateTabStyles(0)
            selectedTab = 0
        }else{
            itemView.findViewById<ImageView>(AppIds.ViewIds.my_join_plan_label_iv).makeGone()
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_join_plan_tv).makeInvisible()
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.my_send_plan_tv).text = "我参与的企划"
            selectedTab = 1
        }
        // Each holder creates its adapters once and then only swaps in new lists, so a recycled
        // holder keeps the same adapter instances.
        if (sendPlanAdapter == null) {
            sendPlanAdapter = MySendPlanAdapter(this, tmpSendDatas)
        } else {
            sendPlanAdapter?.setDataList(tmpSendDatas)
        }
        if (joinPlanAdapter == null) {
            joinPlanAdapter = MyJoinPlanAdapter(this, tmpVoteDatas)
        } else {
            joinPlanAdapter?.setDataList(tmpVoteDatas)
        }
        val recyclerView = itemView.findViewById<RecyclerView>(AppIds.ViewIds.myhome_plan_rv)

        // Attaching here, after the adapters exist, makes the list match selectedTab whatever
        // updateTabStyles set earlier.
        if(selectedTab==0){
            recyclerView.adapter = sendPlanAdapter
        }else {
            recyclerView.adapter = joinPlanAdapter
        }
        // Both adapters are notified, including the detached one, after a reused adapter has been
        // given a new list through setDataList.
        sendPlanAdapter?.notifyDataSetChanged()
        joinPlanAdapter?.notifyDataSetChanged()
    }
}
