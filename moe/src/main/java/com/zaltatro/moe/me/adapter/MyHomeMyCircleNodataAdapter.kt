/*
 * Lists the user's circles and then adds one trailing "more" row, which uses its own layout and
 * holder. getItemCount adds one to the list size, and getItemViewType gives the last position the
 * more type, so that position is never read from the list. Normal rows are bound through the base
 * adapter, and tapping their title opens the community info list for that circle. The more row is
 * never bound, and tapping anywhere on it opens the search plate screen in look mode.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.R.id.circle_title_tv
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.SearchPlateActivity
import com.zaltatro.moe.user.MoeUserV2Entity
import com.pixiv.dfghsa.R
import java.util.ArrayList

class MyHomeMyCircleNodataAdapter(path: FilePathProvider, dataList: ArrayList<MoeUserV2Entity.BlockInfoEntity>) : TempletRecyclerViewAdapter<MoeUserV2Entity.BlockInfoEntity>(path, dataList) {

    /**
     * Any view type other than moreViewType falls through to the normal holder in
     * onCreateViewHolder.
     */
    private var normalViewType = 0
    private val moreViewType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        // The base result is discarded; the holder returned below is chosen by view type.
        super.onCreateViewHolder(parent, viewType)
        val vh: TempletBaseVH<*>
        if (viewType == moreViewType) {
            // The adapter itself is cast to FilePathProvider and passed to each holder as its
            // path.
            vh = ItemMoreVH(inflate2(parent, R.layout.item_myhome_circle_no_data_more, false), this as FilePathProvider)
        } else {
            vh = ItemNormalVH(inflate2(parent, R.layout.item_myhome_circle_no_data, false), this as FilePathProvider)
        }
        return vh
    }

    // One extra trailing item for the "more" entry
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Only ItemNormalVH is bound; ItemMoreVH sits at the position equal to the list size, so it
     * has no data item to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemNormalVH -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 circles itemCount is 4, so position 3 is the more row and positions 0–2 are
        // circles; with an empty list the only row is the more row.
        return if (position == itemCount - 1) {
            moreViewType
        } else {
            normalViewType
        }
    }

    private class ItemNormalVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.BlockInfoEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            itemView.findViewById<TextView>(circle_title_tv).setOnClickListener {
                // Passes the circle's name and id, an empty string and this holder to the
                // navigator.
                Navigator.openCommunityInfoList(it.context, data.name, data.id, "", this)
            }
        }

        override fun onBindItem(position: Int) {
            itemView.findViewById<TextView>(circle_title_tv).text = data.name
        }

    }

    class ItemMoreVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity.BlockInfoEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            // The whole row is the click target here, while normal rows react only to taps on the
            // title.
            itemView.setOnClickListener {
                SearchPlateActivity.toStartActivity(it.context, SearchPlateActivity.MODEL_FOR_LOOK)
            }
        }

        override fun onBindItem(position: Int) {
        }
    }

}
