package com.zaltatro.moe.widget.richmodule.txt_img

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.DensityUtils
import com.pixiv.dfghsa.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.jvm.JvmStatic

object RichImageLoader {
    /**
     * 设置图片加载
     */
    @JvmStatic
    fun install() {

        // Built once per install call and shared by every load the listener makes, with a 6 dp
        // radius converted to pixels and a margin of 0.
        val mRoundedCornersTransformation =
            RoundedCornersTransformation(DensityUtils.dp2px(MyApplication.getContext(), 6F), 0)
        ImageLoadConfig.getInstance().setImageLoadListener(object : ImageLoadListener {

            override fun onImageLoad(
                imagePath: String,
                imageView: ImageView,
                imageHeight: Int
            ) {

                // Logs the requested height only when KGLog.isDebug() returns true.
                if (KGLog.isDebug()) KGLog.d("---", "imageHeight: $imageHeight")

                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    // 网络图片先下载完成，再按圆角方式加载
                    Glide.with(MyApplication.getContext()).asBitmap()
                        .load(imagePath)
                        .apply(RequestOptions().dontAnimate())
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // Only a successful download reaches onBitmapReady; the downloaded
                                // bitmap and the transition are not used, and the request below
                                // loads the same URL again into the view.
                                onBitmapReady(resource, transition)
                            }

                            fun onBitmapReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // A height of 0 or less keeps the view's current layout params;
                                // for example, imageHeight 400 gives MATCH_PARENT width and a
                                // height of 400 px.
                                if (imageHeight > 0) {
                                    val layoutParams = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight
                                    )
                                    // The view's parent is expected to be a RelativeLayout, and
                                    // any margins or rules on the previous params are discarded.
                                    imageView.setLayoutParams(layoutParams)

                                    // The placeholder shows while this request loads and the same
                                    // drawable is shown if it fails, with the shared
                                    // rounded-corner transformation applied to the result.
                                    Glide.with(MyApplication.getContext()).asBitmap()
                                        .load(imagePath)
                                        .apply(RequestOptions().transform(mRoundedCornersTransformation)
                                        .placeholder(R.drawable.cover_picdefault_pic).error(R.drawable.cover_picdefault_pic))
                                        .into(imageView)
                                } else {
                                    Glide.with(MyApplication.getContext()).asBitmap()
                                        .load(imagePath)
                                        .apply(RequestOptions().transform(mRoundedCornersTransformation)
                                        .placeholder(R.drawable.cover_picdefault_pic).error(R.drawable.cover_picdefault_pic))
                                        .into(imageView)
                                }
                            }
                        })
                } else {
                    // Local paths skip the prefetch but follow the same height rule as the remote
                    // branch.
                    if (imageHeight > 0) {
                        val layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight
                        )
                        imageView.setLayoutParams(layoutParams)

                        Glide.with(MyApplication.getContext()).asBitmap()
                            .load(imagePath)
                            .apply(RequestOptions().transform(mRoundedCornersTransformation)
                            .placeholder(R.drawable.cover_picdefault_pic).error(R.drawable.cover_picdefault_pic))
                            .into(imageView)
                    } else {
                        Glide.with(MyApplication.getContext()).asBitmap()
                            .load(imagePath)
                            .apply(RequestOptions().transform(mRoundedCornersTransformation)
                            .placeholder(R.drawable.cover_picdefault_pic).error(R.drawable.cover_picdefault_pic))
                            .into(imageView)
                    }
                }
            }
        })
    }
}
