/*
 * Supplies the followed-circle list with one row type: each row inflates item_followed_circle and
 * is bound to a Plate by MyViewHolder, which gets this adapter as its path provider.
 */
package com.zaltatro.moe.followedcircle.adapter

import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.entity.Plate
import com.pixiv.dfghsa.R

class FollowedCircleAdapter(path: FilePathProvider?, dataList: ArrayList<Plate>?) :
    TempletRecyclerViewAdapter<Plate>(path, dataList) {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.createItemViewHolder(parent, viewType)
        val itemView = inflate2(parent, R.layout.item_followed_circle, false)
        return MyViewHolder(itemView, this)
    }


}
