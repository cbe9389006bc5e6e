/*
 * Binds one PostImage into a Fresco drawee. The drawee is as wide as the screen, and its height is
 * scaled by the image's middleSize ratio. It then loads middle_url, downscaled to that box and
 * decoded as RGB_565. Binding the same image instance again is skipped.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zaltatro.moe.R
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.widget.FrescoDraweeView

class PostDetailPhotoViewHolder protected constructor() : TempletBaseVH<PostImage>(null) {

    /**
     * Last bound image, compared by reference to skip redundant reloads.
     */
    private var currentImage: PostImage? = null

    /**
     * Screen width in pixels, read on the first bind. 0 means it has not been read yet.
     */
    private var photoWidth: Int = 0

    override fun findViews(itemView: View?) {

    }

    override fun bindListeners() {

    }

    override fun onBindItem(position: Int) {
        val currentImage = data
        if (this.currentImage !== currentImage && currentImage != null) {
            this.currentImage = currentImage

            val photoView = itemView.findViewById<FrescoDraweeView>(R.id.dv_post_detail_photo)
            val lp = photoView.layoutParams
            val photoSize = currentImage.middleSize
            if (photoWidth == 0) photoWidth = itemView.resources.displayMetrics.widthPixels
            val width = photoWidth
            // Index 0 is the width side of the ratio and index 1 the height side. For example, a
            // 1080 px screen with middleSize [800, 600] gives 1080*600/800 = 810, and the integer
            // division truncates.
            val height = width * photoSize[1] / photoSize[0]
            // Layout params are reassigned only when the size changes, which avoids a needless
            // layout pass.
            if (lp.width != width || lp.height != height) {
                lp.width = width
                lp.height = height
                photoView.layoutParams = lp
            }

            // Without a URL, the drawee keeps whatever controller it already had.
            if (currentImage.middle_url != null) {
                // The resize options match the displayed box, and RGB_565 uses 2 bytes per pixel,
                // so the decoded bitmap stays small.
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(currentImage.middle_url))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setImageDecodeOptions(
                        ImageDecodeOptions.newBuilder()
                            // -------位图的颜色模式-------
                            .setBitmapConfig(Bitmap.Config.RGB_565)
                            .build()
                    )
                    //压缩尺寸
                    .setResizeOptions(ResizeOptions.forDimensions(width, height))
                    .build()
                // Passing the old controller lets Fresco reuse it instead of creating a new one.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(photoView.controller)
                    .build()
                photoView.controller = controller
            }
        }
    }

}
