/*
 * Shows one image in a Fresco drawee view at a fixed target width. The height comes from
 * MoeImage.calculateHeight for the given sizeMode, and images decode as RGB_565 unless another
 * config is passed.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.view.View

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.community.entity.IMoeImage
import com.zaltatro.moe.community.entity.MoeImage
import com.zaltatro.moe.widget.FrescoDraweeView

class AutoSizePhotoViewHolder @JvmOverloads constructor(
        itemView: View,
        private val targetWidth: Int,
        private val sizeMode: Int = 1,
        private val bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565) : TempletBaseVH<IMoeImage>(itemView) {

    /**
     * Remembers the last bound image, so a repeat bind with the same instance leaves the view
     * untouched.
     */
    private var lastImage: IMoeImage? = null

    override fun findViews(itemView: View?) {
    }

    override fun bindListeners() {
    }

    override fun onBindItem(position: Int) {
        val imageData = data
        // Null data is ignored, and the previously shown image stays on screen.
        if (lastImage !== imageData && imageData != null) {
            lastImage = imageData
            val fdvImage = itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_post_detail_photo)
            val url = imageData.getUrl(sizeMode)
            val width = targetWidth
            val height = MoeImage.calculateHeight(imageData, width, sizeMode)
            fdvImage.setImageUrlWithSize(url, width, height, bitmapConfig)
        }
    }
}
