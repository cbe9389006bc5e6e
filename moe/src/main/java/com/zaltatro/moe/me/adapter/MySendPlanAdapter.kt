/*
 * Lists the plans the user started, one row per plan, or a single placeholder row with two
 * navigation buttons when the list is empty. getItemCount sets noDataFlag, and getItemViewType
 * reads it, so the count has to be taken before view types are asked for. createItemViewHolder
 * picks the layout and holder class from the view type. bindViewHolder forwards only ItemVH rows
 * to the base binder, so the placeholder is never bound to data. The companion SpanHelper builds
 * text whose leading name is drawn in a theme color.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity
import com.zaltatro.moe.ViewIds
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.MoeUserV2Entity
import com.pixiv.dfghsa.R

class MySendPlanAdapter(path: FilePathProvider, dataList: ArrayList<MoeUserV2Entity.PlanEntity>) : TempletRecyclerViewAdapter<MoeUserV2Entity.PlanEntity>(path, dataList) {
    private val noDataViewType = 1
    private val itemViewType = 2
    /**
     * Every position gets the same view type, which holds because an empty list yields exactly one
     * row.
     */
    private var noDataFlag = false
    override fun getItemViewType(position: Int): Int {
        return if (noDataFlag) {
            noDataViewType
        } else {
            itemViewType
        }
    }

    override fun getItemCount(): Int {
        var itemCount = super.getItemCount()
        // An empty list still shows a single placeholder row
        if (itemCount == 0) {
            noDataFlag = true
            itemCount = 1
        } else {
            noDataFlag = false
        }
        return itemCount
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both RecyclerView entry points delegate to the template adapter's create and bind
        // methods.
        return createItemViewHolder(group, viewType) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The generic cast is unchecked, so a wrong element type only fails later when the data is
        // read.
        bindViewHolder(holder as TempletBaseVH<MoeUserV2Entity.PlanEntity>, position)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        // The base result is discarded; the holder returned is the one built below.
        super.createItemViewHolder(parent, viewType)
        val holder: TempletBaseVH<MoeUserV2Entity.PlanEntity>
        if (viewType == noDataViewType) {
            // The adapter itself is passed as the holder's FilePathProvider argument.
            holder = ItemNotDataVH(inflate2(parent, R.layout.item_my_send_plan_no_data, false), this)
        } else {
            holder = ItemVH(inflate2(parent, R.layout.item_my_send_plan, false), this)
        }
        return holder
    }

    override fun bindViewHolder(holder: TempletBaseVH<*>, position: Int) {
        // The placeholder holder gets no bind call; its click handling comes only from
        // bindListeners.
        if (holder is ItemVH) {
            super.bindViewHolder(holder, position)
        }
    }

    class ItemVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.PlanEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            // The click is tracked with the plan's train_id in every case; the detail page opens
            // only when isCanOnClickByMySend is true, otherwise a toast with app_update_tips is
            // shown.
            itemView.findViewById<TextView>(ViewIds.title_tv)!!.setOnClickListener {
                EventTracker.trackClick20043(data.train_id)
                if (data.isCanOnClickByMySend) {
                    // The fixed string is passed to PlanPickDetailActivity.start as its source
                    // label.
                    PlanPickDetailActivity.start(it.context, data.train_id, "我的页_我发起的企划")
                } else {
                    ToastUtils.show(itemView.context, R.string.app_update_tips)
                }
            }
        }

        override fun onBindItem(position: Int) {
            // Each known status code picks a fixed title: 1 in progress, -1 rejected, 0 under
            // review, 2 closed; any other value, for example 3, shows a prompt to upgrade the app.
            when (data.status) {
                1 -> {
                    itemView.findViewById<TextView>(ViewIds.title_tv)!!.text =
                            "你发起的企划正在进行中"
                }
                -1 -> {
                    itemView.findViewById<TextView>(ViewIds.title_tv)!!.text =
                            "你发起的企划被拒了，快来看看原因吧"
                }
                0 -> {
                    itemView.findViewById<TextView>(ViewIds.title_tv)!!.text =
                            "你发起的企划还在审核中，请耐心等待"
                }
                2 -> {
                    itemView.findViewById<TextView>(ViewIds.title_tv)!!.text =
                            "你发起的企划已经截止，快去开启下一阶段吧"
                }
                else -> {
                    itemView.findViewById<TextView>(ViewIds.title_tv)!!.text =
                            "有新的状态，请升级新版本查看"
                }
            }
        }
    }

    class ItemNotDataVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.PlanEntity>(itemView, path) {
        /**
         * Both listeners are stateless singletons shared by every placeholder row and take their
         * Context from the clicked view.
         */
        object GotoSendClickListener : View.OnClickListener {
            override fun onClick(it: View) {
                EventTracker.trackClick20044()
                Navigator.openAuthenticationPage(it.context)
            }
        }

        object GotoPlanClickListener : View.OnClickListener {
            override fun onClick(it: View) {
                Navigator.openPlanPage(it.context)
                EventTracker.trackClick20045()
            }

        }

        override fun findViews(itemView: View?) {
        }

        override fun onBindItem(position: Int) {
        }

        override fun bindListeners() {
            itemView.findViewById<LinearLayout>(ViewIds.goto_send_layout).setOnClickListener(GotoSendClickListener)
            itemView.findViewById<LinearLayout>(ViewIds.goto_plan_layout).setOnClickListener(GotoPlanClickListener)
        }
    }

    companion object SpanHelper {
        /**
         * Returns name followed directly by desc, for example "Amy" and " joined" give "Amy
         * joined" with only "Amy" colored.
         */
        fun buildColoredText(name: String, desc: String): SpannableStringBuilder {
            val sb = SpannableStringBuilder()
            val nameSpanStr = SpannableString(name)
            val descSpanStr = SpannableString(desc)

            // The color is read from the application context, so it does not follow the theme of
            // the hosting Activity.
            val color = MyApplication.getContext().resources.getColor(R.color.b_color_c10)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the name from
            // taking the color.
            nameSpanStr.setSpan(ForegroundColorSpan(color), 0, nameSpanStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            sb.append(nameSpanStr)
            sb.append(descSpanStr)
            return sb
        }
    }
}
