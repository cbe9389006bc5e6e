/*
 * Shows one image in a zoomable subsampling view at a fixed target width. MoeImage.calculateHeight
 * gives the height for the chosen sizeMode, and the view is resized before loading. A placeholder
 * stays visible until the downloaded file is handed to the view. There is no check for a previous
 * image, so every bind starts a new load.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.davemorrissey.labs.subscaleview.ImageSource
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.common.ext.resize
import com.zaltatro.moe.community.entity.IMoeImage
import com.zaltatro.moe.community.entity.MoeImage
import com.zaltatro.moe.community.widget.MoeSubsamplingScaleImageView

class AutoSizeBigPhotoViewHolder @JvmOverloads constructor(
        itemView: View,
        private val targetWidth: Int,
        private val sizeMode: Int = 1,
        private val bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565) : TempletBaseVH<IMoeImage>(itemView) {

    override fun findViews(itemView: View?) {
    }

    override fun bindListeners() {
    }

    override fun onBindItem(position: Int) {
        val imageData = data
        val ivPlaceholder = itemView.findViewById<ImageView>(AppIds.ViewIds.iv_placeholder)
        val ssivImage = itemView.findViewById<MoeSubsamplingScaleImageView>(AppIds.ViewIds.si_post_detail_photo)
        val url = imageData.getUrl(sizeMode)
        val width = targetWidth
        val height = MoeImage.calculateHeight(imageData, width, sizeMode)
        // The view is sized before loadImage, and the same width and height are later passed to
        // fitScale.
        ssivImage.resize(width, height)
        ivPlaceholder.visibility = View.VISIBLE
        // The callback receives the downloaded file. The maximum zoom comes from the image's
        // stored dimensions for this sizeMode, measured against the view's width and height, and
        // is set before the image source.
        ssivImage.loadImage(url, bitmapConfig) { file ->
            val size = imageData.getDimension(sizeMode)
            val maxScale = MoeSubsamplingScaleImageView.fitScale(file.absolutePath, size[0], size[1], width, height)
            ssivImage.setMaxScale(maxScale)
            ssivImage.setImage(ImageSource.uri(Uri.fromFile(file)))
            ivPlaceholder.visibility = View.GONE
        }
    }
}
