package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zaltatro.moe.R
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.widget.FrescoDraweeView

class PostDetailPhotoViewHolder protected constructor() : TempletBaseVH<PostImage>(null) {

    private var currentImage: PostImage? = null

    private var photoWidth: Int = 0

    override fun findViews(itemView: View?) {

    }

    override fun bindListeners() {

    }

    override fun onBindItem(position: Int) {
        val currentImage = mDataObject
        // Only a different PostImage instance triggers a resize and reload.
        if (this.currentImage !== currentImage && currentImage != null) {
            this.currentImage = currentImage

            val photoView = itemView.findViewById<FrescoDraweeView>(R.id.dv_post_detail_photo)
            val lp = photoView.layoutParams
            val photoSize = currentImage.middleSize
            val width = photoWidth
            // Height keeps the middleSize aspect ratio, using integer math. With width 1080 and
            // middleSize [720, 960], height is 1080*960/720 = 1440. A zero first entry throws
            // ArithmeticException.
            val height = width * photoSize[1] / photoSize[0]
            // Layout params are reassigned only when the size changes, which avoids an extra
            // layout pass.
            if (lp.width != width || lp.height != height) {
                lp.width = width
                lp.height = height
                photoView.layoutParams = lp
            }

            // Without middle_url the view keeps whatever controller it already had.
            if (currentImage.middle_url != null) {
                val request = ImageRequestBuilder.a(Uri.parse(currentImage.middle_url))
                    .a(RotationOptions.c())
                    .a(
                        com.facebook.imagepipeline.common.c()
                            // -------位图的颜色模式-------
                            .a(Bitmap.Config.RGB_565)
                            .h()
                    )
                    //压缩尺寸
                    .a(com.facebook.imagepipeline.common.d.a(width, height))
                    .p()
                val loader = com.facebook.drawee.a.a.b_2.a()
                val builder = (loader.b(request) as com.facebook.drawee.a.a.d).a(photoView.controller)
                val controller = (builder as com.facebook.drawee.a.a.d).k()
                photoView.controller = controller
            }
        }
    }

}
