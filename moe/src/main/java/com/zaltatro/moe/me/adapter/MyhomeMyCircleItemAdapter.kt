/*
 * Lists the user's circle blocks, with the same placeholder-row scheme as the plan list:
 * getItemCount sets noDataFlag and getItemViewType reads it. Unlike the plan list, the placeholder
 * is bound too: bindViewHolder hands it the separately stored blockList and calls its onBindItem
 * directly. Real rows go through the base binder with the adapter's own data list.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.user.MoeUserV2Entity
import com.pixiv.dfghsa.R

class MyhomeMyCircleItemAdapter(path: FilePathProvider, dataList: ArrayList<MoeUserV2Entity.BlockInfoEntity>) : TempletRecyclerViewAdapter<MoeUserV2Entity.BlockInfoEntity>(path, dataList) {
    private val noDataViewType = 1
    private val itemViewType = 2
    private var noDataFlag = false
    /**
     * Kept apart from the adapter's data list and read only when the placeholder row is bound; it
     * may be null.
     */
    private var blockList: ArrayList<MoeUserV2Entity.BlockInfoEntity>? = null
    override fun getItemViewType(position: Int): Int {
        return if (noDataFlag) {
            noDataViewType
        } else {
            itemViewType
        }
    }

    /**
     * No notify call happens here, so a new list shows up only when the placeholder is next bound.
     */
    fun setBlockList(blockList: ArrayList<MoeUserV2Entity.BlockInfoEntity>?) {
        this.blockList = blockList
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
        return createItemViewHolder(group, viewType) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as TempletBaseVH<*>, position)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.createItemViewHolder(parent, viewType)
        val holder: TempletBaseVH<*>
        if (viewType == noDataViewType) {
            holder = MyHomeMyCircleNoDataVH(inflate2(parent, R.layout.item_myhome_my_circle_item_no_data, false), this)

        } else {
            holder = MyHomeMyCircleVH(inflate2(parent, R.layout.item_myhome_my_circle_item, false), this)
        }
        return holder
    }

    override fun bindViewHolder(holder: TempletBaseVH<*>, position: Int) {
        if (holder is MyHomeMyCircleVH) {
            super.bindViewHolder(holder, position)
        } else if (holder is MyHomeMyCircleNoDataVH) {
            // The base binder is bypassed, since an empty data list has no item at this position.
            holder.setBlockInfos(blockList)
            holder.onBindItem(position)
        }
    }
}
