/*
 * Shows the plans the user joined, or a single placeholder row when that list is empty.
 * getItemCount sets the noData flag, and getItemViewType reads it, so the view type reflects the
 * list size as of the last count call. Plan rows build a status-dependent title, and tapping it
 * opens the pick detail page only when the entity allows. Tapping the placeholder opens the plan
 * page and logs a click event.
 */
package com.zaltatro.moe.me.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.R.id.goto_plan_layout
import com.zaltatro.moe.R.id.title_tv
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.MoeUserV2Entity
import com.pixiv.dfghsa.R
import java.util.ArrayList

/**
 * 我的企划-我参与的
 */
class MyJoinPlanAdapter(path: FilePathProvider, dataList: ArrayList<MoeUserV2Entity.PlanEntity>) : TempletRecyclerViewAdapter<MoeUserV2Entity.PlanEntity>(path, dataList) {

    /**
     * This flag is set as a side effect of getItemCount, not when the list changes; true means the
     * one row is the placeholder.
     */
    private var noData: Boolean = false
    private val noDataViewType = 1
    private val itemViewType = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        // The base result is discarded; the holder returned is chosen only by view type.
        super.onCreateViewHolder(parent, viewType)
        return if (viewType == noDataViewType) {
            ItemNotDataVH(inflate2(parent, R.layout.item_my_join_plan_no_data, false), this as FilePathProvider)
        } else {
            ItemVH(inflate2(parent, R.layout.item_my_send_plan, false), this as FilePathProvider)
        }
    }

    /**
     * ItemNotDataVH is skipped because the placeholder's position 0 has no list item behind it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemVH -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Every row gets the same type, all placeholder or all plan rows, so the two kinds never mix.
     */
    override fun getItemViewType(position: Int): Int {
        return if (noData) {
            noDataViewType
        } else {
            itemViewType
        }
    }

    // An empty list still shows a single placeholder item
    override fun getItemCount(): Int {
        // Example: an empty list returns 1 with noData true; a list of 3 returns 3 with noData
        // false.
        val count = super.getItemCount()
        return if (count == 0) {
            noData = true
            1
        } else {
            noData = false
            return count
        }
    }

    class ItemVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.PlanEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            itemView.findViewById<TextView>(title_tv).setOnClickListener {
                // The title text, not the whole row, is the click target. Rows whose entity
                // disallows the click do nothing.
                if (data.isCanClickByMyJoin){
                    // The click is logged with the plan's train_id before the detail page starts.
                    // A fixed label naming this list is passed as the entry point.
                    EventTracker.trackClick20047(data.train_id)
                    PlanPickDetailActivity.start(it.context,data.train_id,
                            "我的页_我参与的企划")
                }
            }
        }

        override fun onBindItem(position: Int) {
            // Only statuses 1 and 2 set the title; any other status clears it.
            when (data.status) {
                1 -> {
                    // The title is built from three pieces so that only the nickname is coloured;
                    // the span runs from 0 to the nickname's full length.
                    val descSpanStrBuilder = SpannableStringBuilder()
                    val descSpanStrOne = SpannableString("你参与了")
                    val nameSpanStr = SpannableString(data.user.nickname)
                    val descSpanStr = SpannableString("的心动pick，正在火热进行中")
                    val color = MyApplication.getContext().resources.getColor(R.color.b_color_c10)
                    nameSpanStr.setSpan(ForegroundColorSpan(color), 0, nameSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    descSpanStrBuilder.append(descSpanStrOne)
                    descSpanStrBuilder.append(nameSpanStr)
                    descSpanStrBuilder.append(descSpanStr)
                    itemView.findViewById<TextView>(title_tv).text = descSpanStrBuilder
                }
                2 -> {
                    // Delegates to MySendPlanAdapter.buildColoredText with the nickname and a
                    // fixed result sentence.
                    itemView.findViewById<TextView>(title_tv).text = MySendPlanAdapter.buildColoredText(data.user.nickname, "发起的心动pick已有结果，快去瞧瞧吧")
                }
                else -> {
                    // Clearing is needed because the holder is recycled; without it, a previous
                    // row's title would stay visible.
                    itemView.findViewById<TextView>(title_tv).text = ""
                }
            }
        }

    }

    class ItemNotDataVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.PlanEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            // Only the goto_plan_layout area reacts to taps; the plan page opens before the click
            // is logged.
            itemView.findViewById<LinearLayout>(goto_plan_layout).setOnClickListener {
                Navigator.openPlanPage(it.context)
                EventTracker.trackClick20048()
            }
        }

        /**
         * Nothing is bound here, so the placeholder shows its layout as inflated.
         */
        override fun onBindItem(position: Int) {
        }

    }

}
