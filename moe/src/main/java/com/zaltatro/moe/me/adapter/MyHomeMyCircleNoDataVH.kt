/*
 * Shows a user's block-info entries as a three-column grid inside one list row. findViews builds
 * the nested adapter, grid layout manager and spacing once. setBlockInfos only stores the list.
 * onBindItem hands that list to the nested adapter and refreshes it. Because of this,
 * setBlockInfos must be called before the holder is bound, or the grid shows the previous list or
 * nothing.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.SpaceItemDecoration

class MyHomeMyCircleNoDataVH(itemView: View, path: FilePathProvider) :
        TempletBaseVH<BaseEntity>(itemView, path) {

    private var circleAdapter: MyHomeMyCircleNodataAdapter? = null
    private var blockInfos: ArrayList<MoeUserV2Entity.BlockInfoEntity>? = null

    fun setBlockInfos(blockInfos: ArrayList<MoeUserV2Entity.BlockInfoEntity>?) {
        this.blockInfos = blockInfos
    }

    override fun findViews(tmpItemView: View?) {
        // The adapter starts with an empty list; real entries arrive through onBindItem.
        circleAdapter = MyHomeMyCircleNodataAdapter(this, ArrayList())

        val layoutManager = GridLayoutManager(getContext(), 3)
        itemView.findViewById<RecyclerView>(ViewIds.circle_rv).setLayoutManager(layoutManager)
        // The decoration's last two arguments are 8dp, converted to pixels for the current screen
        // density.
        itemView.findViewById<RecyclerView>(ViewIds.circle_rv)
                .addItemDecoration(
                        SpaceItemDecoration(
                                0,
                                0,
                                DensityUtils.dp2px(getContext(), 8f),
                                DensityUtils.dp2px(getContext(), 8f)
                        )
                )
        itemView.findViewById<RecyclerView>(ViewIds.circle_rv).setAdapter(circleAdapter)
    }

    override fun bindListeners() {
    }

    public override fun onBindItem(position: Int) {
        // This refreshes the whole grid, since no finer-grained change is known.
        circleAdapter?.setDataList(blockInfos)
        circleAdapter?.notifyDataSetChanged()
    }
}
