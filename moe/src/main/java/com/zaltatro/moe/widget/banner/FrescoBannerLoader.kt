/*
 * Adapts a FrescoDraweeView to the banner's ImageLoaderInterface: createImageView inflates
 * layoutRes and takes its banner_image view, and displayImage then loads a String path into that
 * view at the fixed viewWidth by viewHeight size with the chosen bitmap config.
 */
package com.zaltatro.moe.widget.banner

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R
import com.youth.banner.loader.ImageLoaderInterface

/**
 *    @des  图片加载类
 */
class FrescoBannerLoader
/**
 * FrescoConstructor
 *
 * @param viewWidth  imageView宽度
 * @param viewHeight imageView高度
 * @param config     bitmap.config
 * @param layoutRes  设置图片 view 的布局文件
 */
(private val viewWidth: Int, private val viewHeight: Int, private val config: Bitmap.Config = Bitmap.Config.RGB_565, private val layoutRes: Int = R.layout.item_banner_imgv2) : ImageLoaderInterface<FrescoDraweeView> {

    // Only a String path with a non-null view is loaded; any other path type, or a null view, is
    // ignored without error.
    override fun displayImage(context: Context?, path: Any?, imageView: FrescoDraweeView?, position: Int) {
        if (path is String && imageView != null) {
            imageView.setImageUrlWithSize(path as String, viewWidth, viewHeight, config)
        }
    }

    override fun createImageView(context: Context?): FrescoDraweeView {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with no parent, so the root's layout attributes are not applied,
        // and the !! throws if the layout holds no banner_image view.
        return inflater.inflate(layoutRes, null).findViewById<FrescoDraweeView>(R.id.banner_image)!!
    }


}
