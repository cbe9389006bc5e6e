/*
 * Warms the image caches for a post's images on Wi-Fi only, and does nothing for a null post or a
 * post without images. Each image's middle URL is requested at screen width in RGB_565. The first
 * three images go to the bitmap cache and the rest only to the disk cache.
 */
@file:JvmName("PostImagePreloader")

package com.zaltatro.moe.community.helper

import android.graphics.Bitmap
import com.zaltatro.common.filemanager.downloadengine.util.NetworkTypeUtil
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.base.utils.image.ImageRequestUtils
import com.zaltatro.moe.community.entity.Post

fun preloadImages(post: Post?) {
    val appContext = MyApplication.getContext()
    if (post == null) {
        return
    }

    val imageList = post.images
    if (imageList.isNullOrEmpty() || !NetworkTypeUtil.isWifi(appContext)) {
        return
    }

    val screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext())
    val images = post.images
    // Ordinary posts use a fixed height. For example, a screen width of 1080 gives 1080 / 0.815,
    // which truncates to 1325.
    if (!post.isLongImage && post.viewType != Post.VIEW_TYPE_ARTICLE) {
        val defaultHeight = (screenWidth / 0.815f).toInt()
        for ((index, image) in images.withIndex()) {
            val request = ImageRequestUtils.createImageRequest(
                    image.middle_url,
                    screenWidth,
                    defaultHeight,
                    Bitmap.Config.RGB_565
            )

            if (index < 3) {
                ImageRequestUtils.prefetchToBitmapCache(request)
            } else {
                ImageRequestUtils.prefetchToDiskCache(request)
            }
        }
    } else {
        for ((index, image) in images.withIndex()) {
            // Long images and articles keep the image's own aspect ratio. For example, a screen
            // width of 1080 and a middle size of 600x900 give a height of 1620.
            val imgSize = image.middleSize
            val imgHeight = screenWidth * imgSize[1] / imgSize[0]
            val request = ImageRequestUtils.createImageRequest(
                    image.middle_url,
                    screenWidth,
                    imgHeight,
                    Bitmap.Config.RGB_565
            )

            if (index < 3) {
                ImageRequestUtils.prefetchToBitmapCache(request)
            } else {
                ImageRequestUtils.prefetchToDiskCache(request)
            }
        }
    }
}
