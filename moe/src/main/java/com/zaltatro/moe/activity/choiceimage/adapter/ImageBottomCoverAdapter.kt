/*
 * Shows a strip of cover images and highlights the one whose string equals selectedCover. A tap
 * stores the tapped row's string, reports its position through onCoverSelected, and rebinds every
 * row so the highlight moves to the tapped cover.
 */
package com.zaltatro.moe.activity.choiceimage.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.loadRoundImage
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.pixiv.dfghsa.R

class ImageBottomCoverAdapter(path: FilePathProvider?, dataList: ArrayList<*>) : TempletRecyclerViewAdapter<Any?>(path, dataList as ArrayList<Any?>) {

    /**
     * The highlight is found by comparing strings, not positions, so rows holding equal strings
     * are highlighted together.
     */
    var selectedCover: String? = ""

    /**
     * Receives the adapter position of the tapped cover. The callback runs before the rows are
     * rebound.
     */
    var onCoverSelected: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<String> {
        super.onCreateViewHolder(parent, viewType)
        val view = inflater.inflate(R.layout.item_cover_bottom_item, parent, false)
        return ItemVH(view, this)
    }

    private inner class ItemVH(view: View, path: FilePathProvider) : TempletBaseVH<String>(view, path) {

        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            itemView.setOnSingleClick {
                selectedCover = data
                onCoverSelected?.invoke(itemPosition)
                notifyDataSetChanged()
            }
        }

        override fun onBindItem(position: Int) {
            val imgCover = itemView.findViewById<ImageView>(AppIds.ViewIds.img_cover)!!
            // Draws the image with rounded corners of radius 4.
            imgCover.loadRoundImage(data, 4)
            // TextUtils.equals also accepts null on either side.
            if (TextUtils.equals(selectedCover, this.data)) {
                itemView.findViewById<View>(AppIds.ViewIds.viewdd)!!.makeGone()
                itemView.findViewById<View>(AppIds.ViewIds.cover_select_bg_view)!!.makeVisible()
            } else {
                itemView.findViewById<View>(AppIds.ViewIds.viewdd)!!.makeVisible()
                // The selection background is made invisible rather than gone, so it still takes
                // up its space in the layout.
                itemView.findViewById<View>(AppIds.ViewIds.cover_select_bg_view)!!.makeInvisible()
            }
        }

    }
}
