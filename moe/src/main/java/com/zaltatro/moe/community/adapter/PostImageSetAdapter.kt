/*
 * Extends the post image grid so that an item which is a CoverImage gets view type 100, its own
 * layout and a plain image load, while every other item falls back to the grid's view types,
 * layout and sizing.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.community.entity.CoverImage
import com.zaltatro.moe.community.entity.IMoeImage
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PostImageSetAdapter : PostImageGridAdapter() {
    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return when (viewType) {
            100 -> {
                val itemView = inflater.inflate(R.layout.item_post_image_set, parent, false)
                CommonViewHolder(itemView, 1)
            }

            else -> super.createItemViewHolder(inflater, parent, viewType)
        }
    }

    override fun bindItemView(holder: CommonViewHolder, position: Int) {
        if (holder.getItemViewType() == 100) {
            val item = (getItem(position) as IMoeImage)
            val view = holder.getView<FrescoDraweeView>(R.id.dv_post_photo)
            // Loads without a target size, and none of the grid's corner or margin settings are
            // applied.
            view.setImageUrlWithConfig(item.getUrl(0), Bitmap.Config.RGB_565)
        } else {
            super.bindItemView(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The CoverImage check comes first, so it wins even at the third position, where the grid
        // would otherwise show the hidden-image count.
        return if ((getItem(position) as Any) is CoverImage) {
            100
        } else super.getItemViewType(position)
    }
}
