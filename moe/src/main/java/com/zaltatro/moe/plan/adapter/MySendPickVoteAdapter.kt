/*
 * Picks one of five row layouts and holders for a list of MyJoinPickInfoEntity, based on each
 * entity's status, and sets row padding at bind time. getItemViewType maps status -1, 0, 1 and 2
 * to their own types and any other status to the no-data type. onCreateViewHolder then inflates
 * the matching layout and creates the matching holder before the base class binds the data.
 * Padding sizes are computed once, from the application context, when the adapter is built.
 */
package com.zaltatro.moe.plan.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.StatusBarUtils
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.pixiv.dfghsa.R
import java.util.ArrayList

class MySendPickVoteAdapter(
    path: FilePathProvider, datalist: ArrayList<MyJoinPickInfoEntity>
) : TempletRecyclerViewAdapter<MyJoinPickInfoEntity>(path, datalist) {


    private val checkingType = 0
    private val doingType = 1
    private val noPassType = -1
    private val endType = 3
    private val noDataType = 4

    private val horizontalPadding = DensityUtils.dp2px(MyApplication.getContext(), 10f)
    private val firstItemTopPadding = DensityUtils.dp2px(MyApplication.getContext(), 9f)
    private val itemTopPadding = DensityUtils.dp2px(MyApplication.getContext(), 3f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.onCreateViewHolder(parent, viewType)

        // The layout chosen here and the holder chosen below must agree for each type, because
        // each holder looks up ids in its own layout. A new type needs both when blocks and
        // getItemViewType updated together.
        val viewItem = when (viewType) {
            doingType -> inflate2(parent, R
                    .layout.item_my_join_pick_doing, false)
            checkingType -> inflate2(parent, R
                    .layout.item_my_send_pick_checking, false)
            noPassType -> inflate2(parent, R
                    .layout.item_my_send_pick_no_pass, false)
            endType -> inflate2(parent, R
                    .layout.item_my_join_pick_end, false)
            else -> inflate2(parent, R
                    .layout.item_my_join_pick_no_data, false)
        }


        return when (viewType) {
            doingType -> {
                MySendPickVoteDoingVH(viewItem, this)
            }
            checkingType -> {
                MySendPickVoteCheckingVH(viewItem, this)
            }
            noPassType -> {
                MySendPickVoteNotPassVH(viewItem, this)
            }
            endType -> {
                MySendPickVoteEndVH(viewItem, this)
            }
            else -> {
                MySendPickVoteNoDataVH(viewItem, this)
            }

        }
    }

    /**
     * Padding is set on every bind, before the base binding. A recycled holder that once showed
     * row 0 can be reused further down, and it would otherwise keep the larger first-row top gap.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 第一项顶部留出更大的间距
        if (position == 0) {
            StatusBarUtils.setPadding(holder.itemView, horizontalPadding, firstItemTopPadding, horizontalPadding, 0)
        } else {
            StatusBarUtils.setPadding(holder.itemView, horizontalPadding, itemTopPadding, horizontalPadding, 0)
        }

        super.onBindViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // For example, status 2 gives endType 3, which inflates item_my_join_pick_end with
        // MySendPickVoteEndVH. Status 5 falls to noDataType.
        return when (dataList[position].status) {
            -1 -> noPassType
            0 -> checkingType
            1 -> doingType
            2 -> endType
            else -> noDataType
        }
    }

}
